/*
 * Connects the game to Huawei sign-in, in-app purchase and the HiAdApi ads. The static onApp and
 * onActivity hooks hand StickUtil the single instance, and the instance methods carry out
 * StickUtil's channel calls. All state is static and shared. mActivity is set in onActivityCreate
 * and is used by every sign-in, purchase and dialog call, so that hook must run before them. A
 * purchase goes from channelApiDoPay through an environment check to realBuy2. paySuccess consumes
 * an order before delivering it, and dropOrderQuery feeds owned, unconsumed orders back through
 * paySuccess.
 */
package com.ixrilor.huochaiZZXX.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.stick.LayoutUtil;
import com.google.stick.StickConfig;
import com.google.stick.StickUtil;
import com.google.stick.api.AdsType;
import com.google.stick.api.IChannelApi;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;

import huawei.CancellationAuth;
import huawei.HuaweiActivity;
import huawei.income.HiAdApi;

/**
 * The Huawei channel: Huawei ID sign-in, Huawei IAP and Huawei ads behind StickUtil.
 */
public class HuaweiApi implements IChannelApi {
    private static final String Tag = "HuaweiApi";

    public static String video_pos_id = "huochai_reward_video";
    public static String banner_pos_id = "huochai_banner";
    public static String native_pos_id = "huochai_native_big_img";

    /**
     * The only IChannelApi object here; the static hooks pass it to StickUtil and call its
     * methods.
     */
    static HuaweiApi instance = new HuaweiApi();
    static Application mApp;
    static Activity mActivity;
    static HiAdApi hiAdApi = new HiAdApi();
    /**
     * Replaced by each channelApiGoLogin and null before the first call, so cancelAuthorization
     * works only after a sign-in has started.
     */
    static HuaweiIdAuthService authService;
    /**
     * Shared by the pay flow because realBuy2 takes no argument. A second channelApiDoPay before
     * the first finishes replaces it, and realBuy2's failure report then names the newer item.
     */
    static String buyItemId;
    /**
     * Handler on the main looper, so showInter runs on the UI thread whichever thread posts it.
     */
    static Handler interHandler = new Handler(Looper.getMainLooper());
    static Runnable showInter = new Runnable() {
        @Override
        public void run() {
            StickUtil.postShowInter();
        }
    };

    public static void onAppCreate(Application app) {
        mApp = app;
        StickUtil.initLib(app, "Huawei", "Huawei");
    }

    public static void onActivityCreate(Activity activity) {
        // Set first because the sign-in started below reads it. Each new activity replaces it, and
        // each activity creation starts a new sign-in.
        mActivity = activity;
        StickUtil.onActivityCreate(activity, instance);
        hiAdApi.initAd(activity);
        instance.channelApiGoLogin();
    }

