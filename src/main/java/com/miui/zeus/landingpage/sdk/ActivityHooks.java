package com.miui.zeus.landingpage.sdk;

/**
 * The plug-in hears the game activity's lifecycle.
 */
public interface ActivityHooks extends PluginLifecycleListener {
}
