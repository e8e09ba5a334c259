/* Stand-in for the host runtime (not served by any registry): the ad framework's handler; only the settings bundle name. */
package io.dcloud.feature.ad.dcloud;

public class ADHandler {
    public static final String AdTag = "ADs";
}
