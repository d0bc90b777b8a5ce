/*
 * Hosts the Unity player, forwards its lifecycle to HuaweiApi and finishes the sign-in,
 * purchase-environment-check and purchase flows whose results come back under the three request
 * codes. Each lifecycle override calls super first, then the matching HuaweiApi hook.
 * onActivityResult picks the flow by request code and reports each outcome back through HuaweiApi,
 * which continues or ends that flow.
 */
package huawei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.stick.StickUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.ixrilor.huochaiZZXX.huawei.HuaweiApi;
import com.unity3d.player.UnityPlayerNativeActivity;

public class HuaweiActivity extends UnityPlayerNativeActivity {
    /**
     * Request codes that onActivityResult compares against; any flow launched for a result here
     * must use the same values to be handled.
     */
    public static final int code_login_auth = 8888;
    public static final int code_iap_env_check = 6666;
    public static final int code_iap_purchase = 7777;
    private static final String Tag = "HuaweiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiApi.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HuaweiApi.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HuaweiApi.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HuaweiApi.onActivityDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // StickUtil gets the key first; because || short-circuits, the default handling runs only
        // when it returns false.
        return StickUtil.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == code_login_auth) {
            //登录授权的活动在这里收尾
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    // Get the authorization code.
                    Log.i(Tag, "Authorization code:"
                            + authHuaweiId.getAuthorizationCode());
                    HuaweiApi.loginSuccess();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The sign-in failed.
                    Log.e(Tag, "sign in failed : " + ((ApiException) e).getStatusCode());
                    HuaweiApi.loginFailed("");
                }
            });
        }

        if (requestCode == code_iap_env_check) {
            // A null intent means nothing came back from the check screen, and the purchase flow
            // stops here.
            if (data == null) {
                //取消购物
            } else {
                // A missing returnCode reads as 1; the flow goes on to realBuy2 only when the code
                // equals ORDER_STATE_SUCCESS, and any other code ends it without a callback.
                int errCode = data.getIntExtra("returnCode", 1);
                if (errCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
                    // 这里判定为支持购物了所以继续购物流程
                    HuaweiApi.realBuy2();
                }
            }
        }

        if (requestCode == code_iap_purchase) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }

            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            // Failed and already-owned results both trigger a lookup of undelivered orders,
            // success hands the purchase data to paySuccess, and every other return code is
            // ignored.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // Check if there is an undelivered product.
                    HuaweiApi.dropOrderQuery();
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // pay success
                    HuaweiApi.paySuccess(purchaseResultInfo.getInAppPurchaseData());
                    break;
                default:
                    break;
            }
        }
    }
}
