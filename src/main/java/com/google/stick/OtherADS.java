package com.google.stick;

import android.app.Activity;
import android.app.Application;

/**
 * Hooks for ad SDKs other than the channel's. This build has none besides the Huawei channel's
 * ads (huawei.income.HiAdApi), so each hook does nothing.
 */
public class OtherADS {
    public static void init_other_ads(Application app) {
    }

    public static void init_activity(Activity activity) {
    }

    public static void init_enter_game() {
    }
}
