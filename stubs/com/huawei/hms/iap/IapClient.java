// Stand-in for the HMS IAP SDK's IapClient: the in-app purchase calls the game makes.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public interface IapClient {

    Task<IsEnvReadyResult> isEnvReady();

    Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq purchaseIntentReq);

    Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq);

    Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq ownedPurchasesReq);

    PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data);

    /**
     * Only IN_APP_CONSUMABLE (0) is declared here, while the HMS SDK's PriceType also has
     * IN_APP_NONCONSUMABLE (1) and IN_APP_SUBSCRIPTION (2).
     */
    interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }
}
