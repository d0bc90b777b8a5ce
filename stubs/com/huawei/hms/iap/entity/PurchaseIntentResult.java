// Stand-in for the HMS IAP SDK's PurchaseIntentResult: a return code, and a Status whose
// resolution opens the cashier page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult extends Result {
    private final int returnCode;

    public PurchaseIntentResult(int returnCode, Status status) {
        this.returnCode = returnCode;
        setStatus(status);
    }

    public int getReturnCode() {
        return returnCode;
    }
}
