/*
 * Game-facing rewarded ad events, matching RewardedAdCallback method for method.
 */
package com.miui.zeus.landingpage.sdk;

public interface RewardedAdListener {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);

    void onRewarded();
}
