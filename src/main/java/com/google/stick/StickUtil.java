/*
 * Bridges a Unity game to a pluggable channel SDK for ads, in-app purchases, reward videos and a
 * free-gems dialog, with all state held in static fields. initLib runs at application start and
 * onActivityCreate registers the channel implementation and builds a main-looper Handler. Most
 * post* methods then clear any pending message with the same code and enqueue a delayed one, so
 * bursts of calls collapse into one action on the UI thread. The Handler dispatches each code to a
 * show, load or button method that calls the channel interfaces. Results go back to the game
 * through UnityPlayer.UnitySendMessage or a one-shot RewardCallback.
 */
package com.google.stick;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.rope.api.RewardCallback;
import com.google.stick.api.AdsType;
import com.google.stick.api.IAdApi;
import com.google.stick.api.IChannelApi;
import com.google.stick.api.IInjectApi;
import com.google.stick.api.IRewardButtonApi;
import com.mellatro.FreeGemsDialog;
import com.unity3d.player.UnityPlayer;

import gamelib.protocal.ProtocalApi;

import java.util.HashMap;
import java.util.Map;

import util.DailyCounterUtil;
import util.RopeReward;

public class StickUtil implements FreeGemsDialog.FreeGemsDialogListener{
	
	public static final String TAG = "StickUtil";
	
	/**
	 * One-shot listener for the next reward result; onRewardAdsSuccess and onRewardAdsFailed null
	 * it after use, and while it is null those methods message Unity instead.
	 */
	static RewardCallback rewardCallback;
	
	/**
	 * Handler message codes; the five Code_Post_Load_Ads values all route to loadAds, and
	 * getCodeByType picks one per ad type so pending loads of different types do not cancel each
	 * other.
	 */
	private static final int Code_Pay = 110;
	private static final int Code_Send = 111;
	private static final int Code_Show_Right_Tv = 112;
	private static final int Code_Hide_Right_Tv = 113;
	private static final int Code_Show_Banner = 114;
	private static final int Code_Show_Inter = 115;
	private static final int Code_Show_Video = 116;
	private static final int Code_Post_Load_Ads_Banner = 117;
	private static final int Code_Post_Load_Ads_Inter = 118;
	private static final int Code_Post_Load_Ads_Native = 119;
	private static final int Code_Post_Load_Ads_Vedio = 120;
	private static final int Code_Post_Load_Ads_ALL = 121;
	private static final int Code_Show_Native = 1161;
	
	private static final int Code_Post_Show_Button = 150;
	private static final int Code_Post_Hide_Button = 151;
	private static final int Code_Post_Show_Reward = 152;
	
	private static final int Code_Post_Switch_Banner = 401;
	private static final int Code_Post_Reset_Banner = 402;
	
	private static Activity mActivity;
	public static IChannelApi iApi;
	public static IAdApi iAdApi;
	static Application mApp;
	
	/**
	 * Created in onActivityCreate; every post* method that touches it needs that call to have
	 * happened first.
	 */
	private static Handler mHandler;
	
	public static int mX = 0;
	public static int mY = 0;
	
	private static Map<Integer,String> map = new HashMap<Integer,String>();
	
	static TextView rightTextView;
	
	private static ImageView rewardButton;
	/**
	 * Guards addView, since adding a view that already has a parent throws IllegalStateException.
	 */
	private static boolean isRewardButtonShowing = false;
	/**
	 * Counts type-4 reward requests; postShowRewardAds re-shows the reward button only while it is
	 * below 5.
	 */
	private static int freeGemsCount = 0;
	
	/**
	 * Toggled by showRightText and hideRightText; backPressed does nothing while it is false.
	 */
	private static boolean canExit = true;
	private static long lastBackPressTime = 0;
	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private static long interval = 2000;
	
	public StickUtil(){
	    // Runs for each instance created, including the listener made in showFreeGems, and
	    // rewrites the same key 2 entry.
	    map.put(2, "2号皮肤");
	}
	
	/**
	 * Unknown types fall back to the 100 product id, so itemType2Id(300) returns
	 * "com.iap.money100".
	 */
	private static String itemType2Id(int type){
	    String itemId = "com.iap.money100";
	    switch(type){
	    case 10:
	        itemId = "com.iap.moneyads";
	        break;
	    case 11:
	        itemId = "com.iap.moneyfree";
	        break;
	    case 100:
	        itemId = "com.iap.money100";
	        break;
	    case 200:
	        itemId = "com.iap.money200";
	        break;
	    case 400:
	        itemId = "com.iap.money400";
	        break;
	    case 800:
	        itemId = "com.iap.money800";
	        break;
	    case 1600:
	        itemId = "com.iap.money1600";
	        break;
	    }
	    return itemId;
	}
	/**
	 * Inverse of itemType2Id; unmatched ids map to 100. A null itemId throws NullPointerException,
	 * since switching on a null String does.
	 */
	private static int itemId2Type(String itemId){
	    int type = 100;
	    switch(itemId){
	    case "com.iap.moneyads":
	        type = 10;
	        break;
	    case "com.iap.moneyfree":
	        type = 11;
	        break;
	    case "com.iap.money100":
	        type = 100;
	        break;
	    case "com.iap.money200":
	        type = 200;
	        break;
	    case "com.iap.money400":
	        type = 400;
	        break;
	    case "com.iap.money800":
	        type = 800;
	        break;
	    case "com.iap.money1600":
	        type = 1600;
	        break;
	    }
	    return type;
	}
	
