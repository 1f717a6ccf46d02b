/*
 * Keeps a user ID and a role ID in private SharedPreferences. initialize must store a Context
 * first; until then every getter and setUserInfo throws IllegalStateException.
 */
package com.caldario.u3d;

import android.content.Context;
import android.content.SharedPreferences;

public class User {
    private static final String PREF_NAME = "user_prefs";
    private static final String KEY_UID = "uid";
    private static final String KEY_ROLEID = "roleid";
    private static Context context;

    public static void initialize(Context context) {
        // Keeping the application context means no Activity is held by this static field.
        User.context = context.getApplicationContext();
    }

    private static SharedPreferences getSharedPreferences() {
        if (context == null) {
            throw new IllegalStateException("未初始化，如要上报error请先调用User.initiate.");
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getUid() {
        String defUid = getSharedPreferences().getString(KEY_UID, null);
        // A missing value comes back as the four-letter string "null", never a null reference.
        return defUid == null ? "null" : defUid;
    }

    public static String getRoleid() {
        String defRoleid = getSharedPreferences().getString(KEY_ROLEID, null);
        return defRoleid == null ? "null" : defRoleid;
    }

    public static void setUserInfo(String uid, String roleid) {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in this file first, so each call replaces the whole record; a
        // null argument leaves that key absent, which the getters then report as "null".
        editor.clear();
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_ROLEID, roleid);
        editor.apply();
    }
}
