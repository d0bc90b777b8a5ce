// Stand-in for the HMS IAP SDK's ConsumeOwnedPurchaseResult: the return code of a consumption.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final int returnCode;

    public ConsumeOwnedPurchaseResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
