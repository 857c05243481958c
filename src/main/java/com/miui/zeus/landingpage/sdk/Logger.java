/*
 * Writes SDK messages to the Android log at debug, info and error level under one shared tag, so
 * they can be filtered together.
 */
package com.miui.zeus.landingpage.sdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "FireflySDK";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
