/*
 * Declares the three account operations: login, exit and logout. Each takes the current Activity
 * and reports its outcome through the matching listener.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

import com.ixtevo.common.api.listener.ExitListener;
import com.ixtevo.common.api.listener.LoginListener;
import com.ixtevo.common.api.listener.LogoutListener;

public interface AccountCallbacks {
    void login(Activity activity, LoginListener loginListener);

    void exit(Activity activity, ExitListener exitListener);

    void logout(Activity activity, LogoutListener logoutListener);
}
