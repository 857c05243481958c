/*
 * Runs the login flow through a lazily created singleton. The first login on a device shows a
 * privacy dialog. Agreeing stores a flag in preferences, so later logins go straight to the
 * plug-in. The plug-in's LoginListener result is turned into the game's EventCallback, and on
 * success the user is stored in AppState.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.common.api.listener.LoginListener;
import com.ixtevo.common.listener.EventCallback;

public class LoginHelper {
    private static final String KEY_AGREE_PRIVACY = "FIREFLY_SDK_IS_AGREE_PRIVACY";

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return LoginHelper.SingletonHolder.instance;
    }

    /**
     * The holder class loads only on the first getInstance, so the instance is made once, lazily,
     * without locking.
     */
    private static final class SingletonHolder {
        static final LoginHelper instance = new LoginHelper();
    }

    /**
     * Asks for the privacy agreement until it is given, then logs in through the channel plug-in.
     */
    public void login(final Activity activity, final EventCallback callback) {
        if (PreferenceUtils.getBoolean(activity, KEY_AGREE_PRIVACY, false)) {
            pluginLogin(activity, callback);
            return;
        }
        // Needs the game info session already in AppState, since its privacy URL is what the
        // dialog shows.
        String privacyUrl = AppState.getInstance().getSession().getGame().getPrivacyUrl();
        new PrivacyDialog(activity, privacyUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before login starts, so the agreement stays recorded even if
                // this login fails.
                PreferenceUtils.putBoolean(activity, KEY_AGREE_PRIVACY, true);
                pluginLogin(activity, callback);
            }
        }).show();
    }

    private void pluginLogin(Activity activity, final EventCallback callback) {
        SdkConfig.getInstance().getPlugin().login(activity, new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                AppState.getInstance().setUserInfo(userInfo);
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                Logger.error("login failed: " + code + " " + msg);
                callback.onFailed();
            }
        });
    }
}
