/* Stand-in for the host runtime (not served by any registry): its callback type. */
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int type, Object args);
}
