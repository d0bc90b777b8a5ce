/*
 * A splash adapter that does nothing: load, show and unload are empty, and it never reports an ad
 * as available.
 */
package com.telnodex.zyadaggregate.zyagifly;

import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;

public class ZYAGIflySplashAdapter extends ZYAGAdPlatformSplashAdapter {
    //--------------------------ZYAGAdPlatformSplashAdapter---------------------------------
    @Override
    public void loadAd() {
    }

    @Override
    public void showAd() {

    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void unload() {
    }
}
