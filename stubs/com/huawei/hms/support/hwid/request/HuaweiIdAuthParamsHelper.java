// Stand-in for the HMS account SDK's HuaweiIdAuthParamsHelper: builds HuaweiIdAuthParams.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        if (params == null) {
            throw new IllegalArgumentException("params is null");
        }
    }

    // The authorization code is what the stand-in's sign-in always returns.
    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
