package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The channel's ad manager.
 */
public interface s8 {
    void w(Activity activity, ViewGroup container, g8.a slot, z8 listener); // splash

    void s(Activity activity, g8.a slot, v8 listener); // banner

    void v(Activity activity, g8.a slot, y8 listener); // rewarded

    void q(Activity activity, g8.a slot, w8 listener); // interstitial

    void o(Activity activity, g8.a slot, x8 listener); // native splash

    void t(Activity activity, g8.a slot, x8 listener); // automatic interstitial

    void n(Activity activity, g8.a slot, x8 listener); // native banner

    void u(Activity activity, g8.a slot, x8 listener); // native interstitial

    void m(Activity activity, g8.a slot, x8 listener); // automatic splash

    void p(Activity activity, g8.a slot, x8 listener); // patch interstitial

    void r(Activity activity, FloatingView floatingView, g8.a slot, x8 listener); // float ad

    void x(Activity activity, g8.a slot); // preloads the rewarded ad
}
