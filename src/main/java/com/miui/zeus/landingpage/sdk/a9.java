package com.miui.zeus.landingpage.sdk;

public interface a9 {
    void onSuccess();

    void onFailed(int code, String message);
}
