package com.miui.zeus.landingpage.sdk;

public interface b8 {
    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String message);

    void onRewarded();
}
