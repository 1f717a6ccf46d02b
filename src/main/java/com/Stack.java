package com;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads system settings.
 */
public final class Stack {

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
