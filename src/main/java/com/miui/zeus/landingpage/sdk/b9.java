package com.miui.zeus.landingpage.sdk;

public interface b9 {
    void exit();
}
