/*
 * Shows one native ad from the voiceads SDK as a banner view. loadAd checks the config,
 * initializes the platform, creates the native ad object once, inflates the banner layout and
 * requests one ad. The inflated view is handed out as bannerView right away. The SDK's onADLoaded
 * callback later fills that view through the shared AQuery wrapper in showAD, and clicks, touch
 * coordinates and the exposure go back to the ad item. Auto refresh is stoppable, with 30 reported
 * as its minimum interval.
 */
package com.telnodex.zyadaggregate.zyagifly;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.List;

//科大讯飞原生
public class ZYAGIflyBannerAdapter extends ZYAGAdPlatformBannerAdapter implements IFLYNativeListener {

    //-------------------------------------父类默认实现----------------------------------------

    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }

    @Override
    public float minAutoRefreshInterval() {
        return 30.0f;
    }

    //--------------------------ZYAGIflyBannerAdapter--------------------------

    private AQuery mAQuery;

    private NativeADDataRef adItem;

    private IFLYNativeAd bannerAd;

    Bitmap bannerIcon;

    @Override
    public void loadAd() {
        // Once a banner view exists, later calls return at once, so each adapter loads a single
        // banner; unload is empty, so the view is never cleared.
        if(this.bannerView != null) {
            return;
        }

        // A missing or empty app id or zone id fails the load with AdZoneIdEmpty before the SDK is
        // touched.
        if(this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() ||
                this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()){
            this.getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        ZYAGPlatformIfly.instance().initSdk(this.getConfig().appId);

        // The native ad object is built once and reused; it takes this adapter as the listener for
        // onADLoaded and onAdFailed.
        if(bannerAd == null){
            bannerAd = new IFLYNativeAd(getContainerActivity(), this.getConfig().zoneId, this);
        }

        View view = LayoutInflater.from(getContainerActivity()).inflate(R.layout.activity_native_banner, null);
        ViewGroup viewGroup = (ViewGroup) view;
        mAQuery = new AQuery(getContainerActivity(), viewGroup);

        //设置广告显示时的下载确认弹窗 便于自测，请正式发布时false
        bannerAd.setParameter("download_alert", "false");

        //便于自测，请正式发布时删除
        bannerAd.setParameter("debug_mode","true");

        // Asks for one ad; the result arrives later through onADLoaded or onAdFailed.
        bannerAd.loadAd(1);

        // The view is handed out before any ad data arrives, so it stays empty until showAD fills
        // it.
        this.bannerView = viewGroup;

    }

    @Override
    public void unload() {
    }

    /**
     * Fills the banner from adItem, which onADLoaded sets just before calling this.
     */
    private void showAD() {
        mAQuery.id(R.id.logo_tv).text(adItem.getAdSourceMark() + "|广告");

        // Uses the single image when the ad has no image list, otherwise the first list entry; the
        // cached bitmap is read back only for its size and is null if not cached yet.
        if(adItem.getImgUrls() == null || adItem.getImgUrls().size() <= 0){
            mAQuery.id(R.id.icon_iv).image(adItem.getImage(),false, true, 0, 0, null, -1, Float.MAX_VALUE);
            bannerIcon = mAQuery.getCachedImage(adItem.getImage());
        }else{
            mAQuery.id(R.id.icon_iv).image(adItem.getImgUrls().get(0),false, true, 0, 0, null, -1, Float.MAX_VALUE);
            bannerIcon = mAQuery.getCachedImage(adItem.getImgUrls().get(0));
        }
        int w = 0;
        int h = 0;
        // Scales the icon width to keep its aspect ratio at a height of 57: a 200x100 bitmap gives
        // 200*57/100 = 114; with no cached bitmap the layout width is left as is.
        if(bannerIcon != null){
            h = bannerIcon.getHeight();
            w = bannerIcon.getWidth();

            mAQuery.id(R.id.icon_iv).width(w * 57 / h);
        }

        mAQuery.id(R.id.title_tv).text(adItem.getTitle());
        mAQuery.id(R.id.desc_tv).text(adItem.getSubTitle());

        Log.i("获取banner的标题和信息", "title:" + adItem.getTitle() + "  desc:" + adItem.getSubTitle());

        mAQuery.id(R.id.action_bn).text("查看详情 >");
        // The action button and the whole-ad button both pass clicks to the ad item.
        mAQuery.id(R.id.action_bn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adItem.onClicked(view);
            }
        });

        mAQuery.id(R.id.click_ad_bn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adItem.onClicked(view);
            }
        });

        // The click target is looked up in the activity, so touch recording and the exposure
        // report run only when the banner is already attached there.
        if(this.getContainerActivity().findViewById(R.id.click_ad_bn) != null){
            this.getContainerActivity().findViewById(R.id.click_ad_bn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records press and release coordinates on the ad object as strings; returning
                    // false lets the click listener still fire.
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            bannerAd.setParameter("ACTION_DOWN_X", event.getX() + "");
                            bannerAd.setParameter("ACTION_DOWN_Y", event.getY() + "");
                            break;
                        case MotionEvent.ACTION_UP:
                            bannerAd.setParameter("ACTION_UP_X", event.getX() + "");
                            bannerAd.setParameter("ACTION_UP_Y", event.getY() + "");
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Reports the impression for the ad container; a true result is only logged.
            if (adItem.onExposured(this.getContainerActivity().findViewById(R.id.native_ad_container))) {
                Log.d("", "曝光成功");
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        //广告数据解析成功回调

        if (list.size() > 0) {
            // Only the first ad in the list is used, and the delegate hears of success before the
            // view is filled.
            adItem = list.get(0);
            this.getDelegate().onReceiveAd(this);
            Log.d("NaTveAd", "success-->" + adItem.getImage());
            this.showAD();

            mAQuery.id(R.id.action_bn).visibility(View.VISIBLE);
        } else {
            //错误返回
            Log.i("AD_DEMO","NOADReturn");

            // An empty list only hides the action button; the delegate is not called.
            mAQuery.id(R.id.action_bn).visibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        // 返回错误的回调
        Log.d("onAdFailed", adError.getErrorDescription());
        // SDK failures map to PlatformAdFailed, with the SDK's message attached.
        this.getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, adError.getMessage());
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
