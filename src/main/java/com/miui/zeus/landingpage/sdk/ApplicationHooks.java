/*
 * Lets a plug-in take part in the application's attachBaseContext.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Application;
import android.content.Context;

public interface ApplicationHooks {
    void attachBaseContext(Application app, Context base);
}
