/*
 * Hosts the banner view and caps how many banner loads are requested. The constructor inflates the
 * banner layout into the activity's decor view and registers itself as listener. baseShow starts a
 * load, and each load result, success or failure, bumps a counter stored in preferences. Once the
 * stored count reaches 20, baseShow stops loading.
 */
package huawei.income.listener;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.stick.LayoutUtil;
import com.google.stick.PrefUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

import huawei.income.listener.base.BaseListener;

public class BannerWrapper implements BaseListener.AdStatus, BannerAdListener {
    private static final String Tag = "huawei_ad_banner";
    Activity mActivity;
    String posId;
    PPSBannerView banner;
    /**
     * In-memory copy of the stored count, refreshed from preferences in baseShow before the load
     * it starts, so the callbacks increment the latest value.
     */
    int counter;
    PrefUtil pfCounter;

    public BannerWrapper(Activity activity, String _posId) {
        mActivity = activity;
        posId = _posId;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(LayoutUtil.getLayoutResourceId(mActivity, "huawei_banner_layout"), LayoutUtil.getDecorView(mActivity));
        banner = view.findViewById(LayoutUtil.getIdResourceId(mActivity, "huawei_pps_banner_view"));
        banner.setAdListener(this);

        pfCounter = new PrefUtil(activity, "key_daily_banner_counter", true);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Log.e(Tag, "onAdFailedToLoad " + i);
        // Failures count toward the cap too, so a slot that keeps failing also stops once the
        // count reaches 20.
        pfCounter.lSaveValue(++counter);
    }

    @Override
    public void onAdLoaded() {
        Log.e(Tag, "onAdLoaded ");
        pfCounter.lSaveValue(++counter);
    }

    @Override
    public void onAdClosed() {
        Log.e(Tag, "onAdClosed ");
    }

    @Override
    public void baseLoad() {
        HiAd.getInstance(mActivity).enableUserInfo(true);
    }

    @Override
    public boolean baseIsAdReady() {
        return true;
    }

    @Override
    public void baseShow() {
        counter = pfCounter.lGetValue(0);
        Log.e(Tag, "baseShow counter " + counter);
        // Example: a stored count of 19 allows one more load; its callback saves 20, and the next
        // call returns here.
        if (counter >= 20) return;

        Log.e(Tag, "baseShow loading ");
        banner.setAdId(posId);
        banner.setBannerSize(BannerSize.BANNER);
        banner.setBannerRefresh(60);
        banner.loadAd();
    }
}
