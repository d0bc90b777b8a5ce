/*
 * Loads and plays one rewarded video for a single slot id. baseLoad requests ads with itself as
 * listener, onAdsLoaded keeps the first returned ad, and baseShow plays it with this object as
 * status listener. Reward, show and error events therefore come back here and are passed on to
 * StickUtil. A timestamp blocks overlapping loads, and isAdReady plus the ad's own valid and
 * unexpired checks decide whether there is anything to show.
 */
package huawei.income.listener;

import android.app.Activity;
import android.util.Log;

import com.google.stick.StickUtil;
import com.google.stick.api.AdsType;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import huawei.income.listener.base.BaseListener;

import java.util.List;
import java.util.Map;

public class VideoWrapper implements BaseListener.AdStatus, RewardAdListener, IRewardAdStatusListener {
    private static final String Tag = "huawei_ad_video";
    private Activity mActivity;
    private String posId;
    private IRewardAd video;
    private RewardAdLoader rewardAdLoader;
    /**
     * Start time of the pending load, or 0 when none is pending.
     */
    private long loading_time_stamp = 0;
    boolean isAdReady = false;

    public VideoWrapper(Activity activity, String pos_id) {
        mActivity = activity;
        posId = pos_id;
    }

    private boolean isLoading() {
        // Example: after a load begun at t=0, a call at t=3000 returns early, while one at t=6000
        // with no callback yet starts a fresh load. A callback resets the stamp to 0, so the next
        // call is not blocked.
        return System.currentTimeMillis() - loading_time_stamp < 5000;
    }

    @Override
    public void baseLoad() {
        if (isLoading()) return;
        if (baseIsAdReady()) return;
        loading_time_stamp = System.currentTimeMillis();
        rewardAdLoader = new RewardAdLoader(mActivity, new String[]{posId});
        rewardAdLoader.setListener(this);
        rewardAdLoader.loadAds(4, false);
    }

    @Override
    public boolean baseIsAdReady() {
        // isAdReady alone is not enough: the held ad must also still be valid and unexpired.
        return isAdReady && video != null && video.isValid() && !video.isExpired();
    }

    @Override
    public void baseShow() {
        if (baseIsAdReady()) {
            video.show(mActivity, this);
        }
        // Cleared even when nothing was shown, so a stale flag cannot make the next baseLoad skip
        // fetching a new ad.
        isAdReady = false;
    }

    @Override
    public void onAdsLoaded(Map<String, List<IRewardAd>> ad) {
        loading_time_stamp = 0;
        if (checkAdMap(ad)) {
            // get returns null when the map lacks this slot id; addRewardAdView handles null and
            // empty lists.
            final List<IRewardAd> rewardAdList = ad.get(posId);
            addRewardAdView(rewardAdList);
        } else {
            Log.e(Tag, "RewardAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        Log.e(Tag, "onAdFailed " + errorCode);
        loading_time_stamp = 0;
    }

    private boolean checkAdMap(Map<String, List<IRewardAd>> map) {
        boolean isValid = true;
        // A load that finishes after the activity is destroyed or finishing is dropped instead of
        // stored.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            isValid = false;
            Log.e(Tag, "checkAdMap failed, activity.isDestoryed:" + mActivity.isDestroyed()
                    + ", activity.isFinishing:" + mActivity.isFinishing());
        } else if (map == null || map.isEmpty()) {
            isValid = false;
            Log.e(Tag, "checkAdMap failed, ad.size:" + (map == null ? null : map.size()));
        }
        return isValid;
    }

    private void addRewardAdView(List<IRewardAd> rewardAdList) {
        if (rewardAdList == null || rewardAdList.isEmpty()) {
            Log.d(Tag, "addRewardAdView, rewardAdList is empty");
            return;
        }
        Log.d(Tag, "addRewardAdView, ad.id:" + posId + ", ad.size:" + (rewardAdList == null ? 0 : rewardAdList.size()));
        // Only the first ad of the list is kept and muted, and each later successful load replaces
        // it.
        video = rewardAdList.get(0);
        video.setMute(true);
        isAdReady = true;
    }

    @Override
    public void onRewarded() {
        Log.e(Tag, "onRewarded ");
        StickUtil.onRewardAdsSuccess();
    }

    @Override
    public void onAdShown() {
        Log.e(Tag, "onAdShown ");
        // Asks for a new video load as soon as one starts showing, so another can be loading while
        // this one plays.
        StickUtil.postLoadAds(AdsType.Video, 500);
    }

    @Override
    public void onAdClicked() {
        Log.e(Tag, "onAdClicked ");
    }

    @Override
    public void onAdCompleted() {
        Log.e(Tag, "onAdCompleted ");
    }

    @Override
    public void onAdClosed() {
        Log.e(Tag, "onAdClosed ");
    }

    @Override
    public void onAdError(int errorCode, int errorExtra) {
        Log.e(Tag, "onAdError " + errorCode + " " + errorExtra);
        // A playback error is reported to StickUtil as a failed reward.
        StickUtil.onRewardAdsFailed("广告播放失败：");
    }
}
