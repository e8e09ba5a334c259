/* Stand-in for the host runtime (not served by any registry): the base class of reward ad modules. */
package io.dcloud.feature.ad;

public abstract class IRewardModule {
    /** The provider name, the key under which show counts are saved. */
    protected String AD_TAG;

    public abstract void loadReward(String adpid, String dcloudAdid, IADBaseModule.RewardResultListener listener);

    public abstract void showReward();

    public abstract void destroyReward();
}
