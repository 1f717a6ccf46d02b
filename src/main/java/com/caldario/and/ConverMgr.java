/*
 * Shows a short toast with the given text over ActManager's activity, posted to the UI thread so
 * that any thread may call it.
 */
package com.caldario.and;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short messages to the player.
 */
public final class ConverMgr {

    public static void showMessage(final String message) {
        final Activity activity = ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
