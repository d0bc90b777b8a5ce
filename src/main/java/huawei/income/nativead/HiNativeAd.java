/*
 * Loads one native ad through the SDK's NativeAdLoader and, as soon as a usable ad arrives, shows
 * it as a big-image overlay attached to the activity's decor view. baseLoad starts a request, with
 * a 5-second throttle. onAdsLoaded and addNativeAdView check the result, keep the first ad, mark
 * it ready and call baseShow right away. baseShow swaps out any earlier overlay, builds the ad
 * view with createBigImgAdView and turns on auto-download. The unlike icon closes the overlay at
 * once; an ad click closes it one second later through the main-thread handler. Both close paths
 * hide root, report onAdClosed and clear the static isShowing flag.
 */
package huawei.income.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.stick.LayoutUtil;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;

import huawei.income.listener.base.BaseListener;

import java.util.List;
import java.util.Map;

/**
 * 大图native广告，带图片点击和下载按钮，自动下载App。
 */
public class HiNativeAd implements BaseListener.AdStatus,
    NativeAdListener, PPSNativeView.OnNativeAdClickListener, AppDownloadButton.OnDownloadStatusChangedListener {

    private final static String Tag = "huawei_ad_native";
    Activity mActivity;
    String mPosId;
    private HiBaseWrapper mListener;
    /**
     * Start time of the pending request in milliseconds; 0 means none. Both SDK callbacks reset it
     * so a new load can start without waiting out the window.
     */
    private long loading_time_stamp = 0;
    PPSNativeView nativeView;
    View root;
    /**
     * Message code that onClick posts with a delay to close the overlay.
     */
    private static final int Code_Close_Ad = 0x110;
    Handler mHandler;

    public HiNativeAd(final Activity activity, String posId, BaseListener.HiBaseListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = new HiBaseWrapper(listener);
        // Bound to the activity's main looper, so the delayed close changes views on the UI
        // thread.
        mHandler = new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Code_Close_Ad: {
                        root.setVisibility(View.GONE);
                        mListener.onAdClosed();
                        isShowing = false;
                        break;
                    }
                }
            }
        };
    }

    /**
     * First ad of the last loaded list; baseIsAdReady also requires it to have at least one image.
     */
    INativeAd nativeAd;

    public View createBigImgAdView(INativeAd nativeAd, ViewGroup parent) {
        // Inflated with a null parent, so the view is not attached here; parent only supplies the
        // inflater context, and baseShow adds the result to the container.
        View bigImgAdView = LayoutInflater.from(parent.getContext()).inflate(
            LayoutUtil.getLayoutResourceId(mActivity, "huawei_native_big_img"), null);
        nativeView = bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity, "ad_root_layout"));
        // Registering the ad with the PPSNativeView lets the SDK handle impressions and clicks on
        // this view.
        nativeView.register(nativeAd);
        // 使用开发者自定义的广告点击时的动作。
        nativeView.setOnNativeAdClickListener(this);
        TextView titleTV = bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity, "ad_title_tv"));
        ImageView img = bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity, "ad_img_iv"));
        TextView labelTV = bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity, "ad_label_tv"));
        AppDownloadButton downloadBtn =
            bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity, "ad_download_btn"));
        ImageView unlike = bigImgAdView.findViewById(LayoutUtil.getIdResourceId(mActivity,
            "unlike_iv"));
        titleTV.setText(nativeAd.getTitle());
        labelTV.setText(nativeAd.getLabel());
        // register returns whether the button can serve this ad; if it can't, the button is
        // hidden.
        if (nativeView.register(downloadBtn)) {
            // 开发者自行处理下载按钮状态的显示。
            downloadBtn.setVisibility(View.VISIBLE);
            // Makes the button show the current download state at once instead of waiting for the
            // first status change.
            downloadBtn.refreshStatus();
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        // Closes immediately with the same three steps as the delayed close message.
        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                root.setVisibility(View.GONE);
                mListener.onAdClosed();
                isShowing = false;
            }
        });

        // Status changes are only logged, in onStatusChanged.
        downloadBtn.setOnDownloadStatusChangedListener(this);

        // get(0) doesn't fail here because baseShow only calls this after baseIsAdReady has
        // confirmed a non-empty image list.
        loadImg(nativeAd.getImageInfos().get(0), img);
        return bigImgAdView;
    }

    /**
     * Glide loads the URL into the view asynchronously, with automatic disk caching; an exception
     * during setup, such as a null imageInfo, is logged and the view stays empty.
     */
    public static void loadImg(ImageInfo imageInfo, ImageView imageview) {
        try {
            String imgUrl = imageInfo.getUrl();
            Context context = imageview.getContext();
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context).load(imgUrl).apply(options).into(imageview);
        } catch (Exception e) {
            Log.e(Tag, "loadImg Exception", e);
        }

    }

    private boolean isLoading() {
        // True for 5000 ms after baseLoad stamps the time: with a stamp of 10000, a call at 14999
        // counts as loading and one at 15000 does not. A stamp of 0 never counts.
        return System.currentTimeMillis() - loading_time_stamp < 5000;
    }

    NativeAdLoader adLoader;

    @Override
    public void baseLoad() {
        // Returns silently while a request is pending or while a loaded ad is still waiting to be
        // shown.
        if (isLoading()) {
            return;
        }
        if (baseIsAdReady()) {
            return;
        }
        loading_time_stamp = System.currentTimeMillis();
        // A new loader is made on each load; results come back to this object's onAdsLoaded or
        // onAdFailed.
        adLoader = new NativeAdLoader(mActivity, new String[] {HuaweiApi.native_pos_id});
        adLoader.enableDirectReturnVideoAd(true);
        adLoader.setListener(this);
        adLoader.loadAds(4, false);
    }

    boolean isAdReady = false;

    @Override
    public boolean baseIsAdReady() {
        return isAdReady && nativeAd != null && nativeAd.getImageInfos() != null && !nativeAd.getImageInfos().isEmpty();
    }

    @Override
    public void baseShow() {
        // isShowing is static, so an overlay shown by any instance blocks this one.
        if (baseIsAdReady() && !isShowing) {
            if (nativeView != null) {
                nativeView = null;
            }
            // Removes the previous overlay, so repeated shows don't stack copies under the decor
            // view.
            if (root != null) {
                LayoutUtil.getDecorView(mActivity).removeView(root);
            }
            // Inflating with the decor view as root attaches the layout and returns the decor view
            // itself, which is why the overlay root is then found by id.
            root = LayoutInflater.from(mActivity).inflate(
                LayoutUtil.getLayoutResourceId(mActivity, "huawei_native_ad"),
                LayoutUtil.getDecorView(mActivity))
                .findViewById(LayoutUtil.getIdResourceId(mActivity, "huawei_native_root"));
            LinearLayout contaniner = root.findViewById(LayoutUtil.getIdResourceId(mActivity, "native_ad_container"));
            View adView = createBigImgAdView(nativeAd, contaniner);
            nativeAd.setAutoDownloadApp(true);
            if (adView != null) {
                contaniner.removeAllViews();
                contaniner.addView(adView);
            }
            mListener.onAdShow();
            isShowing = true;
        } else {
            mListener.onAdFailed("没有广告");
        }
        // Cleared in both branches, so each loaded ad is shown at most once and the next show
        // needs another baseLoad.
        isAdReady = false;
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
        // Any response ends the throttle window, so a new load can start at once.
        loading_time_stamp = 0;
        if (!checkAdMap(ads)) {
            mListener.onAdFailed("获取广告失败");
            return;
        }
        // May be null if the map has no entry for mPosId; addNativeAdView handles that as a
        // failure.
        List<INativeAd> adList = ads.get(mPosId);

        addNativeAdView(adList);
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Only logged; the caller's listener gets no onAdFailed on this path.
        loading_time_stamp = 0;
        Log.e(Tag, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
    }

    /**
     * 判断Activity是否可用以及广告列表是否为空。
     */
    private boolean checkAdMap(Map ad) {
        // The activity is checked first, so nothing is built for a destroyed or finishing
        // activity.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            Log.e(Tag, "checkAdMap failed, activity.isDestoryed:" + mActivity.isDestroyed() + ", activity.isFinishing:"
                + mActivity.isFinishing());
            return false;
        }

        if (ad == null || ad.isEmpty()) {
            Log.e(Tag, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        }

        return true;
    }

    private void addNativeAdView(List<INativeAd> datas) {
        if (datas == null || datas.isEmpty()) {
            mListener.onAdFailed("获取广告失败");
            return;
        }

        // Only the first ad is used; any others in the list are dropped.
        this.nativeAd = datas.get(0);
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            mListener.onAdFailed("获取广告失败");
            return;
        }
        mListener.onAdReady();
        isAdReady = true;
        // A successful load goes straight to display; baseShow also reports onAdShow.
        baseShow();
    }

    @Override
    public void onClick(View view) {
        mListener.onAdClick();
        mHandler.sendEmptyMessageDelayed(Code_Close_Ad, 1000);
    }

    /**
     * Static and shared by every instance: baseShow sets it, and both close paths clear it.
     */
    static boolean isShowing = false;

    @Override
    public void onStatusChanged(AppStatus appStatus) {
        Log.e(Tag, appStatus.name());
    }
}
