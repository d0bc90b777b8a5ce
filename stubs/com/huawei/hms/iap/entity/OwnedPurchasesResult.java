// Stand-in for the HMS IAP SDK's OwnedPurchasesResult: the owned, unconsumed purchases as JSON strings.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnedPurchasesResult {
    private final int returnCode;
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(int returnCode, List<String> inAppPurchaseDataList) {
        this.returnCode = returnCode;
        this.inAppPurchaseDataList = Collections.unmodifiableList(new ArrayList<String>(inAppPurchaseDataList));
    }

    public int getReturnCode() {
        return returnCode;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }
}
