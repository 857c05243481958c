package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The channel's account service.
 */
public interface u8 {
    void b(Activity activity, c9 listener);

    void c(Activity activity, d9 listener);

    void a(Activity activity, b9 listener);
}
