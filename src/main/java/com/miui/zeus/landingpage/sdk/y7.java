package com.miui.zeus.landingpage.sdk;

public interface y7 {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);
}
