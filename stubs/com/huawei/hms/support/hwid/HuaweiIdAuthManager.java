// Stand-in for the HMS account SDK's HuaweiIdAuthManager: hands out the sign-in service,
// reads the sign-in page's answer and remembers the signed-in account for the process.
// The sign-in page is started with action "com.huawei.hms.account.SIGN_IN" and answers with an Intent
// carrying the authorization code as the String extra "authorizationCode".
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.CompletedTask;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    private static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    private static final String EXTRA_AUTHORIZATION_CODE = "authorizationCode";
    private static final int SIGN_IN_FAILED = 2002;

    private static volatile AuthHuaweiId signedIn;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new Service();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_AUTHORIZATION_CODE);
        if (code == null || code.isEmpty()) {
            return CompletedTask.failure(new ApiException(new Status(SIGN_IN_FAILED, "sign in failed")));
        }
        AuthHuaweiId account = new AuthHuaweiId(code);
        signedIn = account;
        return CompletedTask.success(account);
    }

    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    private static final class Service implements HuaweiIdAuthService {
        @Override
        public Intent getSignInIntent() {
            return new Intent(SIGN_IN_ACTION);
        }

        @Override
        public Task<Void> cancelAuthorization() {
            signedIn = null;
            return CompletedTask.success(null);
        }
    }
}
