/*
 * Runs an interstitial zone with a request slot, a ready slot and a showing slot. A received ad
 * waits in the ready slot until showAd moves it to showing and displays it. Its completion unloads
 * it and starts the next request, and a failed request is retried by priority 100 ms later.
 */
package com.telnodex.zyadaggregate;

import android.os.Handler;

public class ZYAGAdZoneInterstitial extends ZYAGAdZone {
    @Override
    public boolean isAdAvailable() {
        // Ready only when an ad has been received and its adapter still reports that it can be
        // shown.
        return _nextPlatformAdapter != null && _nextPlatformAdapter.isAdAvailable();
    }

    @Override
    protected void loadAd(ZYAGAdPlatformConfig platformConfig) {

        if (!networkReachable()) {
            return;
        }

        // Only one request may be pending; a call made while one is pending does nothing.
        if (_requestingAdapter != null) {
            return;
        }

        _platformConfigsSortByPreority.remove(platformConfig);

        startTimeoutTimer();
        if (ZYAdAggregate.instance().delegate != null) {
            ZYAdAggregate.instance().delegate.onAdRequest(platformConfig);
        }
        _requestingAdapter = createAdapter(platformConfig);
        if (_requestingAdapter == null) {
            onFailToReceiveAd(null, ZYAdAggregate.ErrorType.UnrecognizedPlatform);
            return;
        }
        _requestingAdapter.loadAd();
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter platform) {
        if (platform != _requestingAdapter) {
            return;
        }
        stopTimeoutTimer();
        _requestingAdapter = null;
        _nextPlatformAdapter = platform;
        super.onReceiveAd(platform);
    }

    @Override
    public void onComplete(ZYAGAdPlatformAdapter platform) {
        // A completion from any adapter other than the shown one is ignored.
        if (platform != _currentPlatformAdapter) {
            return;
        }
        super.onComplete(platform);
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
        }
        _currentPlatformAdapter = null;
        loadAd();
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter platform, ZYAdAggregate.ErrorType errorType, String errorMessage) {
        if (platform != _requestingAdapter) {
            return;
        }
        super.onFailToReceiveAd(platform, errorType, errorMessage);
        stopTimeoutTimer();
        if (_requestingAdapter != null) {
            _requestingAdapter.unload();
            _requestingAdapter = null;
        }

        // Posting on this thread's looper runs the retry after this callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdAgainByPriority();
            }
        }, 100);
    }

    @Override
    public void showAd() {
        if (!this.isAdAvailable())
            return;

        // The ready slot is emptied before the ad is shown, so isAdAvailable stays false until
        // another ad is received.
        _currentPlatformAdapter = _nextPlatformAdapter;
        onDisplay(_currentPlatformAdapter);
        _nextPlatformAdapter = null;
        _currentPlatformAdapter.showAd();
    }

    public boolean isAdShowing() {
        // True from showAd until the shown ad completes.
        return _currentPlatformAdapter != null;
    }
}
