// Stand-in for the PPS ads SDK native ad container view: holds the registered ad, binds a
// download button to it, and passes clicks on itself to the ad click listener.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class PPSNativeView extends FrameLayout {
    private static final String TAG = "PPSNativeView";

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    private INativeAd nativeAd;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
        Log.i(TAG, "register ad " + (ad == null ? null : ad.getTitle()));
    }

    /** Binds the button to the registered ad; false when there is no ad or no button. */
    public boolean register(AppDownloadButton button) {
        if (button == null || nativeAd == null) {
            return false;
        }
        button.bind(nativeAd);
        return true;
    }

    public void setOnNativeAdClickListener(final OnNativeAdClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "click on ad " + (nativeAd == null ? null : nativeAd.getTitle()));
                listener.onClick(view);
            }
        });
    }
}
