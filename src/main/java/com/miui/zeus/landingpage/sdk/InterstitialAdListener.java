/*
 * Game-facing interstitial events, matching InterstitialAdCallback method for method.
 */
package com.miui.zeus.landingpage.sdk;

public interface InterstitialAdListener {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
