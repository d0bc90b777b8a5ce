// Stand-in for the PPS ads SDK callback of a rewarded ad being shown.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int errorCode, int errorExtra);

    void onRewarded();
}
