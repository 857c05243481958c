package com.miui.zeus.landingpage.sdk;

public interface v8 {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
