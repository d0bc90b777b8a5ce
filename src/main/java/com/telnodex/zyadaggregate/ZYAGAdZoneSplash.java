/*
 * Runs a splash zone that shows an ad as soon as it arrives. A successful request makes the
 * adapter current and reports it displayed, with no separate showAd step. Completion unloads the
 * adapter and clears the slot without requesting again. A failed request is unloaded and no retry
 * is posted.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneSplash extends ZYAGAdZone {

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    protected void loadAd(ZYAGAdPlatformConfig platformConfig) {
        if (!networkReachable()) {
            return;
        }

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
        // Only the pending request's result counts; callbacks from adapters no longer pending are
        // dropped.
        if (platform != _requestingAdapter) {
            return;
        }
        stopTimeoutTimer();
        _requestingAdapter = null;
        super.onReceiveAd(platform);

        // Set after the base callback, so isAdShowing turns true as the ad is reported displayed.
        _currentPlatformAdapter = platform;
        onDisplay(_currentPlatformAdapter);
    }

    @Override
    public void onComplete(ZYAGAdPlatformAdapter platform) {
        // Only the shown adapter's completion is handled.
        if (platform != _currentPlatformAdapter) {
            return;
        }
        super.onComplete(platform);
        
        if (_currentPlatformAdapter != null) {
            _currentPlatformAdapter.unload();
        }
        _currentPlatformAdapter = null;
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter platform, ZYAdAggregate.ErrorType errorType, String errorMessage) {
        if (platform != _requestingAdapter) {
            return;
        }
        // Nothing in this class requests again after a failure.
        super.onFailToReceiveAd(platform, errorType, errorMessage);
        stopTimeoutTimer();
        if (_requestingAdapter != null) {
            _requestingAdapter.unload();
            _requestingAdapter = null;
        }
    }

    @Override
    public void showAd() {

    }

    public boolean isAdShowing() {
        return _currentPlatformAdapter != null;
    }

    @Override
    public ZYAGAdPlatformAdapter createAdapter(ZYAGAdPlatformConfig config) {
        return super.createAdapter(config);
    }
}
