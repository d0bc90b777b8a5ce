/*
 * Connects the ad aggregation library to the StickUtil and HuaweiApi calls, tracking one banner
 * zone and one interstitial zone in static flags. initZya must run first: it stores the Activity,
 * initializes the aggregate, registers platforms, installs a new ZYAHelper as delegate and then
 * fetches remote config, whose success initializes both zones. Delegate callbacks, matched by
 * zoneName, set and clear isBannerReady and isInterReady, which canShowAds, showBanner and
 * showInter read. An interstitial shown with needReward true produces a reward result: a click
 * reports success, while completion or a load failure reports failure.
 */
package com.telnodex.zyadaggregate.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.google.stick.StickUtil;
import com.google.stick.api.AdsType;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;
import com.telnodex.zyadaggregate.IZYAdAggregateDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAHelper implements IZYAdAggregateDelegate {

    private static final String Tag = "huawei_ZYAG";
    /**
     * Precondition: set by initZya before any callback uses it; onRefreshRemoteConfigFailed calls
     * runOnUiThread on it.
     */
    static Activity mActivity;

    private static boolean isBannerReady = false;
    private static boolean shouldShowBanner = false;
    private static boolean isInterReady = false;
    private static int retryCount = 0;
    /**
     * Pending-reward flag, set by showInter and cleared only by an interstitial click or
     * completion; a load failure reports failure but leaves it set.
     */
    private static boolean needRr = false;

    /**
     * Both zone names must equal the zoneName values the aggregate reports, or no readiness flag
     * or reward path reacts.
     */
    public static final String inter_name = "插屏";
    public static final String banner_name = "banner";

    public static void initZya(Activity activity) {
        mActivity = activity;
        ZYAdAggregate.instance().init(mActivity, "YOUR_ZYAG_APP_KEY");
        ZYAGInitializer.registerPlatforms();
        // The delegate is installed before refreshRemoteConfigs so the config success or failure
        // callback reaches this instance.
        ZYAdAggregate.instance().delegate = new ZYAHelper();

        ZYAGInitializer.refreshRemoteConfigs();
    }


    /**
     * Any type other than Banner or Inter returns false.
     */
    public static boolean canShowAds(AdsType type) {
        if (type == AdsType.Banner)
            return isBannerReady;
        else if (type == AdsType.Inter)
            return isInterReady;
        else
            return false;
    }

    public static boolean showBanner() {
        // The request is recorded even when no banner is loaded, and false is returned so the
        // caller knows nothing was shown.
        shouldShowBanner = true;
        if (isBannerReady) {
            ZYAGInitializer.showBannner(banner_name);
            return true;
        }

        return false;
    }

    public static boolean showInter(boolean needReward) {
        if (isInterReady) {
            Log.e(Tag, "zyahelper showInter");
            ZYAGInitializer.showInterstitial(inter_name);
            // needReward false also clears a reward flag left over from an earlier interstitial.
            needRr = needReward;
            return true;
        }
        return false;
    }


    @Override
    public void onRefreshRemoteConfigSucccess() {
        Log.e(Tag, "聚合后台配置拉取成功");
        ZYAGInitializer.initBanner(banner_name, mActivity);
        ZYAGInitializer.initInterstitial(inter_name, mActivity);
    }

    @Override
    public void onRefreshRemoteConfigFailed(String errorMessage) {
        Log.e(Tag, "聚合后台配置拉取失败：" + errorMessage + " retry times = " + retryCount);
        // The check comes before the increment, so failures seen with retryCount 0 through 5 each
        // schedule a retry, giving six retries; the counter is never reset.
        if (retryCount >5)
            return;
        retryCount++;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZYAGInitializer.refreshRemoteConfigs();
            }
        });

    }

    @Override
    public void onAdDisplay(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.e(Tag, "onAdDisplay：" + adPlatformConfig.zoneName);

        // Only interstitial displays trigger HuaweiApi.postShowInterAdsInterval; banner displays
        // are just logged.
        if (inter_name.equals(adPlatformConfig.zoneName)) {
            HuaweiApi.postShowInterAdsInterval();
        }

    }

    @Override
    public void onAdRequest(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.e(Tag, "onAdRequest：" + adPlatformConfig.zoneName);
    }

    @Override
    public void onAdComplete(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.e(Tag, "onAdComplete：" + adPlatformConfig.zoneName);

        // Completion of a reward interstitial without a click reports failure with false.
        if (needRr && inter_name.equals(adPlatformConfig.zoneName)) {
            StickUtil.onRewardAdsFailed(false);
            needRr = false;
        }


    }

    @Override
    public void onAdSkipped(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.e(Tag, "onAdSkipped：" + adPlatformConfig.zoneName);
    }

    @Override
    public void onAdReceived(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.d(Tag, "onAdReceived：" + adPlatformConfig.zoneName);

        // Readiness stays true after display; only onFailToReceiveAd clears it.
        if (inter_name.equals(adPlatformConfig.zoneName)) {
            isInterReady = true;
        }

        if (banner_name.equals(adPlatformConfig.zoneName)) {
            if (!isBannerReady && shouldShowBanner) {
            }
            isBannerReady = true;
        }

    }

    @Override
    public void onAdClick(ZYAGAdPlatformConfig adPlatformConfig) {
        Log.e(Tag, "onAdClick：" + adPlatformConfig.zoneName);

        // A click on the interstitial is what grants the reward.
        if (needRr && inter_name.equals(adPlatformConfig.zoneName)) {
            StickUtil.onRewardAdsSuccess();
            needRr = false;
        }

        if (banner_name.equals(adPlatformConfig.zoneName)) {
            // A banner click hides it and schedules it again after 20 * 1000 = 20000 ms.
            ZYAGInitializer.hideBanner(banner_name);
            StickUtil.postShowBannerWithTimeMillis(20 * 1000L);
        }

    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformConfig adPlatformConfig, ZYAdAggregate.ErrorType errorType) {
        Log.e(Tag, "onFailToReceiveAd：" + adPlatformConfig.zoneName + " errorType " + errorType);

        if (inter_name.equals(adPlatformConfig.zoneName)) {
            isInterReady = false;
        }

        if (banner_name.equals(adPlatformConfig.zoneName)) {
            isBannerReady = false;
        }

        // A load failure with a pending reward reports failure with true.
        if (needRr && inter_name.equals(adPlatformConfig.zoneName)) {
            StickUtil.onRewardAdsFailed(true);
        }

    }
}
