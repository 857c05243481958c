package com.ixtevo.sdk.stub;

import android.app.Activity;

import com.ixtevo.common.api.data.UserInfo;
import com.miui.zeus.landingpage.sdk.DeviceIdProvider;
import com.miui.zeus.landingpage.sdk.b9;
import com.miui.zeus.landingpage.sdk.c9;
import com.miui.zeus.landingpage.sdk.d9;
import com.miui.zeus.landingpage.sdk.u8;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in: the device's ANDROID_ID is the user, with a fresh token at each login.
 */
public class StubAccountService implements u8 {
    @Override
    public void b(Activity activity, c9 listener) {
        String deviceId = DeviceIdProvider.getDeviceId(activity);
        listener.onSuccess(new UserInfo(deviceId, "player-" + deviceId, UUID.randomUUID().toString()));
    }

    @Override
    public void c(Activity activity, d9 listener) {
        listener.onSuccess();
    }

    @Override
    public void a(Activity activity, b9 listener) {
        listener.exit();
    }
}
