/*
 * Reads the package name, label and version name once, from the application context of
 * ActManager's activity, and caches them in a single instance created on first use. It also reads
 * the phone's line number when allowed. getInstance needs the game activity to have been set
 * first.
 */
package com.caldario.sys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.caldario.and.ActManager;

/**
 * Facts about the installed app and the device, read from the app's context.
 */
public final class WGSystem {
    private static WGSystem instance;

    public String bundleId;
    public String appName;
    public String appVersion;

    private WGSystem(Context context) {
        PackageManager pm = context.getPackageManager();
        bundleId = context.getPackageName();
        appName = context.getApplicationInfo().loadLabel(pm).toString();
        try {
            // If the package cannot be found, appVersion stays null while the other fields are
            // filled.
            appVersion = pm.getPackageInfo(bundleId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static synchronized WGSystem getInstance() {
        if (instance == null) {
            instance = new WGSystem(ActManager.getContext());
        }
        return instance;
    }

    /**
     * Returns the device's line number, or "" without READ_PHONE_STATE or when it has none.
     */
    public String GetLine1Number(Activity activity) {
        // checkCallingOrSelfPermission covers this app's own grant, so the telephony service is
        // reached only after the permission has been given.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        return number == null ? "" : number;
    }
}
