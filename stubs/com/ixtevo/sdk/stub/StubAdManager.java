/*
 * Each ad kind is drawn locally as a coloured TextView and nothing is fetched, so no error
 * callback is ever invoked. The native, automatic and patch kinds all go through showFull as
 * full-screen blocks, while the native banner, like the banner, gets no close callback and stays
 * shown.
 */
package com.ixtevo.sdk.stub;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.landingpage.sdk.FloatingView;
import com.miui.zeus.landingpage.sdk.Logger;
import com.miui.zeus.landingpage.sdk.AdsConfig;
import com.miui.zeus.landingpage.sdk.AdManager;
import com.miui.zeus.landingpage.sdk.BannerAdCallback;
import com.miui.zeus.landingpage.sdk.InterstitialAdCallback;
import com.miui.zeus.landingpage.sdk.NativeAdCallback;
import com.miui.zeus.landingpage.sdk.RewardedAdCallback;
import com.miui.zeus.landingpage.sdk.SplashAdCallback;

/**
 * Stand-in for the channel's ad network. Each call shows a plain placeholder, a block of the ad kind's own colour
 * with its name and ids, and reports onShow; SHOW_MILLIS later the placeholder goes and onClose is reported
 * (rewarded: onRewarded first). Banners stay shown. A click on a placeholder reports onClick.
 */
public class StubAdManager implements AdManager {
    public static final long SHOW_MILLIS = 3000;
    private static final int FULL = ViewGroup.LayoutParams.MATCH_PARENT;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void showSplash(Activity activity, ViewGroup container, AdsConfig.Slot slot, SplashAdCallback listener) {
        show(container, new FrameLayout.LayoutParams(FULL, FULL), "splash", slot, 0xFF1565C0,
                listener::onShow, listener::onClick, listener::onClose);
    }

    @Override
    public void showBanner(Activity activity, AdsConfig.Slot slot, BannerAdCallback listener) {
        show(content(activity), new FrameLayout.LayoutParams(FULL, 150, Gravity.BOTTOM), "banner", slot, 0xFF2E7D32,
                listener::onShow, listener::onClick, null);
    }

    @Override
    public void showRewarded(Activity activity, AdsConfig.Slot slot, final RewardedAdCallback listener) {
        show(content(activity), new FrameLayout.LayoutParams(FULL, FULL), "rewarded", slot, 0xFFB34700,
                listener::onShow, listener::onClick, () -> {
                    listener.onRewarded();
                    listener.onClose();
                });
    }

    @Override
    public void showInterstitial(Activity activity, AdsConfig.Slot slot, InterstitialAdCallback listener) {
        show(content(activity), new FrameLayout.LayoutParams(FULL, FULL), "interstitial", slot, 0xFF6A1B9A,
                listener::onShow, listener::onClick, listener::onClose);
    }

    @Override
    public void showNativeSplash(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        showFull(activity, "native splash", slot, 0xFF01579B, listener);
    }

    @Override
    public void showAutomaticInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        showFull(activity, "automatic interstitial", slot, 0xFF4527A0, listener);
    }

    @Override
    public void showNativeBanner(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        show(content(activity), new FrameLayout.LayoutParams(FULL, 150, Gravity.BOTTOM), "native banner", slot,
                0xFF33691E, listener::onShow, listener::onClick, null);
    }

    @Override
    public void showNativeInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        showFull(activity, "native interstitial", slot, 0xFF880E4F, listener);
    }

    @Override
    public void showAutomaticSplash(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        showFull(activity, "automatic splash", slot, 0xFF283593, listener);
    }

    @Override
    public void showPatchInterstitial(Activity activity, AdsConfig.Slot slot, NativeAdCallback listener) {
        showFull(activity, "patch interstitial", slot, 0xFF4E342E, listener);
    }

    @Override
    public void showFloat(Activity activity, FloatingView floatingView, AdsConfig.Slot slot, NativeAdCallback listener) {
        // Clears the floating view first, so repeated calls keep a single placeholder in it.
        floatingView.removeAllViews();
        show(floatingView, new FrameLayout.LayoutParams(160, 160), "float", slot, 0xFFC62828,
                listener::onShow, listener::onClick, listener::onClose);
    }

    @Override
    public void preloadRewarded(Activity activity, AdsConfig.Slot slot) {
        // Preloading only logs the slot ids; nothing is fetched or cached for a later
        // showRewarded.
        Logger.info("channel preloads the rewarded ad " + slot.getIds());
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void showFull(Activity activity, String kind, AdsConfig.Slot slot, int color, NativeAdCallback listener) {
        show(content(activity), new FrameLayout.LayoutParams(FULL, FULL), kind, slot, color,
                listener::onShow, listener::onClick, listener::onClose);
    }

    /**
     * Adds the placeholder to the parent and reports onShow; onClose, where given, follows SHOW_MILLIS later.
     */
    private void show(final ViewGroup parent, ViewGroup.LayoutParams params, String kind, AdsConfig.Slot slot, int color,
                      Runnable onShow, final Runnable onClick, final Runnable onClose) {
        final TextView placeholder = new TextView(parent.getContext());
        placeholder.setText(kind + " ad " + slot.getIds());
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(color);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(view -> onClick.run());
        parent.addView(placeholder, params);
        onShow.run();
        if (onClose != null) {
            handler.postDelayed(() -> {
                parent.removeView(placeholder);
                onClose.run();
            }, SHOW_MILLIS);
        }
    }
}
