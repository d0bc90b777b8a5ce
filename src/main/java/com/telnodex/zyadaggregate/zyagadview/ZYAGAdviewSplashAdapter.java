/*
 * Loads an adview splash into a layout it installs as the container activity's content view, and
 * draws its own countdown and skip button when the SDK asks for a custom countdown. showAd and
 * unload do nothing; the ad appears through the manager built in loadAd. The closed,
 * prepare-closed and closed-by-user callbacks are each reported as onSkipped.
 */
package com.telnodex.zyadaggregate.zyagadview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaiyou.loader.AdViewSpreadManager;
import com.kuaiyou.loader.loaderInterface.AdViewSpreadListener;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;
import com.telnodex.zyadaggregate.zyagmi.zyagadview.R;

public class ZYAGAdviewSplashAdapter extends ZYAGAdPlatformSplashAdapter implements AdViewSpreadListener {

    private AdViewSpreadManager adSpreadBIDView = null;
    /**
     * Seconds elapsed in the custom countdown, starting at 1 and never reset by this class.
     */
    private int count = 1;
    private boolean _isReady = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty() || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        // The content view is replaced only after the config check passes; the layout must contain
        // the view with id splashayout.
        getContainerActivity().setContentView(R.layout.splash_layout);

        ZYAGAdPlatformAdview.instance().initSdk(getConfig().appId);

        // The ad is placed in that RelativeLayout, which is also the parent layout used by the
        // countdown.
        adSpreadBIDView = new AdViewSpreadManager(getContainerActivity(), getConfig().appId, (RelativeLayout)getContainerActivity().findViewById(R.id.splashayout));
        adSpreadBIDView.setLogo(R.drawable.logo);
        adSpreadBIDView.setBackgroundColor(Color.WHITE);
        adSpreadBIDView.setSpreadNotifyType(3);
        adSpreadBIDView.setOnAdViewListener(this);


    }

    @Override
    public void showAd() {

    }

    @Override
    public boolean isAdAvailable() {
        return _isReady;
    }

    @Override
    public void unload() {

    }


    @Override
    public void onAdClicked() {
        Log.i("AdViewBID", "onAdClicked");
        //广告被点击的回调方法
        getDelegate().onClicked(this);
    }

    @Override
    public void onAdDisplayed() {
        Log.i("AdViewBID", "onAdDisplayed");
        //广告被展示的回调方法
    }

    @Override
    public void onAdReceived() {
        _isReady = true;
        // The delegate is told before the log line runs.
        getDelegate().onReceiveAd(this);
        Log.i("AdViewBID", "onAdRecieved");
        //广告被成功请求的回调方法
    }

    @Override
    public void onAdFailedReceived(String errCode) {
        _isReady = false;
        Log.i("AdViewBID", "onAdRecieveFailed");
        //广告请求失败的回调方法
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, errCode);
    }

    @Override
    public void onAdClosed() {
        Log.i("AdViewBID", "onAdClosedAd");
        //广告关闭的回调方法
        getDelegate().onSkipped(this);
    }

    @Override
    public void onAdSpreadPrepareClosed() {
        Log.i("AdViewBID", "onAdSpreadPrepareClosed");
        //开屏广告准备关闭的回调方法
        getDelegate().onSkipped(this);
    }

    @Override
    public void onAdClosedByUser() {
        Log.i("AdViewBID", "onAdClosedByUser");
        //广告被用户关闭的回调方法
        getDelegate().onSkipped(this);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onAdNotifyCustomCallback(int ruleTime, int delaySkipTime) {
        //开启自定义倒计时回调，ruleTime是最短展示时间，delaySkipTime是延迟跳过时间
        TextView tv1 = new TextView(getContainerActivity());
        // The button is final so the delayed runnable can show it and attach its click handler.
        final Button btn1 = new Button(getContainerActivity());
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rlp2 =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // A fixed id lets rlp2 place the countdown text to the left of the button.
        btn1.setId(123123);
        btn1.setText("跳过");
        // The int addition happens before string concatenation, so ruleTime 3 and delaySkipTime 2
        // show "5", not "32".
        tv1.setText(ruleTime + delaySkipTime + "");
        rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp2.addRule(RelativeLayout.LEFT_OF, btn1.getId());
        // The skip button becomes visible and clickable only after ruleTime seconds; with ruleTime
        // 3 that is 3000 ms, and a click cancels the ad.
        adSpreadBIDView.getParentLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn1.setVisibility(View.VISIBLE);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adSpreadBIDView.cancelAd();
                    }
                });
            }
        }, ruleTime * 1000);
        adSpreadBIDView.getParentLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a total of 5, ticks at 1 to 4 seconds show 4, 3, 2 and 1; at 5 seconds 5 -
                // 5 = 0 is below 1, so it stops.
                if (ruleTime + delaySkipTime - count >= 1) {
                    tv1.setText("" + (ruleTime + delaySkipTime - count));
                    count++;
                    // The runnable posts itself again each second until the remaining time drops
                    // below 1.
                    adSpreadBIDView.getParentLayout().postDelayed(this, 1000);
                }
            }
        }, 1000);
        adSpreadBIDView.getParentLayout().addView(btn1, rlp1);
        adSpreadBIDView.getParentLayout().addView(tv1, rlp2);
        // The button starts hidden; the delayed runnable above is the only place that shows it.
        btn1.setVisibility(View.INVISIBLE);
    }
}
