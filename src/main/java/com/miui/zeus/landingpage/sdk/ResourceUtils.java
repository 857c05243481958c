/*
 * Finds resource ids by name and type in the app's package, using the context stored by init.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package.
 */
public class ResourceUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        // init must run first, or appContext is null here; an unknown name gives 0 rather than an
        // error.
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }
}
