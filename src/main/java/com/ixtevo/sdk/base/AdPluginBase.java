/*
 * Bridges a game's ad, login, logout, exit and lifecycle calls to an ad manager and an account
 * service, leaving SDK start-up to a subclass's initSdk. Most public show methods read the
 * AppState session, branch on the mode string ("examine" or "online"; other modes do nothing),
 * then check the slot's enabled flag, wait since initTime and delay. They then hand off to a
 * private method that runs its guards, calls adManager and forwards events to the caller's
 * listener. init or initAd sets initTime, and a successful online init starts self-rescheduling
 * automatic tasks on a main-thread Handler. Nothing here assigns adManager or accountService.
 */
package com.ixtevo.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.common.api.listener.ExitListener;
import com.ixtevo.common.api.listener.InitListener;
import com.ixtevo.common.api.listener.LoginListener;
import com.ixtevo.common.api.listener.LogoutListener;
import com.miui.zeus.landingpage.sdk.InterstitialAdListener;
import com.miui.zeus.landingpage.sdk.PluginInitCallback;
import com.miui.zeus.landingpage.sdk.RewardedAdListener;
import com.miui.zeus.landingpage.sdk.PluginExitCallback;
import com.miui.zeus.landingpage.sdk.SplashAdListener;
import com.miui.zeus.landingpage.sdk.PluginLoginCallback;
import com.miui.zeus.landingpage.sdk.PluginLogoutCallback;
import com.miui.zeus.landingpage.sdk.AdsConfig;
import com.miui.zeus.landingpage.sdk.ActivityHooks;
import com.miui.zeus.landingpage.sdk.Logger;
import com.miui.zeus.landingpage.sdk.ApplicationHooks;
import com.miui.zeus.landingpage.sdk.InitApi;
import com.miui.zeus.landingpage.sdk.AccountCallbacks;
import com.miui.zeus.landingpage.sdk.AdApi;
import com.miui.zeus.landingpage.sdk.SdkUtils;
import com.miui.zeus.landingpage.sdk.ResponseCallback;
import com.miui.zeus.landingpage.sdk.ApiClient;
import com.miui.zeus.landingpage.sdk.FloatingView;
import com.miui.zeus.landingpage.sdk.AppState;
import com.miui.zeus.landingpage.sdk.AdManager;
import com.miui.zeus.landingpage.sdk.PluginLifecycleListener;
import com.miui.zeus.landingpage.sdk.AccountService;
import com.miui.zeus.landingpage.sdk.BannerAdCallback;
import com.miui.zeus.landingpage.sdk.InterstitialAdCallback;
import com.miui.zeus.landingpage.sdk.NativeAdCallback;
import com.miui.zeus.landingpage.sdk.BannerAdListener;
import com.miui.zeus.landingpage.sdk.RewardedAdCallback;
import com.miui.zeus.landingpage.sdk.FloatAdListener;
import com.miui.zeus.landingpage.sdk.SplashAdCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdPluginBase implements InitApi, AdApi, AccountCallbacks, ApplicationHooks, ActivityHooks {
    /**
     * Every lifecycle hook below walks this list in insertion order and forwards its arguments
     * unchanged. Nothing in this class adds to it, so with an empty list the hooks only log.
     */
    protected List<PluginLifecycleListener> pluginListeners = new ArrayList<PluginLifecycleListener>();
    /**
     * Each private show method ends in a call on this. It is not assigned in this class, so a
     * subclass must set it before the first show that gets past its guards, or that call throws
     * NullPointerException.
     */
    protected AdManager adManager;
    /**
     * exit and the channel paths of login and logout go through this. Like adManager, only a
     * subclass can set it.
     */
    protected AccountService accountService;

    // Set at init; ads are held back until the slot's configured time since then has passed
    private long initTime = 0;


    // Shows the float ad and schedules itself again every 15 seconds
    private final Runnable floatAdRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The activity comes from AppState.getInstance().getCurrentActivity() again on every run; it is not kept from the call
            // that started the loop.
            showNativeFloatAd(AppState.getInstance().getCurrentActivity());
            // The next run is posted even when showNativeFloatAd rejected this round, so once
            // started the chain reports to floatAdListener every 15000 ms. The only cancel in this
            // class is showFloatAd removing a pending copy right before it posts a fresh one.
            runDelayed(this, 15000);
        }
    };
    /**
     * init posts this once after a successful online start. After that only
     * showAutomaticInterstitial posts it again, so the loop lives only as long as each round ends
     * in a repost.
     */
    private final Runnable automaticInterstitialTask = new Runnable() {
        @Override
        public void run() {
            showAutomaticInterstitial(AppState.getInstance().getCurrentActivity());
        }
    };
    /**
     * Mirrors automaticInterstitialTask for splash ads: init queues the first run, and only
     * showAutomaticSplash queues later ones.
     */
    private final Runnable automaticSplashTask = new Runnable() {
        @Override
        public void run() {
            showAutomaticSplash(AppState.getInstance().getCurrentActivity());
        }
    };

    /**
     * Subclasses start their SDK here and must report through callback. init and initAd relay
     * onSuccess and onFailed to the caller's InitListener, and init also starts mode-specific work
     * on success.
     */
    protected abstract void initSdk(Activity activity, PluginInitCallback callback);

    /**
     * runDelayed creates this on first use, bound to the main Looper, so every delayed task in
     * this class runs on the main thread. It stays null until something is posted, which is why
     * showFloatAd checks it before removeCallbacks.
     */
    private Handler mainHandler;

    /**
     * Delays are in milliseconds. Callers convert seconds with (long) (seconds * 1000), which
     * truncates, so 2.5 becomes 2500 and 0.0004 becomes 0.
     */
    protected void runDelayed(Runnable task, long delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(task, delayMillis);
    }


    /**
     * Reached only from showSplash. Unlike the banner and interstitial paths, it has no
     * empty-source or rate-limit check: the duplicate-call guard is the single gate before
     * adManager receives the container and slot.
     */
    private void showSplashAd(final Activity activity, ViewGroup container, final SplashAdListener splashAdPluginListener) {
        Logger.debug("pluginSplashAd() called with: activity = [" + activity + "], splashAdPluginListener = [" + splashAdPluginListener + "]");
        if (SdkUtils.isDuplicateCall("pluginSplashAd")) {
            splashAdPluginListener.onFailed(1004, "重复展示");
            return;
        }
        // The slot is read from the session at call time, not cached between calls.
        AdsConfig.Slot slot = AppState.getInstance().getSession().getAds().getSplashAd();
        // Each event goes straight to the given listener. In showSplash that listener is a wrapper
        // that turns onClose and onFailed into a native splash attempt.
        adManager.showSplash(activity, container, slot, new SplashAdCallback() {
            @Override
            public void onShow() {
                splashAdPluginListener.onShow();
            }


            @Override
            public void onClick() {
                splashAdPluginListener.onClick();
            }

            @Override
            public void onClose() {
                splashAdPluginListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                splashAdPluginListener.onFailed(code, message);
            }
        });
    }

    /**
     * Login has two stages: the channel login through accountService, then verifyLogin against the
     * server. The caller's onSuccess fires only after the server check, while a channel failure
     * reaches loginListener with the channel's own code and message.
     */
    private void doLogin(final Activity activity, final LoginListener loginListener) {
        accountService.login(activity, new PluginLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                verifyLogin(activity, userInfo, loginListener);
            }

            @Override
            public void onFailed(int code, String message) {
                loginListener.onFailed(code, message);
            }
        });
    }

    /**
     * The callback implements only onSuccess, so the caller either hears success or hears nothing.
     */
    private void doLogout(Activity activity, final LogoutListener logoutListener) {
        accountService.logout(activity, new PluginLogoutCallback() {
            @Override
            public void onSuccess() {
                logoutListener.onSuccess();
            }
        });
    }

    /**
     * The checks run in a fixed order, each failing with 1004 before adManager is reached: a null
     * or empty source list, then SdkUtils.isDuplicateCall on the method's key, then SdkUtils.isRateLimited with the slot's
     * getSettings().getLimit(). The other show methods follow the same order.
     */
    private void showBannerAd(final Activity activity, final BannerAdListener bannerAdListener) {
        Logger.debug("pluginBannerAd() called with: activity = [" + activity + "], bannerAdListener = [" + bannerAdListener + "]");
        if (AppState.getInstance().getSession().getAds().getBannerAd().getIds() == null || AppState.getInstance().getSession().getAds().getBannerAd().getIds().size() < 1) {
            bannerAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginBannerAd")) {
            bannerAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginBannerAd", AppState.getInstance().getSession().getAds().getBannerAd().getSettings().getLimit())) {
            bannerAdListener.onFailed(1004, "重复展示");
            return;
        }
        adManager.showBanner(activity, AppState.getInstance().getSession().getAds().getBannerAd(), new BannerAdCallback() {
            @Override
            public void onShow() {
                bannerAdListener.onShow();
            }

            @Override
            public void onClick() {
                bannerAdListener.onClick();
            }

            @Override
            public void onClose() {
                bannerAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                bannerAdListener.onFailed(code, message);
            }
        });
    }

    /**
     * Uses the same guard order as showBannerAd, on the rewarded slot with the key
     * pluginRewardedAd. showRewarded decides the mode, enabled flag and wait before this is
     * reached.
     */
    private void showRewardedAd(final Activity activity, final RewardedAdListener rewardedAdListener) {
        Logger.debug("pluginRewardedAd() called with: activity = [" + activity + "], rewardedAdListener[" + rewardedAdListener + "]");
        if (AppState.getInstance().getSession().getAds().getRewardedAd().getIds() == null || AppState.getInstance().getSession().getAds().getRewardedAd().getIds().size() < 1) {
            rewardedAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginRewardedAd")) {
            rewardedAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginRewardedAd", AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().getLimit())) {
            rewardedAdListener.onFailed(1004, "重复展示");
            return;
        }
        // Besides the four common events, onRewarded is forwarded as its own event, separate from
        // onClose.
        adManager.showRewarded(activity, AppState.getInstance().getSession().getAds().getRewardedAd(), new RewardedAdCallback() {
            @Override
            public void onShow() {
                rewardedAdListener.onShow();
            }

            @Override
            public void onClick() {
                rewardedAdListener.onClick();
            }

            @Override
            public void onClose() {
                rewardedAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                rewardedAdListener.onFailed(code, message);
            }

            @Override
            public void onRewarded() {
                rewardedAdListener.onRewarded();
            }
        });
    }

    /**
     * showSplash uses this as either the follow-up or the only splash. As with showSplashAd, only
     * the duplicate-call guard runs before adManager, and no container is passed.
     */
    private void showNativeSplashAd(final Activity activity, final SplashAdListener splashAdPluginListener) {
        Logger.debug("pluginNativeSplashAd() called with: activity = [" + activity + "], splashAdPluginListener = [" + splashAdPluginListener + "]");
        if (SdkUtils.isDuplicateCall("pluginNativeSplashAd")) {
            splashAdPluginListener.onFailed(1004, "重复展示");
            return;
        }
        AdsConfig.Slot slot = AppState.getInstance().getSession().getAds().getNativeSplashAd();
        adManager.showNativeSplash(activity, slot, new NativeAdCallback() {
            @Override
            public void onShow() {
                splashAdPluginListener.onShow();
            }


            @Override
            public void onClick() {
                splashAdPluginListener.onClick();
            }

            @Override
            public void onClose() {
                splashAdPluginListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                splashAdPluginListener.onFailed(code, message);
            }
        });
    }

    /**
     * The slot is passed in, so start, account, automatic and the session's getInterstitialAd() configs all run through
     * here. They share the one key "pluginInterstitialAd" for the SdkUtils checks.
     */
    private void showInterstitialAd(final Activity activity, AdsConfig.Slot slot, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("pluginInterstitialAd() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        if (slot.getIds() == null || slot.getIds().size() < 1) {
            interstitialAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginInterstitialAd")) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginInterstitialAd", slot.getSettings().getLimit())) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        adManager.showInterstitial(activity, slot, new InterstitialAdCallback() {
            @Override
            public void onShow() {
                interstitialAdListener.onShow();
            }

            @Override
            public void onClick() {
                interstitialAdListener.onClick();
            }

            @Override
            public void onClose() {
                interstitialAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                interstitialAdListener.onFailed(code, message);
            }
        });
    }

    /**
     * This is a substring match, not equality: it returns true as soon as any name from SdkUtils.getInstalledPackageNames
     * appears inside the game's package list. An empty list gives false.
     */
    private boolean isAccountAllowed(Activity activity) {
        List<String> packageNames = SdkUtils.getInstalledPackageNames(activity);
        String gamePackages = AppState.getInstance().getSession().getGame().getPackages();
        for (String packageName : packageNames) {
            // Example: with gamePackages "com.a.game,com.b.game", an installed "com.a" matches
            // because it is a substring. A null getPackages() throws NullPointerException as soon
            // as the installed list has an entry.
            if (gamePackages.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Driven by automaticInterstitialTask with the activity AppState reports at run time. There is
     * no caller listener, so each branch only decides whether the task is posted again, and when.
     */
    private void showAutomaticInterstitial(final Activity activity) {
        Logger.debug("pluginAutomaticInterstitial() called with: activity = [" + activity + "]");
        if (AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getIds() == null || AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getIds().size() < 1) {
            // This returns without rescheduling, so a missing or empty source list ends the
            // automatic loop. Only init() starts it again.
            return;
        }
        // Its own key, pluginAutomaticInterstitial, keeps this loop's SdkUtils checks apart from
        // the pluginInterstitialAd key that showInterstitialAd uses.
        if (SdkUtils.isDuplicateCall("pluginAutomaticInterstitial")) {
            // Example: getInterval() 30.0 gives a retry after (long) (30.0 * 1000) = 30000 ms.
            double interval = AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getInterval();
            // Skipped rounds retry after the slot's getInterval() seconds.
            runDelayed(automaticInterstitialTask, (long) (interval * 1000));
            return;
        }
        if (SdkUtils.isRateLimited("pluginAutomaticInterstitial", AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getLimit())) {
            double interval = AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getInterval();
            runDelayed(automaticInterstitialTask, (long) (interval * 1000));
            return;
        }
        // This compares milliseconds since init with the slot's getWait() value. Inside that window the
        // round is pushed back rather than dropped.
        if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getWait()) {
            double interval = AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getInterval();
            runDelayed(automaticInterstitialTask, (long) (interval * 1000));
            return;
        }
        // The automatic slot goes to adManager. The ad events have no listener to reach on this
        // path, so they only steer the loop.
        adManager.showAutomaticInterstitial(activity, AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd(), new NativeAdCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                // Only onClose queues the next round. onShow and onFailed do nothing, so once a
                // show fails the automatic loop stops until init() schedules it again.
                double interval = AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getInterval();
                runDelayed(automaticInterstitialTask, (long) (interval * 1000));
            }
        });
    }

    /**
     * Uses the same guard order as showBannerAd, but on the native banner slot with the key
     * pluginNativeBannerAd, so the two banner kinds are checked under separate SdkUtils keys.
     */
    private void showNativeBannerAd(Activity activity, final BannerAdListener bannerAdListener) {
        Logger.debug("pluginNativeBannerAd() called with: activity = [" + activity + "], bannerAdListener = [" + bannerAdListener + "]");
        if (AppState.getInstance().getSession().getAds().getNativeBannerAd().getIds() == null || AppState.getInstance().getSession().getAds().getNativeBannerAd().getIds().size() < 1) {
            bannerAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginNativeBannerAd")) {
            bannerAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginNativeBannerAd", AppState.getInstance().getSession().getAds().getNativeBannerAd().getSettings().getLimit())) {
            bannerAdListener.onFailed(1004, "重复展示");
            return;
        }
        adManager.showNativeBanner(activity, AppState.getInstance().getSession().getAds().getNativeBannerAd(), new NativeAdCallback() {
            @Override
            public void onShow() {
                bannerAdListener.onShow();
            }

            @Override
            public void onClick() {
                bannerAdListener.onClick();
            }

            @Override
            public void onClose() {
                bannerAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                bannerAdListener.onFailed(code, message);
            }
        });
    }

    /**
     * The start, account, automatic and regular native interstitial paths all pass their slot
     * here. They share the key pluginNativeAd for the SdkUtils checks.
     */
    private void showNativeAd(Activity activity, final AdsConfig.Slot slot, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("pluginNativeAd() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        if (slot.getIds() == null || slot.getIds().size() < 1) {
            interstitialAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginNativeAd")) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginNativeAd", slot.getSettings().getLimit())) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        // The caller's slot object goes to showNativeInterstitial unchanged.
        adManager.showNativeInterstitial(activity, slot, new NativeAdCallback() {
            @Override
            public void onShow() {
                interstitialAdListener.onShow();
            }


            @Override
            public void onClick() {
                System.out.println("==================1=====222222222222222222222");
                interstitialAdListener.onClick();
                interstitialAdListener.onClose();
                System.out.println("==================1=====end222222222222222222222");
            }

            @Override
            public void onClose() {
                interstitialAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                interstitialAdListener.onFailed(code, message);
            }
        });
    }

    /**
     * The splash counterpart of showAutomaticInterstitial, run by automaticSplashTask. It has the
     * same order of checks and reposts, but works on getAutomaticSplashAd() with the key
     * pluginAutomaticSplash.
     */
    private void showAutomaticSplash(final Activity activity) {
        Logger.debug("pluginAutomaticSplash() called with: activity = [" + activity + "]");
        if (AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getIds() == null || AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getIds().size() < 1) {
            // A missing or empty source list returns without reposting, which ends the splash loop
            // until init runs again.
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginAutomaticSplash")) {
            double interval = AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getInterval();
            runDelayed(automaticSplashTask, (long) (interval * 1000));
            return;
        }
        if (SdkUtils.isRateLimited("pluginAutomaticSplash", AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getLimit())) {
            double interval = AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getInterval();
            runDelayed(automaticSplashTask, (long) (interval * 1000));
            return;
        }
        // Example: with init at T and getWait() 60000, a round at T+20000 gives 20000 < 60000, so
        // it reposts after getInterval() seconds instead of showing.
        if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getWait()) {
            double interval = AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getInterval();
            runDelayed(automaticSplashTask, (long) (interval * 1000));
            return;
        }
        adManager.showAutomaticSplash(activity, AppState.getInstance().getSession().getAds().getAutomaticSplashAd(), new NativeAdCallback() {
            @Override
            public void onShow() {
            }


            // A failure posts nothing, so the splash loop stops here until init schedules it
            // again.
            @Override
            public void onFailed(int code, String message) {
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                // As in the interstitial loop, only onClose queues the next round, after getInterval()
                // seconds.
                double interval = AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getInterval();
                runDelayed(automaticSplashTask, (long) (interval * 1000));
            }
        });
    }

    /**
     * Reached only from showPatchAd. It uses the same guard order as showInterstitialAd, but under
     * its own key pluginPatchInterstitial and with the slot showPatchAd built from the
     * patchAdvertisingAd entry.
     */
    private void showPatchInterstitial(final Activity activity, final AdsConfig.Slot slot, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("pluginPatchInterstitial() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        if (slot.getIds() == null || slot.getIds().size() < 1) {
            interstitialAdListener.onFailed(1004, "广告参数为空");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginPatchInterstitial")) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        if (SdkUtils.isRateLimited("pluginPatchInterstitial", slot.getSettings().getLimit())) {
            interstitialAdListener.onFailed(1004, "重复展示");
            return;
        }
        adManager.showPatchInterstitial(activity, slot, new NativeAdCallback() {
            @Override
            public void onShow() {
                interstitialAdListener.onShow();
            }


            @Override
            public void onClick() {
                interstitialAdListener.onClick();
            }

            @Override
            public void onClose() {
                interstitialAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                interstitialAdListener.onFailed(code, message);
            }
        });
    }

    /**
     * Set true only in showNativeFloatAd after its guards pass. Nothing in this class resets it,
     * so it stays true for the rest of this instance's life.
     */
    private boolean floatAdShown = false;
    /**
     * Created on the first float show that passes its guards, then reused by every refresh.
     * onDestroy removes its overlay.
     */
    private FloatingView floatAdView;
    /**
     * Holds the listener from the most recent accepted showFloatAd call. Every refresh round
     * reports to it, rejections included.
     */
    private FloatAdListener floatAdListener;

    /**
     * Called once directly from showFloatAd, then by floatAdRefreshTask every 15000 ms. It takes
     * no listener parameter, so all results go to the stored floatAdListener, and a rejection here
     * does not stop the refresh chain.
     */
    private void showNativeFloatAd(final Activity activity) {
        Logger.debug("pluginNativeFloatAd() called with: activity = [" + activity + "]");
        if (AppState.getInstance().getSession().getAds().getNativeFloatAd().getIds() == null || AppState.getInstance().getSession().getAds().getNativeFloatAd().getIds().size() < 1) {
            // Every rejection here goes to the stored floatAdListener with -1, not 1004. showFloatAd() must
            // have stored it before the first run, or this throws NullPointerException.
            floatAdListener.onFailed(-1, "暂无广告");
            return;
        }
        if (SdkUtils.isDuplicateCall("pluginNativeFloatAd")) {
            floatAdListener.onFailed(-1, "暂无广告");
            return;
        }
        if (SdkUtils.isRateLimited("pluginNativeFloatAd", AppState.getInstance().getSession().getAds().getNativeFloatAd().getSettings().getLimit())) {
            floatAdListener.onFailed(-1, "暂无广告");
            return;
        }
        // Example: with getWait() 10000, a first call 3000 ms after init is rejected with -1. The
        // refresh at 18000 ms passes, since 18000 is not less than 10000.
        if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getNativeFloatAd().getSettings().getWait()) {
            floatAdListener.onFailed(-1, "暂无广告");
            return;
        }
        // The view is built once and reused for every refresh until onDestroy() tears it down.
        if (floatAdView == null) {
            // The view is bound to the activity of the first passing call. Later refreshes pass
            // the current activity to adManager but keep this view.
            floatAdView = new FloatingView(activity);
            floatAdView.showOverlay();
        }

        // The flag is set only after all checks pass, just before the request. From then on showFloatAd()
        // refuses new float sessions.
        floatAdShown = true;
        adManager.showFloat(activity, floatAdView, AppState.getInstance().getSession().getAds().getNativeFloatAd(), new NativeAdCallback() {
            @Override
            public void onShow() {
                floatAdListener.onShow();
            }


            @Override
            public void onClick() {
                floatAdListener.onClick();
            }

            @Override
            public void onClose() {
                floatAdListener.onClose();
            }

            @Override
            public void onFailed(int code, String message) {
                floatAdListener.onFailed(code, message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        // Listeners get the result in list order. Nothing here catches exceptions, so one that
        // throws stops the remaining listeners.
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        Logger.info("onAttachedToWindow");
        // The window attach is only forwarded; this class keeps no state from it.
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onAttachedToWindow(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.debug("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        Logger.info("onDetachedFromWindow");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onDetachedFromWindow(activity);
        }
    }

    public void initAd(final Activity activity, final InitListener callback) {
        Logger.debug("initAd() called with: activity = [" + activity + "], callback = [" + callback + "]");
        // This sets the same start time as init() but ignores the mode and queues no automatic tasks.
        initTime = System.currentTimeMillis();

        // initTime is stamped before initSdk, so every wait check counts from this call, not from
        // when the SDK reports success.
        initSdk(activity, new PluginInitCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    @Override
    public void onStop(Activity activity) {
        Logger.info("onStop");
        // onStop only fans out. Tasks already queued on mainHandler keep running while the
        // activity is stopped.
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onStop(activity);
        }
    }

    public void showSplash(final Activity activity, ViewGroup container, final SplashAdListener splashAdListener) {
        // showSplash has no mode branch. The splash slot is tried first when it is enabled, and
        // the native splash is the fallback after both its close and its failure.
        if (AppState.getInstance().getSession().getAds().getSplashAd().getSettings().isEnabled()) {
            showSplashAd(activity, container, new SplashAdListener() {

                @Override
                public void onShow() {
                    splashAdListener.onShow();
                }

                @Override
                public void onClick() {
                    splashAdListener.onClick();
                }

                @Override
                public void onClose() {
                    // The caller's onClose is not called here; the caller's next close or failure
                    // comes from the native splash. So a caller can see onShow from the splash
                    // followed by onFailed from the native splash.
                    showNativeSplashAd(activity, splashAdListener);
                }

                @Override
                public void onFailed(int code, String message) {
                    // This fallback does not check the native splash's enabled flag, unlike the
                    // else-if branch below. The caller sees a failure only from the native splash,
                    // with that splash's code.
                    showNativeSplashAd(activity, splashAdListener);
                }
            });
        } else if (AppState.getInstance().getSession().getAds().getNativeSplashAd().getSettings().isEnabled()) {
            showNativeSplashAd(activity, splashAdListener);
        } else {
            // With neither slot enabled, the caller gets -1 at once and adManager is not called.
            splashAdListener.onFailed(-1, "暂无广告");
        }

    }

    @Override
    public void onPause(Activity activity) {
        Logger.info("onPause");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.info("onRestart");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Logger.info("onStart");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onStart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.info("onDestroy");
        // This runs before the listener fan-out and the process kill, so it is the only point
        // where floatAdView.removeOverlay() is called on the reused float view.
        if (floatAdView != null) {
            floatAdView.removeOverlay();
        }
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onDestroy(activity);
        }

        // killProcess ends the whole app process right after the listeners return, so any tasks
        // still queued on mainHandler never run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.debug("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.info("onNewIntent");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.info("onResume");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onResume(activity);
        }
    }

    @Override
    public void showPatchAd(final Activity activity, final InterstitialAdListener interstitialAdListener) {
        // A new AdsConfig.Slot is built from the config entry on every call, so config changes apply from
        // the next call.
        final AdsConfig.Slot slot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("patchAdvertisingAd"));
        // showPatchAd has no mode branch, so both modes check enabled, wait and delay here. A
        // disabled slot or a too-early call reports -1, while guard failures inside
        // showPatchInterstitial report 1004.
        if (slot.getSettings().isEnabled()) {
            if (System.currentTimeMillis() - initTime < slot.getSettings().getWait()) {
                interstitialAdListener.onFailed(-1, "暂无广告");
                return;
            }
            // getDelay() is the delay in seconds before showing: 3 gives 3000 ms. Zero or less shows at
            // once on the calling thread.
            double interval = slot.getSettings().getDelay();
            // Example: getDelay() 1.5 posts the show 1500 ms later on the main thread. The slot
            // built above is captured, so config changes made during the delay do not reach it.
            if (interval > 0) {
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPatchInterstitial(activity, slot, interstitialAdListener);
                    }
                }, (long) (interval * 1000));
            } else {
                showPatchInterstitial(activity, slot, interstitialAdListener);
            }
        } else {
            interstitialAdListener.onFailed(-1, "暂无广告");
        }
    }

    @Override
    public void init(final Activity activity, final InitListener callback) {
        Logger.debug("init() called with: activity = [" + activity + "], callback = [" + callback + "]");
        // As in initAd, this is stamped before initSdk. A second init moves the start time and so
        // reopens every wait window.
        initTime = System.currentTimeMillis();
        initSdk(activity, new PluginInitCallback() {
            @Override
            public void onSuccess() {
                // Mode-specific work runs only after initSdk succeeds; on failure nothing is
                // preloaded or scheduled. A mode matching neither case still reaches
                // callback.onSuccess, with no extra work.
                switch (AppState.getInstance().getSession().getGame().getMode()) {
                    // examine mode only preloads the rewarded slot and starts no automatic loop.
                    case "examine":
                        if (AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().isEnabled()) {
                            Logger.debug("  ============================onSuccess====888====");
                            adManager.preloadRewarded(activity, AppState.getInstance().getSession().getAds().getRewardedAd());
                        }
                        break;
                    case "online":
                        // Posting reuses the shared task objects without removing earlier posts,
                        // so a repeated successful init queues these automatic tasks again beside
                        // any pending copies.
                        if (AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().isEnabled()) {
                            // The first automatic interstitial runs getInterval() seconds after a successful
                            // init. Later rounds are queued by showAutomaticInterstitial itself.
                            double interstitialDelay = AppState.getInstance().getSession().getAds().getAutomaticInterstitialAd().getSettings().getInterval();
                            runDelayed(automaticInterstitialTask, (long) (interstitialDelay * 1000));
                        }
                        if (AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().isEnabled()) {
                            // Example: getInterval() 45.0 posts the first automatic splash 45000
                            // ms after success. Later rounds are posted by showAutomaticSplash.
                            double splashDelay = AppState.getInstance().getSession().getAds().getAutomaticSplashAd().getSettings().getInterval();
                            runDelayed(automaticSplashTask, (long) (splashDelay * 1000));
                        }
                        if (AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().isEnabled()) {
                            // Online mode also preloads the rewarded slot, after the automatic
                            // tasks are queued. The preload is separate from showRewarded's own
                            // wait check.
                            adManager.preloadRewarded(activity, AppState.getInstance().getSession().getAds().getRewardedAd());
                        }
                        break;
                    default:
                        break;
                }
                // The caller hears success once the mode work is queued; the timed tasks
                // themselves run later.
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    @Override
    public void showRewarded(Activity activity, final RewardedAdListener rewardedAdListener) {
        Logger.debug("showRewarded() called with: activity = [" + activity + "], rewardedAdListener = [" + rewardedAdListener + "]");
        // examine shows by the enabled flag alone. online checks the wait before the flag, and any
        // other mode returns without calling the listener.
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                if (AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().isEnabled()) {
                    showRewardedAd(activity, rewardedAdListener);
                    return;
                } else {
                    rewardedAdListener.onFailed(-1, "暂无广告");
                    return;
                }
            case "online":
                // Example: with getWait() 60000, a call 20000 ms after init gets -1 with no
                // adManager call, while a call at 70000 ms goes on to the enabled check.
                if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().getWait()) {
                    rewardedAdListener.onFailed(-1, "暂无广告");
                    return;
                } else {
                    if (AppState.getInstance().getSession().getAds().getRewardedAd().getSettings().isEnabled()) {
                        showRewardedAd(activity, rewardedAdListener);
                    } else {
                        rewardedAdListener.onFailed(-1, "暂无广告");
                    }
                    return;
                }
            default:
                // An unknown mode leaves rewardedAdListener without any callback.
                break;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult");
        for (PluginLifecycleListener pluginListener : pluginListeners) {
            pluginListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void login(final Activity activity, final LoginListener callback) {
        Logger.debug("login() called with: callback = [" + callback + "]");
        // examine always takes the channel login. online chooses among the channel login, a
        // package-gated login and a local default user, and any other mode calls nothing.
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                doLogin(activity, callback);
                break;
            case "online":
                if (AppState.getInstance().getSession().getAccount().isChannelLogin()) {
                    doLogin(activity, callback);
                } else {
                    // With package checks off, the caller gets a default UserInfo built locally
                    // with an empty token, and neither accountService nor the server is called.
                    if (!AppState.getInstance().getSession().getAccount().isCheckPackages()) {
                        UserInfo userInfo = new UserInfo("fireflyUser", "默认账号", "");
                        callback.onSuccess(userInfo);
                    } else if (isAccountAllowed(activity)) {
                        doLogin(activity, callback);
                    } else {
                        UserInfo userInfo = new UserInfo("fireflyUser", "默认账号", "");
                        callback.onSuccess(userInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void exit(Activity activity, final ExitListener callback) {
        Logger.debug("exit() called with: activity = [" + activity + "], callback = [" + callback + "]");
        // exit has no mode branch. The caller's exit runs only when accountService calls back its
        // own exit.
        accountService.exit(activity, new PluginExitCallback() {
            @Override
            public void exit() {
                callback.exit();
            }
        });
    }

    @Override
    public void logout(Activity activity, final LogoutListener callback) {
        Logger.debug("logout() called with: callback = [" + callback + "]");
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                // examine always logs out through accountService, and an unknown mode gives no
                // callback.
                doLogout(activity, callback);
                break;
            case "online":
                // Logout goes to accountService only when isChannelLogin() is set. Otherwise success is
                // reported without calling it.
                if (AppState.getInstance().getSession().getAccount().isChannelLogin()) {
                    doLogout(activity, callback);
                } else {
                    callback.onSuccess();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showFloatAd(Activity activity, FloatAdListener floatAdListener) {
        // floatAdShown is only ever set to true in this class, so after one show passes its
        // checks, every later call gets 广告已展示. If the first show is rejected, the flag stays false
        // and a second call starts the one refresh chain again.
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                floatAdListener.onFailed(-1, "暂无广告");
                break;
            case "online":
                if (AppState.getInstance().getSession().getAds().getNativeFloatAd().getSettings().isEnabled() && !floatAdShown) {
                    // The listener is stored before the first show so that showNativeFloatAd and
                    // later refreshes can report to it. The refresh chain reads this field, not a
                    // parameter.
                    this.floatAdListener = floatAdListener;
                    showNativeFloatAd(activity);
                    // Clearing any pending copy first keeps a single chain when an earlier call
                    // started one but its first show was rejected, leaving floatAdShown false.
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(floatAdRefreshTask);
                    }
                    // The first refresh runs 15000 ms after this direct show, the same interval
                    // the task reposts itself at.
                    runDelayed(floatAdRefreshTask, 15000);
                } else {
                    floatAdListener.onFailed(-1, "广告已展示");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showStartInterstitial(final Activity activity, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("showAccountInterstitial() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        // Both slots are built from named entries on each call and captured by the delayed
        // runnables, so a delayed show uses the config as it was at call time.
        final AdsConfig.Slot startSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("startInterstitialAd"));
        final AdsConfig.Slot nativeStartSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("nativeStartInterstitialAd"));
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                // examine uses only the plain start slot and skips the wait and delay.
                if (startSlot.getSettings().isEnabled()) {
                    showInterstitialAd(activity, startSlot, interstitialAdListener);
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            case "online":
                // online prefers the native start slot and uses the plain start slot only when the
                // native one is disabled. Each slot is checked against its own wait and delay.
                if (nativeStartSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < nativeStartSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    // Example: getDelay() 2.0 shows the native start interstitial 2000 ms later. A
                    // value of 0 or below shows it at once on the calling thread.
                    double interval = nativeStartSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd(activity, nativeStartSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showNativeAd(activity, nativeStartSlot, interstitialAdListener);
                    }
                } else if (startSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < startSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = startSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialAd(activity, startSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showInterstitialAd(activity, startSlot, interstitialAdListener);
                    }
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showBanner(Activity activity, BannerAdListener bannerAdListener) {
        Logger.debug("showBanner() called with: activity = [" + activity + "], bannerAdListener = [" + bannerAdListener + "]");
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                if (AppState.getInstance().getSession().getAds().getBannerAd().getSettings().isEnabled()) {
                    showBannerAd(activity, bannerAdListener);
                } else {
                    bannerAdListener.onFailed(-1, "暂无广告");
                }
                break;
            case "online":
                // Online prefers the native banner getNativeBannerAd() over getBannerAd(). Examine mode
                // only uses getBannerAd(), with no wait.
                if (AppState.getInstance().getSession().getAds().getNativeBannerAd().getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getNativeBannerAd().getSettings().getWait()) {
                        bannerAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    // Banners have no delay step, so once the wait has passed the show starts on
                    // the calling thread.
                    showNativeBannerAd(activity, bannerAdListener);
                } else if (AppState.getInstance().getSession().getAds().getBannerAd().getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getBannerAd().getSettings().getWait()) {
                        bannerAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    showBannerAd(activity, bannerAdListener);
                } else {
                    bannerAdListener.onFailed(-1, "暂无广告");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showInterstitial(final Activity activity, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("showInterstitial() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                if (AppState.getInstance().getSession().getAds().getInterstitialAd().getSettings().isEnabled()) {
                    showInterstitialAd(activity, AppState.getInstance().getSession().getAds().getInterstitialAd(), interstitialAdListener);
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            case "online":
                // Slot getNativeInterstitialAd() takes priority over getInterstitialAd() online. Examine
                // mode only ever uses getInterstitialAd() and skips the wait.
                if (AppState.getInstance().getSession().getAds().getNativeInterstitialAd().getSettings().isEnabled()) {
                    // Before any init, initTime is 0, so this difference is the full epoch time
                    // and the wait never blocks.
                    if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getNativeInterstitialAd().getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    // Example: getDelay() 0.5 posts the native show 500 ms later on the main
                    // thread.
                    double interval = AppState.getInstance().getSession().getAds().getNativeInterstitialAd().getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The slot is read from AppState again when the delay fires, so a config
                                // change made during the delay is used. The showStartInterstitial(),
                                // showAutomaticInterstitialAd() and showAccountInterstitial() paths keep the slot
                                // built at call time.
                                showNativeAd(activity, AppState.getInstance().getSession().getAds().getNativeInterstitialAd(), interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showNativeAd(activity, AppState.getInstance().getSession().getAds().getNativeInterstitialAd(), interstitialAdListener);
                    }
                } else if (AppState.getInstance().getSession().getAds().getInterstitialAd().getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < AppState.getInstance().getSession().getAds().getInterstitialAd().getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = AppState.getInstance().getSession().getAds().getInterstitialAd().getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialAd(activity, AppState.getInstance().getSession().getAds().getInterstitialAd(), interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showInterstitialAd(activity, AppState.getInstance().getSession().getAds().getInterstitialAd(), interstitialAdListener);
                    }
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only logs; no context or application state is kept.
     */
    @Override
    public void attachBaseContext(Application app, Context base) {
        Logger.debug("attachBaseContext() called with: base = [" + base + "]");
    }

    /**
     * The game calls this directly, unlike the timed showAutomaticInterstitial loop, and nothing
     * here schedules it again. Its slots come from the automaticInterstitialAd and
     * nativeAutomaticInterstitialAd entries, built fresh on each call.
     */
    @Override
    public void showAutomaticInterstitialAd(final Activity activity, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("=====automaticInterstitialAd() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        final AdsConfig.Slot interstitialSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("automaticInterstitialAd"));
        final AdsConfig.Slot nativeSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("nativeAutomaticInterstitialAd"));
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                // examine uses only the plain automatic slot and skips the wait and delay.
                if (interstitialSlot.getSettings().isEnabled()) {
                    showInterstitialAd(activity, interstitialSlot, interstitialAdListener);
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            case "online":
                // As in showStartInterstitial, online mode picks the native slot first and falls
                // back to the plain one only when the native slot is disabled.
                if (nativeSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < nativeSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = nativeSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd(activity, nativeSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showNativeAd(activity, nativeSlot, interstitialAdListener);
                    }
                } else if (interstitialSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < interstitialSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = interstitialSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialAd(activity, interstitialSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showInterstitialAd(activity, interstitialSlot, interstitialAdListener);
                    }
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same structure as showStartInterstitial, on the accountInterstitialAd and
     * nativeAccountInterstitialAd entries. The plain slot is held in the variable startSlot.
     */
    @Override
    public void showAccountInterstitial(final Activity activity, final InterstitialAdListener interstitialAdListener) {
        Logger.debug("showAccountInterstitial() called with: activity = [" + activity + "], interstitialAdListener = [" + interstitialAdListener + "]");
        final AdsConfig.Slot startSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("accountInterstitialAd"));
        final AdsConfig.Slot nativeSlot = new AdsConfig.Slot(AppState.getInstance().getSession().getAds().getEntry("nativeAccountInterstitialAd"));
        switch (AppState.getInstance().getSession().getGame().getMode()) {
            case "examine":
                if (startSlot.getSettings().isEnabled()) {
                    showInterstitialAd(activity, startSlot, interstitialAdListener);
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            case "online":
                if (nativeSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < nativeSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = nativeSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd(activity, nativeSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showNativeAd(activity, nativeSlot, interstitialAdListener);
                    }
                } else if (startSlot.getSettings().isEnabled()) {
                    if (System.currentTimeMillis() - initTime < startSlot.getSettings().getWait()) {
                        interstitialAdListener.onFailed(-1, "暂无广告");
                        return;
                    }
                    double interval = startSlot.getSettings().getDelay();
                    if (interval > 0) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitialAd(activity, startSlot, interstitialAdListener);
                            }
                        }, (long) (interval * 1000));
                    } else {
                        showInterstitialAd(activity, startSlot, interstitialAdListener);
                    }
                } else {
                    interstitialAdListener.onFailed(-1, "暂无广告");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses may override this. These three keys make up the map verifyLogin sends through
     * ApiClient.getInstance().gameLogin.
     */
    protected Map<String, Object> buildUserParams(Activity activity, UserInfo userInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Values come straight from the channel's UserInfo. A null from any getter is stored as
        // null, since HashMap accepts null values.
        params.put("uid", userInfo.getUserId());
        params.put("username", userInfo.getUserName());
        params.put("userToken", userInfo.getUserToken());
        return params;
    }

    /**
     * doLogin calls this after a channel success. The server's reply decides the identity: uid and
     * username come from the response JSON, while the token is kept from the channel's UserInfo.
     */
    protected void verifyLogin(Activity activity, final UserInfo userInfo, final LoginListener loginListener) {
        ApiClient.getInstance().gameLogin(activity, buildUserParams(activity, userInfo), new ResponseCallback() {
            @Override
            public void onSuccess(String message, Object t) {
                try {
                    // t.toString() must be JSON text with string-readable uid and username. A
                    // missing key or non-JSON reply raises JSONException and the caller gets 1004,
                    // while a null t throws NullPointerException, which this catch does not
                    // handle.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    UserInfo verifiedUserInfo = new UserInfo(jsonObject.getString("uid"), jsonObject.getString("username"), userInfo.getUserToken());
                    loginListener.onSuccess(verifiedUserInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginListener.onFailed(1004, "验签解析错误");
                }
            }

            @Override
            public void onFailure(String message, Throwable throwable) {
                // Transport or server errors reach the caller as 1004 with the throwable's
                // message, which can be null.
                loginListener.onFailed(1004, throwable.getMessage());
            }
        });
    }

}
