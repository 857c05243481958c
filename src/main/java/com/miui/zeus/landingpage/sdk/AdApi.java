package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The ad calls a game makes on the plug-in.
 */
public interface AdApi {
    void m(Activity activity, InterstitialAdListener interstitialAdListener);

    void o(Activity activity, RewardedAdListener rewardedAdListener);

    void s(Activity activity, FloatAdListener floatAdListener);

    void t(Activity activity, InterstitialAdListener interstitialAdListener);

    void u(Activity activity, BannerAdListener bannerAdListener);

    void v(Activity activity, InterstitialAdListener interstitialAdListener);

    void y(Activity activity, InterstitialAdListener interstitialAdListener);

    void z(Activity activity, InterstitialAdListener interstitialAdListener);
}
