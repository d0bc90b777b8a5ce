/*
 * Adapts the adview interstitial to the aggregator. _isReady records whether a loaded ad can be
 * shown: it is set in onAdReady, the callback forwarded as onReceiveAd, and cleared on failure,
 * close and unload. Display is forwarded as onDisplay and close as onComplete.
 */
package com.telnodex.zyadaggregate.zyagadview;

import android.util.Log;

import com.kuaiyou.loader.AdViewInstlManager;
import com.kuaiyou.loader.loaderInterface.AdViewInstlListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGAdviewIntertitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements AdViewInstlListener{

    private AdViewInstlManager adInstlBIDView = null;
    private boolean _isReady = false;



    @Override
    public void onAdClicked() {
        Log.i("AdViewBID", "onAdClicked");
        //广告被点击的回调方法
        getDelegate().onClicked(this);
    }

    @Override
    public void onAdDisplayed() {
        Log.i("AdViewBID", "onDisplayed");
        //广告被展示的回调方法
        getDelegate().onDisplay(this);
    }

    @Override
    public void onAdReceived() {
        // Receipt is only logged; availability waits for onAdReady.
        Log.i("AdViewBID", "onAdRecieved");
        //广告被成功请求的回调方法
    }

    @Override
    public void onAdFailedReceived(String errCode) {
        _isReady = false;
        Log.i("AdViewBID", "onAdRecieveFailed：" + errCode);
        //广告请求失败的回调方法
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, errCode);
    }

    /**
     * Closing the ad is reported as completion; the shown ad is no longer available.
     */
    @Override
    public void onAdClosed() {
        _isReady = false;
        Log.i("AdViewBID", "onAdClosedAd");
        //广告关闭的回调方法
        getDelegate().onComplete(this);
    }

    @Override
    public void onAdReady() {
        _isReady = true;
        Log.i("AdViewBID", "onAdReady");
        //广告准备就绪的回调方法
        getDelegate().onReceiveAd(this);
    }


    @Override
    public void loadAd() {
        // Only appId is required here; zoneId is not checked, unlike the banner and splash
        // adapters.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        ZYAGAdPlatformAdview.instance().initSdk(getConfig().appId);

        // Each load builds a new manager and replaces the reference that showAd and unload use.
        adInstlBIDView = new AdViewInstlManager(getContainerActivity(), getConfig().appId, true);
        adInstlBIDView.setOnAdViewListener(this);
    }

    @Override
    public void showAd() {
        // Precondition: loadAd must have built adInstlBIDView, or this throws
        // NullPointerException.
        adInstlBIDView.showInstl(getContainerActivity());
    }

    @Override
    public boolean isAdAvailable() {
        return _isReady;
    }

    @Override
    public void unload() {
        _isReady = false;
        // Same precondition as showAd; the manager is destroyed but the reference is kept.
        adInstlBIDView.destroy();
    }

}
