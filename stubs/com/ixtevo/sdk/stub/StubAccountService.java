/*
 * Login gives the device id as user and a new UUID token; logout and exit answer immediately.
 */
package com.ixtevo.sdk.stub;

import android.app.Activity;

import com.ixtevo.common.api.data.UserInfo;
import com.miui.zeus.landingpage.sdk.DeviceIdProvider;
import com.miui.zeus.landingpage.sdk.PluginExitCallback;
import com.miui.zeus.landingpage.sdk.PluginLoginCallback;
import com.miui.zeus.landingpage.sdk.PluginLogoutCallback;
import com.miui.zeus.landingpage.sdk.AccountService;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in: the device's ANDROID_ID is the user, with a fresh token at each login.
 */
public class StubAccountService implements AccountService {
    @Override
    public void login(Activity activity, PluginLoginCallback listener) {
        String deviceId = DeviceIdProvider.getDeviceId(activity);
        listener.onSuccess(new UserInfo(deviceId, "player-" + deviceId, UUID.randomUUID().toString()));
    }

    @Override
    public void logout(Activity activity, PluginLogoutCallback listener) {
        listener.onSuccess();
    }

    @Override
    public void exit(Activity activity, PluginExitCallback listener) {
        listener.exit();
    }
}
