/*
 * Logs messages at error level under one fixed tag.
 */
package gamelib.util;

import android.util.Log;

public class DevLog {
    private static final String Tag = "DevLog";

    public static void e(String msg) {
        Log.e(Tag, msg);
    }
}
