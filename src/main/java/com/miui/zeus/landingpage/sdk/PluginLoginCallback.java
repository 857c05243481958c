/*
 * Channel login result: the user, or a failure code and message.
 */
package com.miui.zeus.landingpage.sdk;

import com.ixtevo.common.api.data.UserInfo;

public interface PluginLoginCallback {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String message);
}
