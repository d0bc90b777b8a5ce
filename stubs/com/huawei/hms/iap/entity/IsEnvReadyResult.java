// Stand-in for the HMS IAP SDK's IsEnvReadyResult: the answer to isEnvReady, a Status only.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Result;

public class IsEnvReadyResult extends Result {
}
