// Stand-in for the PPS ads SDK native ad loader. No ad server exists: loadAds answers on the
// main looper with one locally made native ad per slot id, titled after the slot and carrying
// one image URL that names the slot (nothing serves it; image loaders just log the failure).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one local ad per non-empty slot id, in slot order, and posts onAdsLoaded to the main
 * looper, or onAdFailed when no slot id is usable. This differs from the PPS SDK, which requests
 * ads from its ad server: no network request is made here, and deviceType, useCache and the
 * video-ad switch are only logged.
 */
public class NativeAdLoader {
    private static final String TAG = "NativeAdLoader";
    private static final int ERROR_NO_AD_ID = 1;
    private static final String IMAGE_URL_BASE = "https://ads.invalid/native/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private NativeAdListener listener;
    private boolean directReturnVideoAd;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        directReturnVideoAd = enable;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean useCache) {
        Log.i(TAG, "loadAds deviceType=" + deviceType + " useCache=" + useCache
            + " directReturnVideoAd=" + directReturnVideoAd + " slots=" + adIds.length);
        final NativeAdListener target = listener;
        final Map<String, List<INativeAd>> ads = new LinkedHashMap<String, List<INativeAd>>();
        for (String id : adIds) {
            if (id != null && !id.isEmpty()) {
                ads.put(id, Collections.<INativeAd>singletonList(new LocalNativeAd(id)));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    Log.w(TAG, "loadAds answered with no listener set");
                } else if (ads.isEmpty()) {
                    target.onAdFailed(ERROR_NO_AD_ID);
                } else {
                    target.onAdsLoaded(ads);
                }
            }
        });
    }

    private static String imageUrl(String slotId) {
        try {
            return IMAGE_URL_BASE + URLEncoder.encode(slotId, "UTF-8") + ".png";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A native ad made for one slot: title, label and a single image. */
    private static final class LocalNativeAd implements INativeAd {
        private final String slotId;
        private final List<ImageInfo> images;
        private boolean autoDownloadApp;

        LocalNativeAd(String slotId) {
            this.slotId = slotId;
            this.images = Collections.singletonList(new ImageInfo(imageUrl(slotId)));
        }

        @Override
        public String getTitle() {
            return "Ad " + slotId;
        }

        @Override
        public String getLabel() {
            return "广告";
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return images;
        }

        @Override
        public void setAutoDownloadApp(boolean autoDownload) {
            autoDownloadApp = autoDownload;
            Log.i(TAG, "setAutoDownloadApp slot=" + slotId + " " + autoDownloadApp);
        }
    }
}
