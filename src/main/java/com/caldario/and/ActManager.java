/*
 * Keeps the one activity last passed to setActivity in a static field, for helpers that need it or
 * its application context, and logs each permission answer that the game activity forwards. Code
 * that reads it needs setActivity to have run first.
 */
package com.caldario.and;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Holds the game's current activity. The game activity registers itself in its onCreate.
 */
public final class ActManager {
    private static final String TAG = "ActManager";
    private static Activity activity;

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Index i of grantResults answers permissions[i]; a denial logs, for example, "request
            // 1: android.permission.READ_PHONE_STATE denied".
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.d(TAG, "request " + requestCode + ": " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
