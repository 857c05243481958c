/*
 * Reports the logged-in user, or a failure code and message.
 */
package com.ixtevo.common.api.listener;

import com.ixtevo.common.api.data.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String msg);
}
