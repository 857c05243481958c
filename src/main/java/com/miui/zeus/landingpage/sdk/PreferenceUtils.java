/*
 * Keeps SDK flags in one private SharedPreferences file shared by every key.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String FILE_NAME = "firefly_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk later, so a getBoolean
        // right afterwards already sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
