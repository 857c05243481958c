/*
 * Hooks a plug-in implements so the game activity can forward each of its callbacks. Every hook
 * receives the activity, and its other parameters mirror the matching Activity method, e.g.
 * onActivityResult's request code, result code and data intent.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A plug-in's lifecycle listener: each hook is one of the game activity's callbacks.
 */
public interface PluginLifecycleListener {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onAttachedToWindow(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDetachedFromWindow(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onDestroy(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onNewIntent(Activity activity, Intent intent);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
