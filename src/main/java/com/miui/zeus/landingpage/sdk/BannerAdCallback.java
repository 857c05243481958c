/*
 * Channel-side banner events: shown, clicked, closed, or failed with a code.
 */
package com.miui.zeus.landingpage.sdk;

public interface BannerAdCallback {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
