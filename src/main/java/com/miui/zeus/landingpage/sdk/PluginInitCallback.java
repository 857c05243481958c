/*
 * Channel plug-in init result: success, or failure with code and message.
 */
package com.miui.zeus.landingpage.sdk;

public interface PluginInitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
