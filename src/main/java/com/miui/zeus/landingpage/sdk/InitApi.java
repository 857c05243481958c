/*
 * The plug-in's init call, reporting success or a coded failure.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

import com.ixtevo.common.api.listener.InitListener;

public interface InitApi {
    void init(Activity activity, InitListener callback);
}