	/**
	 * Returns the display name for a purchasable product, or an empty string for any other id
	 * including the ads and free ids.
	 */
	public static String productNameByItemId(String productId){
	    String name = "";
        switch(productId){
        case "com.iap.money100":
            name = "购买100宝石";
            break;
        case "com.iap.money200":
            name = "购买500宝石";
            break;
        case "com.iap.money400":
            name = "购买1375宝石";
            break;
        case "com.iap.money800":
            name = "购买2875宝石";
            break;
        case "com.iap.money1600":
            name = "购买35000宝石";
            break;
        }
	    return name;
	}
	/**
	 * Returns the amount for each purchasable product id, and 0 for anything unmatched.
	 */
	public static int productAmountByItemId(String productId){
        int amount = 0;
        switch(productId){
        case "com.iap.money100":
            amount = 1;
            break;
        case "com.iap.money200":
            amount = 6;
            break;
        case "com.iap.money400":
            amount = 10;
            break;
        case "com.iap.money800":
            amount = 20;
            break;
        case "com.iap.money1600":
            amount = 198;
            break;
        }
        return amount;
    }
	
	/**
	 * mApp must be set before real_init_app, which reads the protocol-agreement state from it; the
	 * channel strings are stored before any other init runs.
	 */
	public static void initLib(Application app, String UMENG_CHANNEL, String KEZI_CHANNEL){
        mApp = app;
        StickConfig.UMENG_CHANNEL = UMENG_CHANNEL;
        StickConfig.KEZI_CHANNEL = KEZI_CHANNEL;
        UmengUtils.preInit(app);
        OtherADS.init_other_ads(app);
	    // Does nothing until the user has agreed to the protocol; later calls retry it.
	    real_init_app();
	}
	
