package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The ad calls a game makes on the plug-in.
 */
public interface l8 {
    void m(Activity activity, a8 interstitialAdListener);

    void o(Activity activity, b8 rewardedAdListener);

    void s(Activity activity, z7 floatAdListener);

    void t(Activity activity, a8 interstitialAdListener);

    void u(Activity activity, y7 bannerAdListener);

    void v(Activity activity, a8 interstitialAdListener);

    void y(Activity activity, a8 interstitialAdListener);

    void z(Activity activity, a8 interstitialAdListener);
}