    public static void onActivityResume(Activity activity) {
        StickUtil.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        StickUtil.onPause(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        StickUtil.onDestroy(activity);
    }

    @Override
    public void realInit() {
        // Reads mApp, so onAppCreate must have run before this.
        hiAdApi.init(mApp);
    }

    public static void loginSuccess() {
        instance.triggerAuthIcon(true);
    }

    public static void loginFailed(String message) {
        // The dialog cannot be cancelled and has a single button, so the player can leave it only
        // by starting the sign-in again. The given message is appended to the fixed text.
        new AlertDialog.Builder(mActivity)
                .setTitle("登录失败")
                .setMessage("需要登录华为帐号才能进行游戏。" + message)
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        instance.channelApiGoLogin();
                    }
                })
                .show();
    }

    @Override
    public void triggerAuthIcon(boolean show) {
        if (show) {
            // Shows the icon for cancelling authorization after a delay of 500, and removes it
            // when show is false.
            CancellationAuth.postShowCancellationAuthIcon(mActivity, 500);
        } else {
            CancellationAuth.postHideIcon();
        }
    }

    @Override
    public void channelApiGoLogin() {
        // Asks for an authorization code; the result comes back to the activity under request code
        // code_login_auth.
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAuthorizationCode().createParams();
        authService = HuaweiIdAuthManager.getService(mActivity, params);
        mActivity.startActivityForResult(authService.getSignInIntent(), HuaweiActivity.code_login_auth);
    }

    /**
     * Revokes the Huawei ID authorization, then the game exits.
     */
    public static void cancelAuthorization() {
        authService.cancelAuthorization().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The task is finished whether or not the revoke succeeded; the outcome is only
                // logged.
                Log.e(Tag, "cancelAuthorization " + task.isSuccessful());
                mActivity.finishAndRemoveTask();
            }
        });
    }

    @Override
    public void channelApiDoPay(String title, final String itemId) {
        // Stored before the asynchronous check because realBuy2 reads it once that check succeeds.
        buyItemId = itemId;
        Iap.getIapClient(mActivity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                realBuy2();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    // Not signed in but resolvable: this starts the sign-in resolution with
                    // code_iap_env_check and reports no failure here.
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN && status.hasResolution()) {
                        startResolution(status, HuaweiActivity.code_iap_env_check);
                        return;
                    }
                }
                // Every other failure, including exceptions that are not IAP exceptions, reports
                // failure for the item given as the argument.
                StickUtil.onPayFailed(itemId, "暂时无法购买，请稍后再试！");
            }
        });
    }

    private static void startResolution(Status status, int requestCode) {
        try {
            status.startResolutionForResult(mActivity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(Tag, "startResolution " + e);
        }
    }

    /**
     * Starts the purchase of buyItemId; HuaweiActivity gets the result with code_iap_purchase.
     */
    public static void realBuy2() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(buyItemId);
        // Consumable, so the same product can be bought again once the purchase is consumed; the
        // payload repeats the product id.
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        req.setDeveloperPayload(buyItemId);
        Iap.getIapClient(mActivity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // A result without a resolution starts nothing and reports nothing.
                if (result.getStatus().hasResolution()) {
                    startResolution(result.getStatus(), HuaweiActivity.code_iap_purchase);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                StickUtil.onPayFailed(buyItemId, "购买失败，请稍后再试！");
            }
        });
    }

    /**
     * Consumes the purchase, then delivers its product.
     */
    public static void paySuccess(String inAppPurchaseData) {
        try {
            InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseData);
            // Any state other than purchased is dropped without a report.
            if (data.getPurchaseState() != InAppPurchaseData.PurchaseState.PURCHASED) {
                return;
            }
            final String productId = data.getProductId();
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(data.getPurchaseToken());
            // The product is delivered only after consumption succeeds. If consumption fails, the
            // order stays owned and the next dropOrderQuery finds it and tries again.
            Iap.getIapClient(mActivity).consumeOwnedPurchase(req).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    StickUtil.onPaySuccess(productId);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(Tag, "consume failed " + productId + " " + e);
                }
            });
        } catch (JSONException e) {
            Log.e(Tag, "paySuccess " + e);
        }
    }

    /**
     * Delivers every owned, unconsumed purchase.
     */
    public static void dropOrderQuery() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Iap.getIapClient(mActivity).obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A failed query has no listener and ends silently; a null list means there is
                // nothing to deliver.
                if (result.getInAppPurchaseDataList() == null) {
                    return;
                }
                for (String data : result.getInAppPurchaseDataList()) {
                    // Each item goes through paySuccess, so the purchased-state check and the
                    // consume-before-deliver rule also apply to recovered orders.
                    paySuccess(data);
                }
            }
        });
    }

    @Override
    public void channelApiHandleOrderDrop() {
        dropOrderQuery();
    }

    @Override
    public void channelApiInitAd(boolean first_check) {
        // first_check is ignored; every ad kind is requested through StickUtil.
        StickUtil.loadAds(AdsType.All);
    }

    @Override
    public void channelApiLoadAds(AdsType type) {
        hiAdApi.loadAd(type);
    }

    @Override
    public void channelApiShowAds(AdsType type) {
        hiAdApi.showAd(type);
    }

    @Override
    public boolean channelApiCanShowAds(AdsType type) {
        return hiAdApi.isAdReady(type);
    }

    @Override
    public boolean channelApiShowReward() {
        // Shows nothing. It returns whether a video is ready and, when none is, starts loading one
        // so that a later call can succeed.
        boolean ready = hiAdApi.isAdReady(AdsType.Video);
        if (!ready) {
            hiAdApi.loadAd(AdsType.Video);
        }
        return ready;
    }

    @Override
    public void channelApiTrigerRecommend() {
        hiAdApi.showAd(AdsType.Native);
    }

    /**
     * Looks up the banner by the resource name huawei_pps_banner_view in the decor view and
     * changes nothing if it is absent. The banner's layout params must be FrameLayout params for
     * the cast.
     */
    private static void moveBanner(int gravity) {
        View banner = LayoutUtil.getDecorView(mActivity).findViewById(
                LayoutUtil.getIdResourceId(mActivity, "huawei_pps_banner_view"));
        if (banner != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
            lp.gravity = gravity;
            banner.setLayoutParams(lp);
        }
    }

    @Override
    public void channelApiSwitchBanner() {
        moveBanner(Gravity.BOTTOM | Gravity.LEFT);
    }

    @Override
    public void channelApiResetBanner() {
        moveBanner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void channelApiPostShowInterAdsInterval() {
        // Removing first keeps at most one show pending, so each call restarts the full interval:
        // 60 000 ms with StickConfig's default.
        interHandler.removeCallbacks(showInter);
        interHandler.postDelayed(showInter, StickConfig.inter_ads_interval);
    }

    @Override
    public int channelApiRateBuyCoins() {
        // Always -1, whatever the state.
        return -1;
    }

    @Override
    public void channelApiOnGameExit() {
        StickUtil.defaultGameExit();
    }
}
