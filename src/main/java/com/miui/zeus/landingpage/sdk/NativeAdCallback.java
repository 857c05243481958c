/*
 * Events of native and automatic ads: shown, clicked, closed, or failed.
 */
package com.miui.zeus.landingpage.sdk;

public interface NativeAdCallback {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
