// Stand-in for the HMS IAP SDK's client implementation: an in-memory store of owned purchases.
// The cashier page is started with action "com.huawei.hms.iap.PURCHASE" and the extras "productId",
// "returnCode" and, when paid, "inAppPurchaseData"; it answers with an Intent carrying the same extras.
// The cashier takes the payment when the purchase intent is created while Iap.setPaying(true) is in
// force: the purchase is owned from then on, whether or not the app reads the answer. Unpaid, the
// answer is 60000 (cancelled); a product still owned answers 60051.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.CompletedTask;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MemoryIapClient implements IapClient {
    private static final String PURCHASE_ACTION = "com.huawei.hms.iap.PURCHASE";
    private static final String EXTRA_PRODUCT_ID = "productId";
    private static final String EXTRA_RETURN_CODE = "returnCode";
    private static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";

    // Owned, unconsumed purchases by purchase token, in purchase order.
    private static final Map<String, Owned> OWNED = new LinkedHashMap<String, Owned>();
    private static long orderCount;

    private static final class Owned {
        final String productId;
        final int priceType;
        final String json;

        Owned(String productId, int priceType, String json) {
            this.productId = productId;
            this.priceType = priceType;
            this.json = json;
        }
    }

    @Override
    public Task<IsEnvReadyResult> isEnvReady() {
        IsEnvReadyResult result = new IsEnvReadyResult();
        result.setStatus(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "environment ready"));
        return CompletedTask.success(result);
    }

    @Override
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        String productId = req.getProductId();
        if (productId == null || productId.isEmpty()) {
            return CompletedTask.failure(new IapApiException(
                    new Status(OrderStatusCode.ORDER_STATE_FAILED, "product id is empty")));
        }
        Intent cashier = new Intent(PURCHASE_ACTION);
        cashier.putExtra(EXTRA_PRODUCT_ID, productId);
        cashier.putExtra(EXTRA_RETURN_CODE, Iap.isPaying()
                ? pay(cashier, productId, req.getPriceType(), req.getDeveloperPayload())
                : OrderStatusCode.ORDER_STATE_CANCEL);
        Status status = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", cashier);
        return CompletedTask.success(new PurchaseIntentResult(OrderStatusCode.ORDER_STATE_SUCCESS, status));
    }

    /**
     * The cashier takes the payment: the purchase is owned from now on and its data rides in the
     * cashier's answer. Answers the return code.
     */
    private static int pay(Intent cashier, String productId, int priceType, String payload) {
        synchronized (OWNED) {
            for (Owned owned : OWNED.values()) {
                if (owned.productId.equals(productId)) {
                    return OrderStatusCode.ORDER_PRODUCT_OWNED;
                }
            }
            String token = UUID.randomUUID().toString();
            try {
                JSONObject purchase = new JSONObject();
                purchase.put("productId", productId);
                purchase.put("purchaseToken", token);
                purchase.put("purchaseState", 0);
                purchase.put("orderId", "order-" + (++orderCount));
                if (payload != null) {
                    purchase.put("developerPayload", payload);
                }
                String json = purchase.toString();
                OWNED.put(token, new Owned(productId, priceType, json));
                cashier.putExtra(EXTRA_PURCHASE_DATA, json);
                return OrderStatusCode.ORDER_STATE_SUCCESS;
            } catch (JSONException e) {
                return OrderStatusCode.ORDER_STATE_FAILED;
            }
        }
    }

    @Override
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null, "no result");
        }
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra(EXTRA_PURCHASE_DATA), null, null);
    }

    @Override
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> list = new ArrayList<String>();
        synchronized (OWNED) {
            for (Owned owned : OWNED.values()) {
                if (owned.priceType == req.getPriceType()) {
                    list.add(owned.json);
                }
            }
        }
        return CompletedTask.success(new OwnedPurchasesResult(OrderStatusCode.ORDER_STATE_SUCCESS, list));
    }

    @Override
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        Owned removed;
        synchronized (OWNED) {
            removed = OWNED.remove(req.getPurchaseToken());
        }
        if (removed == null) {
            return CompletedTask.failure(new IapApiException(
                    new Status(OrderStatusCode.ORDER_STATE_FAILED, "purchase not owned")));
        }
        return CompletedTask.success(new ConsumeOwnedPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS));
    }
}
