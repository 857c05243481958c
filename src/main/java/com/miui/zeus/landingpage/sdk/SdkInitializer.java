/*
 * Entry points for the host app. init runs once from the Application to set up resources and
 * AppState. login first makes sure the game session exists, then hands over to LoginHelper.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ixtevo.common.api.listener.InitListener;
import com.ixtevo.common.listener.EventCallback;

public class SdkInitializer {
    /**
     * Read once when the class loads, so later changes to the configured channel are not seen.
     */
    private static final String channelName;

    static {
        channelName = SdkConfig.getInstance().getChannel();
    }

    public static String getChannel() {
        return channelName;
    }

    public static void login(final Activity activity, final EventCallback callback) {
        AppState.getInstance().init(activity, new InitListener() {
            @Override
            public void onFailed(int code, String msg) {
                // A failed session fetch shows a network toast and reports failure without any
                // error detail.
                Toast.makeText(activity,"请检测网络是否正常",Toast.LENGTH_SHORT).show();
                callback.onFailed();
            }

            @Override
            public void onSuccess() {
                LoginHelper.getInstance().login(activity, callback);
            }
        });
    }

    public static void init(Application application) {
        Context context = application.getApplicationContext();
        ResourceUtils.init(context);
        AppState.getInstance().initialize(application);
        Logger.info("versionCode:109,versionName:1.0.9");
    }
}
