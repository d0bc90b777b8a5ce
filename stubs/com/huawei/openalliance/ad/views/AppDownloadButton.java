// Stand-in for the PPS ads SDK download button of a native ad: shows "下载" and reports the
// state of the promoted app (always "to download" here, as nothing is ever downloaded).
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.INativeAd;

public class AppDownloadButton extends Button {
    private static final String TAG = "AppDownloadButton";

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppStatus status);
    }

    private INativeAd nativeAd;
    private AppStatus status = AppStatus.DOWNLOAD;
    private OnDownloadStatusChangedListener listener;

    public AppDownloadButton(Context context) {
        super(context);
        setDefaultText();
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultText();
    }

    private void setDefaultText() {
        if (TextUtils.isEmpty(getText())) {
            setText("下载");
        }
    }

    /** Called by PPSNativeView.register(AppDownloadButton). */
    void bind(INativeAd ad) {
        nativeAd = ad;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.listener = listener;
    }

    public void refreshStatus() {
        status = AppStatus.DOWNLOAD;
        Log.i(TAG, "refreshStatus " + status + " for " + (nativeAd == null ? null : nativeAd.getTitle()));
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }
}
