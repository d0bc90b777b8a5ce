// Stand-in for the PPS ads SDK rewarded ad loader. No ad server exists: loadAds answers on the
// main looper with one locally made rewarded ad per slot id, and showing that ad "plays" it at
// once (shown, rewarded, completed, closed).
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one local rewarded ad per non-empty slot id and posts the answer to the main looper,
 * unlike the PPS SDK, which fetches ads from its server and plays a video. Here show plays
 * nothing. On the next main-loop turn it reports shown, rewarded, completed and closed in a row.
 * It reports onAdError 2 once the ad has been shown or is over an hour old, and 3 when there is no
 * live activity. Mute is only logged.
 */
public class RewardAdLoader {
    private static final String TAG = "RewardAdLoader";
    private static final int ERROR_NO_AD_ID = 1;
    private static final int ERROR_AD_NOT_VALID = 2;
    private static final int ERROR_NO_ACTIVITY = 3;
    private static final long AD_LIFETIME_MS = 60 * 60 * 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds == null ? new String[0] : adIds.clone();
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean useCache) {
        Log.i(TAG, "loadAds deviceType=" + deviceType + " useCache=" + useCache + " slots=" + adIds.length);
        final RewardAdListener target = listener;
        final Map<String, List<IRewardAd>> ads = new LinkedHashMap<String, List<IRewardAd>>();
        for (String id : adIds) {
            if (id != null && !id.isEmpty()) {
                ads.put(id, Collections.<IRewardAd>singletonList(new LocalRewardAd(id, mainHandler)));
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

    /** A rewarded ad that can be shown once, within its lifetime. */
    private static final class LocalRewardAd implements IRewardAd {
        private final String slotId;
        private final Handler handler;
        private final long expiresAt = System.currentTimeMillis() + AD_LIFETIME_MS;
        private boolean shown;
        private boolean mute;

        LocalRewardAd(String slotId, Handler handler) {
            this.slotId = slotId;
            this.handler = handler;
        }

        @Override
        public void show(Activity activity, final IRewardAdStatusListener listener) {
            final int error;
            if (!isValid() || isExpired()) {
                error = ERROR_AD_NOT_VALID;
            } else if (activity == null || activity.isFinishing()) {
                error = ERROR_NO_ACTIVITY;
            } else {
                error = 0;
                shown = true;
            }
            Log.i(TAG, "show slot=" + slotId + " mute=" + mute + " error=" + error);
            if (listener == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (error != 0) {
                        listener.onAdError(error, 0);
                        return;
                    }
                    listener.onAdShown();
                    listener.onRewarded();
                    listener.onAdCompleted();
                    listener.onAdClosed();
                }
            });
        }

        @Override
        public boolean isValid() {
            return !shown;
        }

        @Override
        public boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }

        @Override
        public void setMute(boolean mute) {
            this.mute = mute;
        }
    }
}
