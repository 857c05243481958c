package com.miui.zeus.landingpage.sdk;

public interface d9 {
    void onSuccess();
}
