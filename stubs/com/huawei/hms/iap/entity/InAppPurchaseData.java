// Stand-in for the HMS IAP SDK's InAppPurchaseData: parses a purchase's JSON string.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads only productId, purchaseToken and purchaseState from the JSON, unlike the HMS class, which
 * exposes many more purchase fields.
 */
public class InAppPurchaseData {
    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String iapData) throws JSONException {
        if (iapData == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject json = new JSONObject(iapData);
        productId = json.optString("productId", null);
        purchaseToken = json.optString("purchaseToken", null);
        purchaseState = json.optInt("purchaseState", PurchaseState.INITIALIZED);
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public interface PurchaseState {
        int INITIALIZED = Integer.MIN_VALUE;
        int PURCHASED = 0;
        int CANCELED = 1;
        int REFUNDED = 2;
        int PENDING = 3;
    }
}
