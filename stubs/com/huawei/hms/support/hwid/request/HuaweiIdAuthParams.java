// Stand-in for the HMS account SDK's HuaweiIdAuthParams: what a sign-in asks for.
// The stand-in's sign-in page always answers with an authorization code, so the params hold no options.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
