/*
 * Every hook only writes one info log line naming the hook and the activity, with the request and
 * result codes or the focus flag where given; no hook changes state or forwards anything.
 */
package com.ixtevo.sdk.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.miui.zeus.landingpage.sdk.Logger;
import com.miui.zeus.landingpage.sdk.PluginLifecycleListener;

/**
 * Stand-in for the channel's lifecycle listener: logs each hook it hears.
 */
public class StubLifecycleLogger implements PluginLifecycleListener {
    private static void log(String hook, Activity activity) {
        Logger.info("channel " + hook + ": " + activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode, activity);
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        log("onAttachedToWindow", activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity);
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        log("onDetachedFromWindow", activity);
    }

    @Override
    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    @Override
    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus, activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity);
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, activity);
    }
}
