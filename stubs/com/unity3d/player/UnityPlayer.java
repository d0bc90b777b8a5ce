// Stand-in for the Unity Android player's UnityPlayer. There is no engine here: a message sent
// to the game is logged under the tag "Unity" as obj.method(message), and that log is the record.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("Unity", obj + "." + method + "(" + message + ")");
    }
}
