// Stand-in for the PPS ads SDK banner view. No ad server exists: loadAd posts to the main looper
// and then shows a locally drawn banner (a text "Ad <slot id>" on a solid background, sized from
// the BannerSize in dp) and reports onAdLoaded; with no ad id it reports onAdFailedToLoad.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private static final String TAG = "PPSBannerView";
    private static final int ERROR_NO_AD_ID = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adId;
    private BannerSize bannerSize = BannerSize.BANNER;
    private long refreshSeconds;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        if (bannerSize != null) {
            this.bannerSize = bannerSize;
        }
    }

    /** Remembered and logged; the stand-in loads one banner per loadAd call. */
    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String slot = adId;
        final BannerSize size = bannerSize;
        Log.i(TAG, "loadAd slot=" + slot + " refresh=" + refreshSeconds + "s");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (slot == null || slot.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_NO_AD_ID);
                    }
                    return;
                }
                showBanner(slot, size);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    private void showBanner(String slot, BannerSize size) {
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad " + slot);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        banner.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(Math.round(size.getWidth() * density),
            Math.round(size.getHeight() * density), Gravity.CENTER);
        removeAllViews();
        addView(banner, params);
    }
}
