package com.miui.zeus.landingpage.sdk;

import com.ixtevo.common.api.data.UserInfo;

public interface c9 {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String message);
}
