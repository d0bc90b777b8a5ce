// Stand-in for the Huawei PPS ads SDK entry point: a singleton that remembers the log and
// user-info switches. There is no ad server, so nothing else needs setting up.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public final class HiAd {
    private static final String TAG = "HiAd";
    private static HiAd instance;

    private final Context context;
    private boolean logEnabled;
    private int logLevel = Log.INFO;
    private boolean userInfoEnabled;

    private HiAd(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd(context);
        }
        return instance;
    }

    public void initLog(boolean enable, int level) {
        logEnabled = enable;
        logLevel = level;
        Log.i(TAG, "initLog enable=" + enable + " level=" + level + " package=" + context.getPackageName());
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
        Log.i(TAG, "enableUserInfo " + enable + " (log " + logEnabled + ", level " + logLevel + ")");
    }
}
