package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the engine that loads this plug-in): a message to a game
 * object is written to the Android log under tag "Unity" as "object method param".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String param) {
        // Only logs; Unity calls the object's method.
        Log.i("Unity", object + " " + method + " " + param);
    }
}
