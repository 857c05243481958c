package com.miui.zeus.landingpage.sdk;

public interface x8 {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
