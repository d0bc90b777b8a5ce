/*
 * Wraps an adview smart banner as an aggregator banner adapter. loadAd checks the config, ensures
 * the SDK is initialized, builds the banner manager and exposes its layout as bannerView, and
 * unload detaches that view. SDK listener callbacks forward received ads, failures and clicks to
 * the aggregator delegate.
 */
package com.telnodex.zyadaggregate.zyagadview;

import android.util.Log;
import android.view.ViewGroup;

import com.kuaiyou.loader.AdViewBannerManager;
import com.kuaiyou.loader.loaderInterface.AdViewBannerListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGAdviewBannerAdapter extends ZYAGAdPlatformBannerAdapter implements AdViewBannerListener {

    private AdViewBannerManager adViewBIDView = null;


    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }

    @Override
    public float minAutoRefreshInterval() {
        // Matches the refresh time of 30 passed to the manager in loadAd.
        return 30;
    }

    @Override
    public void loadAd() {
        // A non-null bannerView means a banner is already built and not unloaded; the call then
        // returns without telling the delegate anything.
        if (bannerView != null) {
            return;
        }

        // Both appId and zoneId must be non-empty, though only appId is passed to the SDK.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        //初始化sdk
        ZYAGAdPlatformAdview.instance().initSdk(getConfig().appId);



        adViewBIDView = new AdViewBannerManager(getContainerActivity(), getConfig().appId, AdViewBannerManager.BANNER_SMART, true);
        adViewBIDView.setShowCloseBtn(true);
        adViewBIDView.setRefreshTime(30);
        adViewBIDView.setOpenAnim(true);
        // The listener is attached before the layout is taken, so receipt and failure reach this
        // adapter.
        adViewBIDView.setOnAdViewListener(this);

        // The delegate learns of the ad only later, through onAdReceived.
        bannerView = adViewBIDView.getAdViewLayout();
    }

    @Override
    public void unload() {
        // Detaching the view from its parent before clearing bannerView lets the next loadAd build
        // a fresh banner.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;

    }


    @Override
    public void onAdClicked() {
        Log.i("AdViewBID", "onAdClicked");
        //广告被点击的回调方法
        getDelegate().onClicked(this);
    }

    @Override
    public void onAdDisplayed() {
        Log.i("AdViewBID", "onAdDisplayed");
        //广告被展示的回调方法
    }

    /**
     * Each received ad is forwarded as onReceiveAd, and a click as onClicked; display is only
     * logged.
     */
    @Override
    public void onAdReceived() {
        Log.i("AdViewBID", "onAdRecieved");
        //广告被成功请求的回调方法
        getDelegate().onReceiveAd(this);

    }

    @Override
    public void onAdFailedReceived(String errCode) {
        Log.i("AdViewBID", "onAdRecieveFailed");
        //广告请求失败的回调方法
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed,errCode);

    }

    @Override
    public void onAdClosed() {
        Log.i("AdViewBID", "onAdClosedAd");
        //广告关闭的回调方法
    }
}
