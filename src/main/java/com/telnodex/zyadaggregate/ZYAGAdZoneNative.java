/*
 * Runs a native ad zone. Each received adapter is handed to the zone's delegate and kept in a list
 * until it completes, so several loaded ads can be live at once. Requests run one at a time
 * through the priority list. Each failure is retried 100 ms later, and if the list is already
 * empty the delegate also gets onLoadFail. unload completes every kept adapter and drops the
 * delegate.
 */
package com.telnodex.zyadaggregate;

import android.os.Handler;

import java.util.ArrayList;

public class ZYAGAdZoneNative extends ZYAGAdZone {

    /**
     * Holds adapters passed out through onLoadSuccess and not yet completed; onComplete unloads
     * them and removes them from here.
     */
    private ArrayList<ZYAGAdPlatformNativeAdapter> _receivedAdapters = new ArrayList<ZYAGAdPlatformNativeAdapter>();

    @Override
    public boolean isAdAvailable() {
        // showAd is empty and availability is always false; loaded ads reach the app through
        // delegate.onLoadSuccess.
        return false;
    }

    /*
    可能有多次load订单
     */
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
        if (platform != _requestingAdapter) {
            return;
        }
        stopTimeoutTimer();
        _requestingAdapter = null;
        _receivedAdapters.add((ZYAGAdPlatformNativeAdapter)platform);
        if (delegate != null) {
            delegate.onLoadSuccess((ZYAGAdPlatformNativeAdapter) platform);
        }
        super.onReceiveAd(platform);
    }

    @Override
    public void onComplete(ZYAGAdPlatformAdapter platform) {
        // Only adapters still in the list are handled, so a second completion of the same adapter
        // is ignored.
        if (!_receivedAdapters.contains(platform)) {
            return;
        }
        super.onComplete(platform);
        if (platform != null) {
            platform.unload();
        }
        _receivedAdapters.remove(platform);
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
        // onLoadFail fires only when no configs remain, and the retry below is still posted.
        if (_platformConfigsSortByPreority.size() <= 0) {
            if (delegate != null) {
                delegate.onLoadFail();
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdAgainByPriority();
            }
        }, 100);
    }

    @Override
    public void showAd() {

    }
    @Override
    public void unload() {
        super.unload();

        if (_receivedAdapters != null) {
            // Each complete() call is expected to reach onComplete, which removes index 0; the
            // loop ends only when the list is empty.
            while (_receivedAdapters.size() > 0) {
                _receivedAdapters.get(0).complete();
            }
        }
        // Cleared after the adapters complete, so a later load success finds no listener.
        delegate = null;
    }

    public IZYAGAdZoneNativeCallback delegate;

    public static interface IZYAGAdZoneNativeCallback {
        void onLoadSuccess(ZYAGAdPlatformNativeAdapter adapter);
        void onLoadFail();
    }
}
