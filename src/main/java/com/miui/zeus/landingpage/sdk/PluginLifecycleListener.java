package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A plug-in's lifecycle listener: each hook is one of the game activity's callbacks.
 */
public interface PluginLifecycleListener {
    void a(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void b(Activity activity);

    void c(Activity activity, Configuration newConfig);

    void d(Activity activity);

    void e(Activity activity);

    void f(Activity activity);

    void g(Activity activity);

    void h(Activity activity);

    void i(Activity activity);

    void j(Activity activity, boolean hasFocus);

    void k(Activity activity, Intent intent);

    void l(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