	public static void onActivityCreate(Activity activity, final IChannelApi iApi){
	    mActivity = activity;
	    // The consent-gated init may have run before any channel was registered.
	    if(real_init_ok && StickUtil.iApi == null){
	        iApi.realInit();
	    }
	    // The registered channel may also implement the optional reward-button, inject and ad
	    // interfaces; each is cached only when the instanceof check matches, so those fields can
	    // stay null.
	    StickUtil.iApi = iApi;
	    if(iApi instanceof IRewardButtonApi){
	        StickUtil.iRewardButtonApi = (IRewardButtonApi)iApi;
	    }
	    if(iApi instanceof IInjectApi){
            StickUtil.iInjectApi = (IInjectApi)iApi;
        }
	    if(iApi instanceof IAdApi){
            StickUtil.iAdApi = (IAdApi)iApi;
        }
	    OtherADS.init_activity(mActivity);
	    
	    // Bound to the main looper, so every posted action runs on the UI thread whichever thread
	    // posted it.
	    mHandler = new Handler(activity.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                case Code_Pay:
                    String itemId = (String) msg.obj;
                    do_code_pay(itemId);
                    break;
                case Code_Show_Right_Tv:
                    showRightText();
                    break;
                case Code_Hide_Right_Tv:
                    hideRightText();
                    break;
                case Code_Show_Banner:
                    showAdsByType(AdsType.Banner);
                    break;
                case Code_Show_Inter:
                    // Inter and Native shows are dropped while the free-gems dialog is open;
                    // showFreeGems clears this flag and onDialogEnd sets it back.
                    if( flag_can_show_static_center_ads ){
                        showAdsByType(AdsType.Inter);
                    }
                    break;
                case Code_Show_Video:
                    showAdsByType(AdsType.Video);
                    break;
                case Code_Show_Native:
                    if( flag_can_show_static_center_ads ){
                        showAdsByType(AdsType.Native);
                    }
                    break;
                case Code_Post_Load_Ads_Banner:
                case Code_Post_Load_Ads_Inter:
                case Code_Post_Load_Ads_Native:
                case Code_Post_Load_Ads_Vedio:
                case Code_Post_Load_Ads_ALL:
                    // obj holds the AdsType set in postLoadAds; for the All code that is
                    // AdsType.All, which loadAds expands.
                    AdsType type = (AdsType) msg.obj;
                    loadAds(type);
                    break;
                case Code_Post_Show_Button:
                    showRewardButton();
                    break;
                case Code_Post_Hide_Button:
                    hideRewardButton();
                    break;
                case Code_Post_Show_Reward:
                    showRewardAds();
                    break;
                case Code_Post_Switch_Banner:
                    switchBanner();
                    break;
                case Code_Post_Reset_Banner:
                    resetBanner();
                    break;
                }
            }
	        
	    };
	    
	    // The right text view must exist before postShowVersionRightText or
	    // postHideVersionRightText fire.
	    rightTextView = LayoutUtil.getRightVersionTextView(activity);
	    // Preloads all ad types 500 ms after the Handler exists.
	    postLoadAds(AdsType.All, 500);
	    
	}
	
	/**
	 * With no channel registered this is a no-op; All expands into four separate loads: banner,
	 * inter, video, native.
	 */
	public static void loadAds(AdsType type) {
	    if( iApi != null ){
            if(type == AdsType.All){
                iApi.channelApiLoadAds(AdsType.Banner);
                iApi.channelApiLoadAds(AdsType.Inter);
                iApi.channelApiLoadAds(AdsType.Video);
                iApi.channelApiLoadAds(AdsType.Native);
            }else{
                iApi.channelApiLoadAds(type);
            }
        }
    }

    /**
     * Types not listed, such as All, keep the ALL code.
     */
    private static int getCodeByType(AdsType type){
        int code = Code_Post_Load_Ads_ALL;
        switch(type){
        case Banner:
            code = Code_Post_Load_Ads_Banner;
            break;
        case Inter:
            code = Code_Post_Load_Ads_Inter;
            break;
        case Video:
            code = Code_Post_Load_Ads_Vedio;
            break;
        case Native:
            code = Code_Post_Load_Ads_Native;
            break;
        default:
            break;
        }
        return code;
    }
	
	/**
	 * Removing the same code first means only the last request per ad type survives inside the
	 * delay.
	 */
	public static void postLoadAds(AdsType type, long dalay) {
	    if( forceNoAds() ) return;
        Message msg = new Message();
        msg.what = getCodeByType(type);
        msg.obj = type;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessageDelayed(msg, dalay);
    }
	
	public static void onResume(Activity activity){ UmengUtils.onResume(activity); }
	public static void onPause(Activity activity){ UmengUtils.onPause(activity); }
	
	public static void triggerAuthIcon(final boolean show){
        if( iApi != null ){
            iApi.triggerAuthIcon(show);
        }
	}
	
	/**
	 * Set once the consent-gated init has run; onActivityCreate reads it to init a channel that
	 * arrives afterwards.
	 */
	static boolean real_init_ok = false;
	/**
	 * Runs at most once per process and only after protocol agreement; if no channel is registered
	 * yet, the channel's realInit is deferred to onActivityCreate.
	 */
	public static void real_init_app(){
	    Log.e("exit", "initApp 4");
        if(!ProtocalApi.getIsAgreeProtocol(mApp)){
            return;
        }
        if(real_init_ok){
            return;
        }
        real_init_ok = true;
        Log.e("exit", "initApp 5");
        if( iApi != null ){
            iApi.realInit();
        }
        UmengUtils.init();
	}
	
	/**
	 * Splash needs both protocol agreement and every permission in StickConfig.permissions.
	 */
	public static boolean canShowSplash(Activity activity){
	    return ProtocalApi.getIsAgreeProtocol(activity) && isGrantExternalPermissions(activity, StickConfig.permissions);
	}
	
	private static void before_iapi_dialog(){
	    new AlertDialog.Builder(mActivity);
	}
	
	/**
	 * Without a channel, a confirmation dialog stands in for payment and its positive button
	 * reports success for the item directly; the negative button only closes it.
	 */
	private static void do_code_pay(final String itemId){
	    if( iApi != null ){
	        iApi.channelApiDoPay("购买宝石", itemId);
        } else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("购买宝石");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				    StickUtil.onPaySuccess(itemId);
				}

			});
			builder.create().show();
        }
	}
	
	/**
	 * Runs do_code_pay 500 ms later on the UI thread; a second buy within that window replaces the
	 * first.
	 */
	public static void postBuy(String itemId){
        Message msg = new Message();
        msg.what = Code_Pay;
        msg.obj = itemId;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessageDelayed(msg, 500);
    }
	
	public static void postShowBanner(){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Show_Banner);
        mHandler.sendEmptyMessageDelayed(Code_Show_Banner, 100);
    }
	public static void postShowBannerWithTimeMillis(long delayTimeMills){
	    if( forceNoAds() ) return;
	    mHandler.removeMessages(Code_Show_Banner);
        mHandler.sendEmptyMessageDelayed(Code_Show_Banner, delayTimeMills);
	}
	
	public static void removeShowBannerMsg(){
	    mHandler.removeMessages(Code_Show_Banner);
	}
	
	public static void postShowInter(){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Show_Inter);
        mHandler.sendEmptyMessageDelayed(Code_Show_Inter, 500);
    }
	
	public static void postShowNative(){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Show_Native);
        mHandler.sendEmptyMessageDelayed(Code_Show_Native, 500);
    }
	
	public static void postShowVedio(){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Show_Video);
        mHandler.sendEmptyMessageDelayed(Code_Show_Video, 500);
    }
	/**
	 * The callback must be stored before the show is posted, because showAdsByType reports a
	 * missing video to it.
	 */
	public static void postShowVedio(RewardCallback callback){
	    StickUtil.rewardCallback = callback;
	    postShowVedio();
	}
	
	/**
	 * When the ad is not ready it requests a load instead. A missing Native falls back to posting
	 * an interstitial, and a missing Video fails the pending reward callback at once so the caller
	 * is not left waiting.
	 */
	private static void showAdsByType(AdsType type){
	    if( forceNoAds() ) return;
	    if (iApi != null) {
            if (canShowAds(type)) {
                iApi.channelApiShowAds(type);
            } else {
                iApi.channelApiLoadAds(type);
                if (type == AdsType.Native) {
                    postShowInter();
                }
                if (type == AdsType.Video && rewardCallback != null) {
                    onRewardAdsFailed("暂时无广告，请稍候再试！");
                }
            }
        }
	}
	
	public static ViewGroup getDecorView(){
	    return (ViewGroup) mActivity.getWindow().getDecorView();
	}
	
	/**
	 * A channel implementing IRewardButtonApi decides; otherwise the button shows for any ads
	 * level except 0 and 1, including the initial adsCtr value.
	 */
	public static boolean canShowRewardButton(){
	    if( iRewardButtonApi != null ){
	        return iRewardButtonApi.iRewardButtonCanShowRewardButton();
	    }
	    return adsCtr != 0 && adsCtr != 1;
	}
	
	public static void postShowRewardButton(){
	    if( forceNoAds() ) return;
	    
	    boolean showBtn = false;
	    if( iRewardButtonApi == null ){
	        showBtn = canShowRewardButton();
	    } else {
	        showBtn = iRewardButtonApi.iRewardButtonCanShowRewardButton();
	    }
	    if( showBtn ){
	        // The button appears 5 seconds later.
	        postShowRewardButton(5000);
	    }
	}
	
	public static void postShowRewardButton(long delayed){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Post_Show_Button);
        mHandler.sendEmptyMessageDelayed(Code_Post_Show_Button, delayed);
    }
	
	public static void postHideRewardButton(){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Post_Hide_Button);
        mHandler.sendEmptyMessageDelayed(Code_Post_Hide_Button, 500);
    }
	
	/**
	 * Builds the 50 dp top-right button once and reuses it; a click hides it and asks the Unity
	 * menu to open the free-gem dialog.
	 */
	private static void showRewardButton(){
	    if( forceNoAds() ) return;
	    if(isRewardButtonShowing) return;
	    
	    if( rewardButton == null ){
    	    rewardButton = LayoutUtil.getImageView(mActivity, "reward_btn.png", 
    	            LayoutUtil.dip2px(mActivity, 50),
                    LayoutUtil.dip2px(mActivity, 50), 
    	            Gravity.RIGHT | Gravity.TOP, 
    	            new int[]{0, LayoutUtil.dip2px(mActivity, 80), LayoutUtil.dip2px(mActivity, 80), 0}, 
    	            getDecorView());
    	    rewardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideRewardButton();
                    UnityPlayer.UnitySendMessage("WqMenu", "showDialogFreeGem", "");
                }
            });
	    }
	    // The flag is set before addView so a second show does nothing until hideRewardButton
	    // clears it.
	    isRewardButtonShowing = true;
	    getDecorView().addView(rewardButton);
	}
	private static void hideRewardButton(){
	    isRewardButtonShowing = false;
	    getDecorView().removeView(rewardButton);
	}
	
	/**
	 * Type 4 also hides the button and re-shows it after 10 s for the first five such requests:
	 * with freeGemsCount at 0 to 4 the button returns, and from the sixth call on it stays hidden.
	 */
	public static void postShowRewardAds(int rewardType){
	    if( forceNoAds() ) return;
        mHandler.removeMessages(Code_Post_Show_Reward);
        mHandler.sendEmptyMessageDelayed(Code_Post_Show_Reward, 500);
        
        if(rewardType == 4){
            postHideRewardButton();
            if(freeGemsCount < 5)
                postShowRewardButton(10000);
            freeGemsCount ++;
        }
    }
	/**
	 * A false return from channelApiShowReward fails the reward; a true return queues the video
	 * show. With no channel the reward succeeds immediately.
	 */
	public static void showRewardAds(){
	    if( forceNoAds() ) return;
	    if( iApi != null ){
	        if( ! iApi.channelApiShowReward() ){
	            onRewardAdsFailed("暂时无广告，请稍候再试！");
	        }else{
	            postShowVedio();
	        }
	    }else{
	        onRewardAdsSuccess();
	    }
	}
	public static void onRewardAdsSuccess() {
	    if(rewardCallback != null){
	        rewardCallback.onRewardSuccess();
	        rewardCallback = null;
	    } else {
	        UnityPlayer.UnitySendMessage("WqMenu", "onRewardSuccess", "");
	    }
	}
	
	/**
	 * With a callback the toast text is passed to it; otherwise a non-empty text is toasted here
	 * before Unity is told.
	 */
	public static void onRewardAdsFailed(String toastString) {
	    if(rewardCallback != null){
	        rewardCallback.onRewardFailed(toastString);
	        rewardCallback = null;
        } else {
            if( !TextUtils.isEmpty(toastString) ){
                Toast.makeText(mActivity, toastString, Toast.LENGTH_SHORT).show();
            }
            UnityPlayer.UnitySendMessage("WqMenu", "onRewardFailed", "");
        }
	}
	
	public static void onRewardAdsFinished() {
	    UnityPlayer.UnitySendMessage("WqMenu", "onRewardHodePannelOnly", "");
	}
	
	public static void postShowVersionRightText(){
	    mHandler.sendEmptyMessageDelayed(Code_Show_Right_Tv, 500);
	}
	
	public static void postHideVersionRightText(){
	    mHandler.sendEmptyMessageDelayed(Code_Hide_Right_Tv, 500);
	}
	
	/**
	 * Showing the version text enables back-press exit and hiding it disables it.
	 */
	public static void showRightText(){
	    rightTextView.setVisibility(View.VISIBLE);
	    canExit  = true;
	}
	public static void hideRightText(){
	    rightTextView.setVisibility(View.GONE);
	    canExit  = false;
	}
	
	/**
	 * NEW_TASK plus the MAIN/LAUNCHER action and category start cls as a launcher entry.
	 */
	public static void statMainActivity(Activity activity,Class<?> cls){
	    Intent mIntent = new Intent(activity, cls);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.intent.action.MAIN");
        mIntent.addCategory("android.intent.category.LAUNCHER");
        activity.startActivity(mIntent);
	}
	
	public static void onPaySuccess(String itemId){
	    UnityPlayer.UnitySendMessage("IAPManager", "onBuySuccess", itemId);
	}
	
	public static void onPayFailed(String itemId, String toastStr){
	    Toast.makeText(mActivity, toastStr, Toast.LENGTH_SHORT).show();
	    
	    UnityPlayer.UnitySendMessage("WqMenu", "onRewardHodePannelOnly", "");
	}
	
	/**
	 * Exit is handed to the channel when one exists; otherwise Unity closes the app itself.
	 */
	public static void onGameExit(){
	    if( iApi != null ){
	        iApi.channelApiOnGameExit();
	    }else{
	    
            UnityPlayer.UnitySendMessage("Menu_UI", "LocalCloseApp", "");
	    }
	}
	
	public static void onEvent2(Context context, String id,  String label,  Object value){
	    UmengUtils.onEvent2(context, id, label, String.valueOf(value));
	}
	
	/**
	 * First press shows a toast and records the time; a second press within 2000 ms exits.
	 * Example: presses at 10000 and 11500 ms exit, presses at 10000 and 12500 ms only toast again.
	 */
	public static void backPressed() {
	    if(!canExit) return;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < interval) {
            onGameExit();
        } else {
            Toast.makeText(mActivity, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        }
    }
	
	public static final int counter_max = 15;
	static int counter = 0 ;
	
	/**
	 * Ads level consulted by the rate tables below; this starting value matches none of their
	 * cases 0 to 5, so they give their default results until setAdsCtr runs.
	 */
	private static int adsCtr = 1048044;
	
	public static void setAdsCtr(int type){
	    adsCtr = type;
	    Log.e("Holo_Debug", "ads_ctr " + adsCtr);
	}
	public static void initAd(final boolean first_check){
	    if( iApi != null ){
            iApi.channelApiInitAd(first_check);
        }
	}
	
	public static int getAdsCtr(){
        return adsCtr;
    }
	
	/**
	 * For one specific channel value a registered channel answers directly; for all other channels
	 * iApi must be non-null, because it is called without a check and the result is logged.
	 */
	public static boolean canShowAds(AdsType adType){
        if( forceNoAds() ) return false;
	    if( StickConfig.UMENG_CHANNEL.equals("F4399") ){
            if( iApi != null ){
                return iApi.channelApiCanShowAds(adType);
            }
        }
        boolean v = iApi.channelApiCanShowAds(adType);
        Log.e("Holo_Debug",   adsCtr + " " + adType +" "+ v);
        return v;
    }
	
	/**
	 * Maps ads levels 2 to 5 to 0.3, 0.5, 0.8 and 0.2; every other level gives 0.
	 */
	public static double nativeMistakeRate(){
	    double rate = 0.0;
        if( adsCtr == 2){
            rate = 0.3;
        }else if( adsCtr == 3){
            rate = 0.5;
        }else if( adsCtr == 4){
            rate = 0.8;
        }else if( adsCtr == 5){
            rate = 0.2;
        }else{
            rate = 0.0;
        }
        return rate;
	}
	
	/**
	 * True with probability nativeMistakeRate; at rate 0 it is always false, since Math.random is
	 * never below 0.
	 */
	public static boolean mistakeAction(){
	    double rate = nativeMistakeRate();
	    return (Math.random() < rate);
	}
	
	public static void handleDropOrder(){
	    if(iApi != null){
	        iApi.channelApiHandleOrderDrop();
	    }
	}
	
	public static void showToast(final String text){
	    if(mActivity != null){
	        mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
                }
            });
	    }
	}
	
	/**
	 * Level 5 always switches, level 3 switches 70% of the time, level 2 40% of the time, and any
	 * other level never.
	 */
	public static boolean rateSwitchBanner(){
	    double random = Math.random();
	    Log.e("Holo_Debug","rateSwitchBanner - random = " + random + " adsctr " + random);
	    boolean flag = false;
	    switch(getAdsCtr()){
	    case 5:
	        flag = true;
	        break;
	    case 3:
	        if(random < 0.7){
                flag = true;
            }
	        break;
	    case 2:
	        if(random < 0.4){
                flag = true;
            }
	        break;
	    }
	    return flag;
	}
	/**
	 * Debounced to one switch per 100 ms window; the actual switch runs on the UI thread.
	 */
	public static void postSwitchBanner(){
	    mHandler.removeMessages(Code_Post_Switch_Banner);
        mHandler.sendEmptyMessageDelayed(Code_Post_Switch_Banner, 100);
	}
	
	private static void switchBanner(){
	    if(iApi != null) iApi.channelApiSwitchBanner();
	}
	
	public static void postResetBanner(){
	    mHandler.removeMessages(Code_Post_Reset_Banner);
        mHandler.sendEmptyMessageDelayed(Code_Post_Reset_Banner, 100);
	}
	
	private static void resetBanner(){
        if(iApi != null) iApi.channelApiResetBanner();
    }
	
	public static boolean rateShowCenter( int counter ){
        return defaultRateShowCenter( counter );
	}
	
	/**
	 * Only counters 3 and 4 have a chance; for example level 2 with counter 4 gives rate 0.5, so a
	 * random draw of 0.42 shows and 0.61 does not. Levels 0 and 1 and unmatched levels give 0.
	 */
	public static boolean defaultRateShowCenter( int counter ){
	    double rate = 0.0;
	    double random = Math.random();
	    switch(getAdsCtr()){
        case 0:
        case 1:
            rate = 0.0;
            break;
        case 2:
            rate = counter == 3 ? 0.1 : 0.0;
            rate = counter == 4 ? 0.5 : rate;
            break;
        case 3:
            rate = counter == 3 ? 0.2 : 0.0;
            rate = counter == 4 ? 0.4 : rate;
            break;
        case 4:
            rate = counter == 3 ? 0.3 : 0.0;
            rate = counter == 4 ? 0.3 : rate;
            break;
        case 5:
            rate = counter == 3 ? 0.6 : 0.0;
            rate = counter == 4 ? 0.0 : rate;
            break;
        }
        return random < rate;
	}
	
	/**
	 * Cleared while the free-gems dialog is open so queued Inter and Native shows are skipped.
	 */
	static boolean flag_can_show_static_center_ads = true;
	/**
	 * Hops to the UI thread because the dialog must be built and shown there.
	 */
	public static void postShowFreeGems(){
	    mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StickUtil.showFreeGems();
            }
        });
	}
	
    static FreeGemsDialog freeGemsDialog;
    
	/**
	 * Without an available time check it only toasts. The dialog is created once and reused, with
	 * setMessage refreshing its content before each show.
	 */
	public static void showFreeGems() {
	    if( !DailyCounterUtil.isTimeAvailable() ) {
	        showToast("网络不可用，请联网后继续！");
	        return;
	    }
	    if(freeGemsDialog == null){
	        freeGemsDialog = new FreeGemsDialog(mActivity);
            freeGemsDialog.setOnclickListener(new StickUtil());
	    }
	    freeGemsDialog.setMessage();
        freeGemsDialog.show();
		flag_can_show_static_center_ads = false;
    }
    
    @Override
    public void onFreeGemsPosBtnClicked(final FreeGemsDialog dialog, final RopeReward reward) {
        // Routes the button through the reward-video path with a one-shot callback; both outcomes
        // dismiss the dialog and re-enable center ads.
        postShowVedio(new RewardCallback() {
            @Override
            public void onRewardSuccess() {
                DailyCounterUtil.addFreeGemsCounter(mActivity);
                //发放礼包宝石
                final int count = reward.gemsAmount / 100;
                for(int i = count; i > 0; i -- ){
                    onPaySuccess("com.iap.moneyads");
                }
                showToast("钻石奖励已发放！");
                dialog.dismiss();
                onDialogEnd();
            }
            
            @Override
            public void onRewardFailed(String toastString) {
                showToast(toastString);
                dialog.dismiss();
                onDialogEnd();
            }
        });
    }
    
    @Override
    public void onFreeGemsNegBtnClicked(FreeGemsDialog dialog) {
        onDialogEnd();
    }
    
    private static void onDialogEnd(){
        flag_can_show_static_center_ads = true;
    }

    private static int margin_left = 153;
    private static int margin_top = 15;
    private static int icon_size = 35;
    private static ImageView freeGemsIcon;
    static boolean isFreeGemsIconShowing = false;
    private static boolean flag_show_free_gems_icon = false;
    /**
     * The flag is set on the calling thread before the UI runnable, so a later
     * postHideFreeGemsIcon can clear it before the icon is shown.
     */
    public static void postShowFreeGemsIcon(){
        flag_show_free_gems_icon = true;
        Log.e(TAG,"postShowFreeGemsIcon - 1");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"postShowFreeGemsIcon - 2");
                StickUtil.showFreeGemsIcon();
                if( iInjectApi != null ) {
                    iInjectApi.startHutui();
                }
            }
        });
    }
    
    /**
     * Leaves an icon that is already showing alone, and removes it instead if a hide has been
     * requested since the post. The icon and its pulse animation are created only once.
     */
    public static void showFreeGemsIcon(){
        Log.e(TAG,"showFreeGemsIcon - 1");
        if(forceNoAds()) return;
        Log.e(TAG,"showFreeGemsIcon - 2");
        if(isFreeGemsIconShowing) return;
        Log.e(TAG,"showFreeGemsIcon - 3");
        if( !flag_show_free_gems_icon ){
            hideFreeGemsIcon();
            return;
        }
        Log.e(TAG,"showFreeGemsIcon - 4");
        if(freeGemsIcon == null){
            Log.e(TAG,"showFreeGemsIcon - 5");
            freeGemsIcon = LayoutUtil.getImageView(mActivity, "stick_man_icon_free_gems.png", 
                LayoutUtil.dip2px(mActivity, icon_size),
                LayoutUtil.dip2px(mActivity, icon_size), 
                Gravity.LEFT | Gravity.TOP, 
                new int[]{ LayoutUtil.dip2px(mActivity, margin_left), LayoutUtil.dip2px(mActivity, margin_top), 0, 0}, 
                getDecorView());
            freeGemsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postShowFreeGems();
                }
            });
            // Starts the alpha pulse once at creation; the animation repeats without end and is
            // never cancelled here.
            setAnimation(freeGemsIcon);
        }
        Log.e(TAG,"showFreeGemsIcon - 6");
        isFreeGemsIconShowing = true;
        getDecorView().addView(freeGemsIcon);
    }
    
    public static void postHideFreeGemsIcon(){
        flag_show_free_gems_icon = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StickUtil.hideFreeGemsIcon();
            }
        });
    }
    
    private static void hideFreeGemsIcon(){
        isFreeGemsIconShowing = false;
        getDecorView().removeView(freeGemsIcon);
    }
    
    /**
     * Fades alpha between 0.3 and 1 over 1.5 s and reverses on each repeat, so one full pulse
     * takes 3 s.
     */
    private static void setAnimation(View view){
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha",  0.3f, 1f );
        anim.setDuration(1500);// 动画持续时间
        anim.setRepeatCount(ValueAnimator.INFINITE);// 动画重复（设置ValueAnimator.INFINITE为无限次）
        anim.setRepeatMode(ValueAnimator.REVERSE);// 动画循环放缩类型（设置ValueAnimator.REVERSE或ValueAnimator.RESTART为循环）
        anim.start();
    }

    private static final String static_ads_counter_key = "static_ads_counter_key";
    private static int static_ads_counter = 0;
    
    /**
     * Reloads today's value before saving, so the increment is based on the stored count rather
     * than a stale field.
     */
    public static void addFreeGemsCounter(){
        getFreeGemsCounter();
        PrefUtil.saveValue(mActivity, PrefUtil.keyOfToday(static_ads_counter_key), static_ads_counter + 1);
    }
    public static int getFreeGemsCounter(){
        static_ads_counter = PrefUtil.getValue(mActivity, PrefUtil.keyOfToday(static_ads_counter_key), 0);
        
        Log.e(Tag , "getCounter " + static_ads_counter);
        
        return static_ads_counter;
    }
    private static final String Tag = "exit";
    private static final String native_counter_key = "native_counter_key";
    /**
     * The log prints the previous in-memory value before it is refreshed from today's stored key.
     */
    public static int counter(){ 
        Log.e("VivoApi" , "counter " + StickUtil.counter);
        counter = PrefUtil.getValue(mActivity, PrefUtil.keyOfToday(native_counter_key),0);
        return counter;
    }
    public static void addCounter() {
        
        // Reads today's stored count and writes it back plus one; two threads doing this at once
        // could both write the same value.
        PrefUtil.saveValue(mActivity, PrefUtil.keyOfToday(native_counter_key), counter() + 1);
    }
    
    public static int rateBuyCoinsAd(){
        if(iApi != null){
            return iApi.channelApiRateBuyCoins();
        }
        return -1;
    }
    public static boolean isRewardReady(){
        if(iApi != null){
            return iApi.channelApiCanShowAds(AdsType.Video);
        }
        return false;
    }
    public static boolean isFreeGemsVedioReady(){
        if(iApi != null){
            return iApi.channelApiCanShowAds(AdsType.Video);
        }
        return false;
    }
    
    /**
     * Returns 0 for no ad, or 1 or 2 for a position, and only for counters 1 and 2 (levels 0 and 1
     * only for counter 1). For example level 4 with counter 1 and random 0.55 falls past 0.4 but
     * under 0.8, giving 2.
     */
    public static int rateShowCenterAds(int counter){
        int pos = 0;
        double random = Math.random();
        switch (getAdsCtr()) {
        case 1:
        case 0:
            if(counter == 1){
                if(random < 0.3){
                    pos = 1;
                }else if( random < 0.6){
                    pos = 2;
                }
            }
            break;
        case 2:
            if(counter == 1){
                if(random < 0.2){
                    pos = 1;
                }else if( random < 0.4){
                    pos = 2;
                }
            }
            if( counter == 2){
                if(random < 0.15){
                    pos = 1;
                }else if( random < 0.3){
                    pos = 2;
                }
            }
            break;
        case 3:
            if(counter == 1){
                if(random < 0.3){
                    pos = 1;
                }else if( random < 0.6){
                    pos = 2;
                }
            }
            if( counter == 2){
                if(random < 0.15){
                    pos = 1;
                }else if( random < 0.3){
                    pos = 2;
                }
            }
            break;
        case 4:
            if(counter == 1){
                if(random < 0.4){
                    pos = 1;
                }else if( random < 0.8){
                    pos = 2;
                }
            }
            if( counter == 2){
                if(random < 0.25){
                    pos = 1;
                }else if( random < 0.5){
                    pos = 2;
                }
            }
            break;
        case 5:
            if(counter == 1){
                if(random < 0.5){
                    pos = 1;
                }else if( random < 1){
                    pos = 2;
                }
            }
            if( counter == 2){
                if(random < 0.25){
                    pos = 1;
                }else if( random < 0.5){
                    pos = 2;
                }
            }
            break;
        }
        return pos;
    }
    /**
     * Shows an interstitial on the UI thread directly, without the Handler, the dialog flag or
     * forceNoAds.
     */
    public static void postShowZeroInter(){
        
        mActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if(iApi != null) iApi.channelApiShowAds(AdsType.Inter); 
            }

        });
    }
    public static void postShowInterAdsInterval() {
        if( iApi != null ){
            iApi.channelApiPostShowInterAdsInterval();
        }
    }
    
    public static void sleep(long millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null when the package lookup fails; a missing key also yields null from getString.
     */
    public static String getMetaData(Activity context, String key){
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String getAppName(Context context){
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        Log.e("ftnn_app_init_appname", appName);
        return appName;
    }
    
    /**
     * Prefixes the version name with a fixed label; if the package lookup fails only the label is
     * returned.
     */
    public static String getVersionName(){
        String version = "版本号";  
        try {  
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);  
            version += pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }
        return version;
    }

    /**
     * The dialog offers a single button, which finishes the activity; dismissing it otherwise
     * keeps the game running.
     */
    public static void defaultGameExit(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                    .setTitle("退出游戏")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mActivity.finish();
                        }
                    })
                    .show();
            }
        });
    }

    public static void onDestroy(Activity activity) {
        
    }
    static boolean triggered = false;
    /**
     * Fires at most once per process, and only once a channel is registered; calls made earlier
     * are not remembered.
     */
    public static void postTriggerRecommend(){
        if( iApi != null ) {
            if(triggered) return;
            triggered = true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iApi.channelApiTrigerRecommend();
                }
            });
        }
    }
    
    private static IRewardButtonApi iRewardButtonApi;
    private static IInjectApi iInjectApi;
    
    /**
     * Runtime permissions only exist from API 23, so older devices and an empty list both count as
     * granted; any single denied permission returns false.
     */
    public static boolean isGrantExternalPermissions(Context context, String[] PERMISSIONS) {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        
        if (PERMISSIONS.length == 0) {
            return true;
        }

        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    public static void checkShimingReward(){
        if( iInjectApi != null ){
            iInjectApi.checkShimingReward();
        }
    }
    
    public static void onCuptureScreen(){
        UnityPlayer.UnitySendMessage("WqMenu", "screenCapture", "");
    }
    
    public static void postLogin(){
        if( iApi != null ){
            iApi.channelApiGoLogin();
        }
    }
    /**
     * Back goes straight to onGameExit here, without backPressed's double-press check, and the key
     * is reported as consumed.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK){
            onGameExit();
            return true;
        }
        return false;
    }
    //判断是否有网络
    public static boolean isNetworkAvailable(Activity mActicity) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) mActicity
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true at the first entry in the CONNECTED state; a null manager or null list
        // means offline.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public static void triggerEmbAd(boolean enable){
        embAd(enable);
    }
    
    /**
     * Runs on the UI thread and only when the channel implements IAdApi; otherwise the call is
     * ignored.
     */
    static void embAd(final boolean show){
        if(iAdApi != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iAdApi.adEmbAd(show);
                }
            });
        }
    }
    
    /**
     * Consulted by the ad and reward-button entry points; while it returns false those guards let
     * every call through.
     */
    public static boolean forceNoAds(){
        return false;
    }
    
}
