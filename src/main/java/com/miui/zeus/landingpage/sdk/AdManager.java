/*
 * Channel-side ad calls: each show takes the activity, the AdsConfig.Slot whose ids and settings
 * apply, and a callback. The native and automatic variants all report through NativeAdCallback
 * instead of a type-specific callback.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The channel's ad manager.
 */
public interface AdManager {
    void showSplash(Activity activity, ViewGroup container, AdsConfig.Slot slot, SplashAdCallback listener);

    void showBanner(Activity activity, AdsConfig.Slot slot, BannerAdCallback listener);

    void showRewarded(Activity activity, AdsConfig.Slot slot, RewardedAdCallback listener);

    void showInterstitial(Activity activity, AdsConfig.Slot slot, InterstitialAdCallback listener);

    void showNativeSplash(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    void showAutomaticInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    void showNativeBanner(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    void showNativeInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    void showAutomaticSplash(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    void showPatchInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener);

    /**
     * The only call taking a FloatingView, passed in by the caller along with the slot.
     */
    void showFloat(Activity activity, FloatingView floatingView, AdsConfig.Slot slot, NativeAdCallback listener);

    /**
     * Takes no callback, so whether the preload worked is never reported back to the caller.
     */
    void preloadRewarded(Activity activity, AdsConfig.Slot slot);
}
