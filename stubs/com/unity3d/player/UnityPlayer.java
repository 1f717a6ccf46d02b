// Stand-in for the Unity engine's player view: the engine is not part of this project. It shows a
// solid placeholder where the game would draw, and logs the messages that the game's scripts
// would receive.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x21, 0x5E, 0x3A));
    }

    /**
     * No script runs here, unlike Unity, which calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, "SendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
