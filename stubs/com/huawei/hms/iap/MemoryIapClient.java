// Stand-in for the HMS IAP SDK's client implementation: an in-memory store of owned purchases.
// The cashier page is started with action "com.huawei.hms.iap.PURCHASE" and the extras
// "productId", "priceType" and "developerPayload"; it answers with an Intent carrying the same extras.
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
    private static final String EXTRA_PRICE_TYPE = "priceType";
    private static final String EXTRA_PAYLOAD = "developerPayload";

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
        cashier.putExtra(EXTRA_PRICE_TYPE, req.getPriceType());
        cashier.putExtra(EXTRA_PAYLOAD, req.getDeveloperPayload());
        Status status = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", cashier);
        return CompletedTask.success(new PurchaseIntentResult(OrderStatusCode.ORDER_STATE_SUCCESS, status));
    }

    @Override
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null, "no result");
        }
        if (!Iap.isPaying()) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null, null, "not paid");
        }
        String productId = data.getStringExtra(EXTRA_PRODUCT_ID);
        if (productId == null || productId.isEmpty()) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null, "no product id");
        }
        int priceType = data.getIntExtra(EXTRA_PRICE_TYPE, IapClient.PriceType.IN_APP_CONSUMABLE);
        String payload = data.getStringExtra(EXTRA_PAYLOAD);
        synchronized (OWNED) {
            for (Owned owned : OWNED.values()) {
                if (owned.productId.equals(productId)) {
                    return new PurchaseResultInfo(OrderStatusCode.ORDER_PRODUCT_OWNED, null, null,
                            "product already owned");
                }
            }
            String token = UUID.randomUUID().toString();
            String json;
            try {
                JSONObject purchase = new JSONObject();
                purchase.put("productId", productId);
                purchase.put("purchaseToken", token);
                purchase.put("purchaseState", 0);
                purchase.put("orderId", "order-" + (++orderCount));
                if (payload != null) {
                    purchase.put("developerPayload", payload);
                }
                json = purchase.toString();
            } catch (JSONException e) {
                return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null, null, e.getMessage());
            }
            OWNED.put(token, new Owned(productId, priceType, json));
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, json, null, null);
        }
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
