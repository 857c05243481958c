package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The channel's ad manager.
 */
public interface AdManager {
    void w(Activity activity, ViewGroup container, AdsConfig.a slot, SplashAdCallback listener); // splash

    void s(Activity activity, AdsConfig.a slot, BannerAdCallback listener); // banner

    void v(Activity activity, AdsConfig.a slot, RewardedAdCallback listener); // rewarded

    void q(Activity activity, AdsConfig.a slot, InterstitialAdCallback listener); // interstitial

    void o(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // native splash

    void t(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // automatic interstitial

    void n(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // native banner

    void u(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // native interstitial

    void m(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // automatic splash

    void p(Activity activity, AdsConfig.a slot, NativeAdCallback listener); // patch interstitial

    void r(Activity activity, FloatingView floatingView, AdsConfig.a slot, NativeAdCallback listener); // float ad

    void x(Activity activity, AdsConfig.a slot); // preloads the rewarded ad
}
