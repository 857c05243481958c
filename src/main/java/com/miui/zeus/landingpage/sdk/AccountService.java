/*
 * Login, logout and exit calls a channel account service answers, each reporting through its own
 * plug-in callback.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The channel's account service.
 */
public interface AccountService {
    void login(Activity activity, PluginLoginCallback listener);

    void logout(Activity activity, PluginLogoutCallback listener);

    void exit(Activity activity, PluginExitCallback listener);
}
