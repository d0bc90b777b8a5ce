/*
 * Shows a full-screen native ad from the voiceads SDK as an interstitial. loadAd validates the
 * config, inflates a fresh layout and adds it invisibly over the activity content. It then reports
 * success and sets the ready flag before any ad data exists, and showAd is what requests the ad.
 * onADLoaded fills the layout from the first ad, makes it visible, sizes the image against the
 * layout, wires click, close and touch handlers, and reports a display once the exposure is
 * accepted. unload and onAdFailed clear the ready flag that isAdAvailable returns.
 */
package com.telnodex.zyadaggregate.zyagifly;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.List;

//讯飞原生
public class ZYAGIflyIntertitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements IFLYNativeListener {

    //--------------------------ZYAGAdPlatformInterstitialAdapter----------------------------

    @Override
    public void loadAd() {
        // A missing or empty app id or zone id fails with AdZoneIdEmpty and leaves the ready flag
        // unchanged.
        if(this.getConfig() == null || this.getConfig().appId == null || this.getConfig().appId.isEmpty() ||
                this.getConfig().zoneId == null || this.getConfig().zoneId.isEmpty()){
            this.getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        ZYAGPlatformIfly.instance().initSdk(this.getConfig().appId);

        // Built once and reused across loads, with this adapter as its listener.
        if(interstitialAd == null){
            interstitialAd = new IFLYNativeAd(getContainerActivity(), this.getConfig().zoneId, this);
        }

        // The view added by an earlier load is removed, so only one full-screen view stays.
        unload();
        // Inflated without a parent so it can be added to the activity below.
        viewGroup = (ViewGroup)LayoutInflater.from(this.getContainerActivity()).inflate(R.layout.activity_native_intertitial, null);

        // mAQuery is rebound to the new layout, so the callbacks fill the view that this load
        // adds.
        mAQuery = new AQuery(getContainerActivity(), viewGroup);

        //设置广告显示时的下载确认弹窗 便于自测，请正式发布时false
        interstitialAd.setParameter("download_alert", "false");

        //便于自测，请正式发布时删除
        interstitialAd.setParameter("debug_mode","true");

        // Covers the activity content at full size but stays invisible until an ad arrives.
        this.getContainerActivity().addContentView(viewGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        viewGroup.setVisibility(View.INVISIBLE);

        // Success and readiness are reported before the ad request, which showAd makes.
        this.getDelegate().onReceiveAd(this);
        _isReady = true;
    }

    @Override
    public void showAd() {
        // Requesting the ad is what shows it, because onADLoaded makes the prepared layout
        // visible; loadAd must run first, since it sets interstitialAd and mAQuery.
        interstitialAd.loadAd(1);
    }

    @Override
    public boolean isAdAvailable() {
        return _isReady;
    }

    @Override
    public void unload() {
        // Clears the flag and removes the added view from the activity.
        _isReady = false;
        if (viewGroup != null && viewGroup.getParent() != null) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }
    }

    //-----------------------------ZYAGIflyIntertitialAdapter-------------------------------

    private boolean _isReady = false;

    private AQuery mAQuery;

    private NativeADDataRef adItem;

    private IFLYNativeAd interstitialAd;

    Bitmap interstitialIcon;

    ViewGroup viewGroup;

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        //广告数据解析成功回调

        if (list.size() > 0) {
            // Only the first ad in the list is used.
            _isReady = true;
            adItem = list.get(0);
            Log.d("NaTveAd", "success-->" + adItem.getImage());

            mAQuery.id(R.id.action_bn).visibility(View.VISIBLE);

            mAQuery.id(R.id.logo_tv).text(adItem.getAdSourceMark() + "|广告");

            // Uses the single image when there is no image list, otherwise the first entry; the
            // cached bitmap is null if it is not loaded yet.
            if(adItem.getImgUrls() == null || adItem.getImgUrls().size() <= 0){
                mAQuery.id(R.id.img_inter).image(adItem.getImage(),false, true);
                interstitialIcon = mAQuery.getCachedImage(adItem.getImage());
            }else{
                mAQuery.id(R.id.img_inter).image(adItem.getImgUrls().get(0),false, true);
                interstitialIcon = mAQuery.getCachedImage(adItem.getImgUrls().get(0));
            }
            if(viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
            }

            // Without a cached bitmap, the image size is taken as 640x960.
            int w = 640;
            int h = 960;
            if(interstitialIcon != null){
                h = interstitialIcon.getHeight();
                w = interstitialIcon.getWidth();
            }

            int max_w = 600;

            int actual_h = viewGroup.getHeight();
            int actual_w = viewGroup.getWidth();

            float actual_rat = (float)actual_h / (float)actual_w;
            float inter_rat = (float)h / (float)w;

            // When the layout is taller relative to its width than the image, the image is drawn
            // at half size: a 1080x1920 layout (1.78) and a 640x960 image (1.5) give 320x480.
            if(actual_rat > inter_rat){
                mAQuery.id(R.id.img_inter).id(R.id.img_inter).height(h / 2);
                mAQuery.id(R.id.img_inter).id(R.id.img_inter).width(w / 2);
            }else{
                // Otherwise both sides are scaled so the height comes to 300: an 800x1000 image
                // gives 400*600/1000 = 240 by 500*600/1000 = 300.
                float final_w = (float)w / 2 * (float)max_w / (float)h;
                float final_h = (float)h / 2 * (float)max_w / (float)h;
                mAQuery.id(R.id.img_inter).id(R.id.img_inter).width((int)final_w);
                mAQuery.id(R.id.img_inter).id(R.id.img_inter).height((int)final_h);
            }

            // A click goes to the delegate first, then to the ad item.
            mAQuery.id(R.id.inter_bn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDelegate().onClicked(ZYAGIflyIntertitialAdapter.this);
                    adItem.onClicked(v);
                }
            });
            // Closing reports completion and only hides the layout; it stays in the activity until
            // the next loadAd or unload removes it.
            mAQuery.id(R.id.close_bn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDelegate().onComplete(ZYAGIflyIntertitialAdapter.this);
                    if(viewGroup != null){
                        viewGroup.setVisibility(View.INVISIBLE);
                    }
                }
            });

            // Found in viewGroup, the copy that the last loadAd added.
            viewGroup.findViewById(R.id.inter_bn).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Passes touch positions to the ad object; returning false keeps the click
                    // listener above working.
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            interstitialAd.setParameter("ACTION_DOWN_X", event.getX() + "");
                            interstitialAd.setParameter("ACTION_DOWN_Y", event.getY() + "");
                            break;
                        case MotionEvent.ACTION_UP:
                            interstitialAd.setParameter("ACTION_UP_X", event.getX() + "");
                            interstitialAd.setParameter("ACTION_UP_Y", event.getY() + "");
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // The delegate hears of a display only when the exposure report succeeds.
            if (adItem.onExposured(viewGroup.findViewById(R.id.native_inter_container))) {
                this.getDelegate().onDisplay(this);
                Log.d("", "曝光成功");
            }
        } else {
            //错误返回
            Log.e("AD_DEMO","NOADReturn");
            // An empty list is reported as a failure with the message NOADReturn, while the ready
            // flag set by loadAd stays true.
            this.getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "NOADReturn");
            mAQuery.id(R.id.action_bn).visibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        // 返回错误的回调
        _isReady = false;
        // Readiness is already cleared when the delegate is told of the failure, along with the
        // SDK's message.
        this.getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, adError.getMessage());
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
