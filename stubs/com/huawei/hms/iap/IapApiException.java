// Stand-in for the HMS IAP SDK's IapApiException: a failed IAP call.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private static final long serialVersionUID = 1L;

    public IapApiException(Status status) {
        super(status);
    }
}
