/*
 * Runs a video zone. One request at a time fills a ready slot, and showAd moves the ready ad to
 * the showing slot and plays it. Either completion or a skip unloads the ad and starts the next
 * request. Failed requests are unloaded and retried by priority 100 ms later.
 */
package com.telnodex.zyadaggregate;

import android.os.Handler;

public class ZYAGAdZoneVideo extends ZYAGAdZone {

    @Override
    public boolean isAdAvailable() {
        // Ready only when an ad has been received and its adapter still reports that it can be
        // played.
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
    public void onSkipped(ZYAGAdPlatformAdapter platform) {
        if (platform != _currentPlatformAdapter) {
            return;
        }
        // A skip unloads and clears the shown adapter, then starts the next load.
        super.onSkipped(platform);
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

        // The ready slot is emptied before playback, so isAdAvailable stays false until another ad
        // is received.
        _currentPlatformAdapter = _nextPlatformAdapter;
        onDisplay(_currentPlatformAdapter);
        _nextPlatformAdapter = null;
        _currentPlatformAdapter.showAd();
    }

    public boolean isAdShowing() {
        // True from showAd until the ad completes or is skipped.
        return _currentPlatformAdapter != null;
    }
}
