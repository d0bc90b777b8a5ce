/*
 * Native-ad callbacks that keep a native ad queued. A shown ad triggers the next load request
 * through StickUtil, a failure retries with a longer wait, and the other callbacks only log.
 */
package huawei.income.listener;

import android.util.Log;

import com.google.stick.StickUtil;
import com.google.stick.api.AdsType;

import huawei.income.listener.base.BaseListener;

public class NativeListener implements BaseListener.HiBaseListener {
    private static final String Tag = "huawei_ad_native";

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow ");
        StickUtil.postLoadAds(AdsType.Native, 500);
    }

    @Override
    public void onAdFailed(String s) {
        Log.e(Tag, "onAdFailed " + s);
        // 6000 rather than the 500 used after a show, so a failing slot is not retried right away.
        StickUtil.postLoadAds(AdsType.Native, 6000);
    }

    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdReady ");
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick ");
    }

    @Override
    public void onAdClosed() {
        Log.e(Tag, "onAdClosed ");
    }
}
