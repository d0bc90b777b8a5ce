// Stand-in for the HMS account SDK's AuthHuaweiId: a signed-in account, here just its authorization code.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String authorizationCode;

    public AuthHuaweiId(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
