// Stand-in for the HMS account SDK's HuaweiIdAuthService: starts a sign-in and revokes it.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public interface HuaweiIdAuthService {

    Intent getSignInIntent();

    Task<Void> cancelAuthorization();
}
