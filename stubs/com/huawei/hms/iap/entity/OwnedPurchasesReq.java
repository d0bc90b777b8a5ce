// Stand-in for the HMS IAP SDK's OwnedPurchasesReq: asks for owned purchases of one price type.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }
}
