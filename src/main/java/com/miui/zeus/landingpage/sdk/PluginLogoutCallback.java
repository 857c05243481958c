/*
 * Tells the SDK the channel's logout has finished; no failure case.
 */
package com.miui.zeus.landingpage.sdk;

public interface PluginLogoutCallback {
    void onSuccess();
}
