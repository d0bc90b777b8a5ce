/*
 * Sends analytics through the Umeng SDK. preInit stores the application and pre-initializes the
 * SDK, and init later reuses that stored application, so preInit must run first. Both read the app
 * key from the manifest meta-data and the channel from StickConfig at the moment of each call.
 */
package com.google.stick;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng analytics: preInit at start, init only after the protocol is agreed.
 */
public class UmengUtils {
    static Application mApp;

    /**
     * Returns null when the package info lookup fails, and the SDK then gets a null key.
     */
    private static String appKey() {
        try {
            ApplicationInfo info = mApp.getPackageManager().getApplicationInfo(
                    mApp.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void preInit(Application app) {
        mApp = app;
        UMConfigure.preInit(app, appKey(), StickConfig.UMENG_CHANNEL);
    }

    public static void init() {
        UMConfigure.init(mApp, appKey(), StickConfig.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Sends the event with a one-entry map from label to value.
     */
    public static void onEvent2(Context context, String id, String label, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(label, value);
        MobclickAgent.onEvent(context, id, map);
    }
}
