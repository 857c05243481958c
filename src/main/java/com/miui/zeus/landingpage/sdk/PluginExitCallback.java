/*
 * Tells the SDK the channel's exit flow has finished.
 */
package com.miui.zeus.landingpage.sdk;

public interface PluginExitCallback {
    void exit();
}
