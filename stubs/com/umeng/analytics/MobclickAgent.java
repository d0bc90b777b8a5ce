// Stand-in for the Umeng analytics SDK's MobclickAgent: records page and custom events
// in the log under the tag "Umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("Umeng", "onEvent " + eventId + " " + map);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
