// Stand-in for the Umeng common SDK's UMConfigure: records the set-up calls it is given
// in the log under the tag "Umeng". The push secret itself is not logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
        Log.i("Umeng", "preInit appkey=" + appkey + " channel=" + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType,
            String pushSecret) {
        Log.i("Umeng", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType
                + " pushSecret=" + (pushSecret == null ? "null" : "set"));
    }
}
