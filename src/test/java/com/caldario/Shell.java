/*
 * Test helpers that start activities as Robolectric controllers, either from the launch intent or
 * from the intent an activity last started, so that tests can chain screens as the phone would.
 * exitStatus lets a test survive System.exit, and logged searches the captured log.
 */
package com.caldario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives the app as the phone would: starts activities from their intents and catches the
 * System.exit that ends the process.
 */
public final class Shell {

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. Its class is loaded and checked to be an
        // Activity, so a wrong target fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its MAIN/LAUNCHER intent, as the phone's launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The view that the activity's layout names so. */
    public static TextView view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Starts the next activity that the given one asked for. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity also removes that intent from the queue, so each call follows a
        // fresh one. If nothing was started, start fails on the null intent.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Runs the action and returns the status it passed to System.exit, or null if it did not exit. */
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        // checkPermission is left empty so that every other check passes, including restoring the
        // old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit and unwinds out of the action; the catch below then sees
                // that a status was set and swallows the exception.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
            // Runs whatever the action posted to the main looper, since the exit may come from a
            // posted task.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /** Whether any log line so far contains the text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
