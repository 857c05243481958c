package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

import com.ixtevo.common.api.listener.ExitListener;
import com.ixtevo.common.api.listener.LoginListener;
import com.ixtevo.common.api.listener.LogoutListener;

public interface AccountCallbacks {
    void login2(Activity activity, LoginListener loginListener);

    void exit2(Activity activity, ExitListener acFireflySDK);

    void logout2(Activity activity, LogoutListener acFireflySDK);
}
