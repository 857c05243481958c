/*
 * Reads one manifest meta-data value of the app's own package and returns it as text, so numbers
 * and booleans come back in string form.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataReader {
    /**
     * The value of the application's manifest meta-data entry, as a String; null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getMetaData: " + e.getMessage());
            return null;
        }
    }
}
