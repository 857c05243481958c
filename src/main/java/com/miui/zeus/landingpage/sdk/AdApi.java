/*
 * Ad calls a game makes, each taking the activity to show in and a listener matching the ad kind;
 * every interstitial variant reports through InterstitialAdListener. None of them takes a slot,
 * whereas every AdManager call takes an AdsConfig.Slot.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;

/**
 * The ad calls a game makes on the plug-in.
 */
public interface AdApi {
    void showPatchAd(Activity activity, InterstitialAdListener interstitialAdListener);

    void showRewarded(Activity activity, RewardedAdListener rewardedAdListener);

    void showFloatAd(Activity activity, FloatAdListener floatAdListener);

    void showStartInterstitial(Activity activity, InterstitialAdListener interstitialAdListener);

    void showBanner(Activity activity, BannerAdListener bannerAdListener);

    void showInterstitial(Activity activity, InterstitialAdListener interstitialAdListener);

    void showAutomaticInterstitialAd(Activity activity, InterstitialAdListener interstitialAdListener);

    void showAccountInterstitial(Activity activity, InterstitialAdListener interstitialAdListener);
}
