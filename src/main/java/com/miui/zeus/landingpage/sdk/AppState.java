/*
 * Holds process-wide SDK state: the app id and key from manifest metadata, the last resumed
 * activity, the user and the server session. initialize must run first, from the Application. It
 * registers the lifecycle tracking and loads the credentials that ApiClient reads for every
 * request. init then fetches game info once and caches it as the session, so later calls succeed
 * at once while a session exists.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.common.api.listener.InitListener;

import java.lang.ref.WeakReference;

public class AppState {
    private String appId;
    private String appKey;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AppState instance;
    /**
     * Held weakly so a tracked activity can still be garbage collected after it is gone.
     */
    private WeakReference<Activity> currentActivity;
    private UserInfo userInfo;
    private UserSession session;

    private void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the reference, so it points at the activity that most
                // recently came to the foreground.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        // Returns null once the referenced activity has been collected.
        return currentActivity.get();
    }

    public void init(Activity activity, final InitListener listener) {
        // The session works as a cache: when one exists, the listener succeeds without a network
        // call; otherwise the game info response becomes the session.
        if (getSession() != null) {
            listener.onSuccess();
        } else {
            ApiClient.getInstance().fetchGameInfo(activity, new ResponseCallback() {
                @Override
                public void onSuccess(String url, Object responseObject) {
                    // The response here is the decrypted payload from ApiClient, handed to
                    // UserSession as text.
                    UserSession session = new UserSession(responseObject.toString());
                    AppState.this.setSession(session);
                    listener.onSuccess();
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    // Every failure is reported with code -1 and the throwable's text.
                    listener.onFailed(-1, error.toString());
                }
            });
        }
    }

    /**
     * Must run before any request, because buildParams reads the id and key loaded here.
     */
    public void initialize(Application application) {
        Context context = application.getApplicationContext();
        registerActivityCallbacks(application);
        appId = MetaDataReader.getMetaData(context, "FIREFLY_SDK_APP_ID");
        appKey = MetaDataReader.getMetaData(context, "FIREFLY_SDK_APP_KEY");
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSession(UserSession session) {
        this.session = session;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public UserSession getSession() {
        return session;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
