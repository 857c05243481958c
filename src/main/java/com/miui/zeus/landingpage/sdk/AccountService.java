package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The channel's account service.
 */
public interface AccountService {
    void b(Activity activity, PluginLoginCallback listener);

    void c(Activity activity, PluginLogoutCallback listener);

    void a(Activity activity, PluginExitCallback listener);
}
