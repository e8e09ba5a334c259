/* Stand-in for the host runtime (not served by any registry): the native ad entry type. */
package io.dcloud.feature.ad;

public interface IAdEntry {
    int get__id();

    Object getAd();

    String getAdpid();

    String getDcloudAdpid();

    String getProvider();
}
