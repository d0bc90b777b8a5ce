// Stand-in for the PPS ads SDK callback of NativeAdLoader.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdsLoaded(Map<String, List<INativeAd>> ads);

    void onAdFailed(int errorCode);
}
