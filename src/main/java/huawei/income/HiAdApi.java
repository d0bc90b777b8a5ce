/*
 * Routes ad requests by AdsType to three wrappers: a rewarded video, a banner, and a native ad
 * that also serves interstitial requests. init sets up SDK logging on the application. initAd must
 * run before any other call, since the wrappers stay null until then and every later method uses
 * them. Slot ids come from HuaweiApi.
 */
package huawei.income;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.stick.api.AdsType;
import com.huawei.openalliance.ad.inter.HiAd;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;

import huawei.income.listener.BannerWrapper;
import huawei.income.listener.NativeListener;
import huawei.income.listener.VideoWrapper;
import huawei.income.nativead.HiNativeAd;

public class HiAdApi {
    private static final String Tag = "huawei_ad";
    private Activity mActivity;
    private VideoWrapper videoWrapper;
    private BannerWrapper bannerWrapper;
    private HiNativeAd nativeAd;

    public void init(Application mApplication) {
        HiAd.getInstance(mApplication).initLog(true, Log.INFO);
    }

    public void initAd(Activity activity) {
        mActivity = activity;
        videoWrapper = new VideoWrapper(activity, HuaweiApi.video_pos_id);
        bannerWrapper = new BannerWrapper(activity, HuaweiApi.banner_pos_id);
        nativeAd = new HiNativeAd(activity, HuaweiApi.native_pos_id, new NativeListener());
    }

    /**
     * Only Video is actually checked; every other type reports ready, so callers go straight to
     * showAd for them.
     */
    public boolean isAdReady(AdsType type) {
        boolean baseIsAdReady = true;
        switch (type) {
            case Video:
                baseIsAdReady = videoWrapper.baseIsAdReady();
                break;
            default:
                break;
        }
        Log.e(Tag, "baseIsAdReady " + type + " " + baseIsAdReady);
        return baseIsAdReady;
    }

    public void loadAd(AdsType type) {
        Log.e(Tag, "loadAd " + type);
        // User info is enabled on every load request, not once at init.
        HiAd.getInstance(mActivity).enableUserInfo(true);
        switch (type) {
            case Video:
                videoWrapper.baseLoad();
                break;
            default:
                break;
        }
    }

    public void showAd(AdsType type) {
        Log.e(Tag, "showAd " + type);
        switch (type) {
            case Video:
                videoWrapper.baseShow();
                break;
            case Inter:
            case Native:
                // A native show needs a loaded ad, so the first call for Inter or Native only
                // starts a load and a later call shows it.
                if (nativeAd.baseIsAdReady()) {
                    nativeAd.baseShow();
                } else {
                    nativeAd.baseLoad();
                }
                break;
            case Banner:
                // The banner has no ready state of its own, so it is loaded and shown in one step;
                // baseLoad here only enables user info.
                bannerWrapper.baseLoad();
                bannerWrapper.baseShow();
                break;
            default:
                break;
        }
    }
}
