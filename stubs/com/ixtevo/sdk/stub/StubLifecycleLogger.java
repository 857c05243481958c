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
    public void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode, activity);
    }

    @Override
    public void b(Activity activity) {
        log("onAttachedToWindow", activity);
    }

    @Override
    public void c(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity);
    }

    @Override
    public void d(Activity activity) {
        log("onDetachedFromWindow", activity);
    }

    @Override
    public void e(Activity activity) {
        log("onStop", activity);
    }

    @Override
    public void f(Activity activity) {
        log("onPause", activity);
    }

    @Override
    public void g(Activity activity) {
        log("onRestart", activity);
    }

    @Override
    public void h(Activity activity) {
        log("onStart", activity);
    }

    @Override
    public void i(Activity activity) {
        log("onDestroy", activity);
    }

    @Override
    public void j(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus, activity);
    }

    @Override
    public void k(Activity activity, Intent intent) {
        log("onNewIntent", activity);
    }

    @Override
    public void l(Activity activity) {
        log("onResume", activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, activity);
    }
}
