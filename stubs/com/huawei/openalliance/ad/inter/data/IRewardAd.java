// Stand-in for the PPS ads SDK rewarded video ad handed out by RewardAdLoader.
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    void show(Activity activity, IRewardAdStatusListener listener);

    boolean isValid();

    boolean isExpired();

    void setMute(boolean mute);
}
