/*
 * Fills the base's fields with stub parts; init succeeds immediately.
 */
package com.ixtevo.sdk.stub;

import android.app.Activity;

import com.ixtevo.sdk.base.AdPluginBase;
import com.miui.zeus.landingpage.sdk.PluginInitCallback;

/**
 * Stand-in for a channel plug-in: the channel's ad network and sign-in are not rebuilt here. Its ad manager shows
 * plain placeholder views, its account service signs the device in, and a listener logs each lifecycle hook.
 */
public class StubChannelPlugin extends AdPluginBase {
    public StubChannelPlugin() {
        adManager = new StubAdManager();
        accountService = new StubAccountService();
        pluginListeners.add(new StubLifecycleLogger());
    }

    @Override
    protected void initSdk(Activity activity, PluginInitCallback callback) {
        callback.onSuccess();
    }
}
