/* Stand-in for the host runtime (not served by any registry): the ad module base type with its result listener. */
package io.dcloud.feature.ad;

public interface IADBaseModule {
    interface RewardResultListener {
        void load();

        void click();

        void verify(String result);

        void close(boolean isEnded);

        void error(int code, String message, boolean isShowError);
    }
}
