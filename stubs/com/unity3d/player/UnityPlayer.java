// Stand-in for Unity's engine class (the engine is not rebuilt): records and logs the messages the code sends it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, as "gameObject.method(arg)", so that a run can read it. */
    public static final List<String> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        sentMessages.add(message);
        Log.i("UnityPlayer", message);
    }
}
