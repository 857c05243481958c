package com.ixtevo.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.common.api.listener.ExitListener;
import com.ixtevo.common.api.listener.InitListener;
import com.ixtevo.common.api.listener.LogoutListener;
import com.ixtevo.common.listener.EventCallback;
import com.ixtevo.sdk.TestSupport;
import com.ixtevo.sdk.base.AdPluginBase;
import com.ixtevo.sdk.stub.StubServer;
import com.miui.zeus.landingpage.sdk.AppState;
import com.miui.zeus.landingpage.sdk.ResourceUtils;
import com.miui.zeus.landingpage.sdk.SdkConfig;
import com.miui.zeus.landingpage.sdk.SdkInitializer;
import com.miui.zeus.landingpage.sdk.InterstitialAdListener;
import com.miui.zeus.landingpage.sdk.RewardedAdListener;
import com.miui.zeus.landingpage.sdk.SplashAdListener;
import com.miui.zeus.landingpage.sdk.BannerAdListener;
import com.miui.zeus.landingpage.sdk.FloatAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The example: a short game's part, with Robolectric as its Android host and the stand-ins of stubs/ as the SDK
 * server and the channel. It prints what each call reports. Run it with: mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Set only by the login callback's onSuccess; runUntil polls it, so the ads start only after
     * login has reported success.
     */
    private boolean loggedIn;

    /**
     * Prints each report of the SDK, behind the name of the call.
     */
    private class Report implements EventCallback, InitListener, LogoutListener, ExitListener, InterstitialAdListener,
            RewardedAdListener, SplashAdListener, BannerAdListener, FloatAdListener {
        /**
         * One Report satisfies every listener type the SDK takes, and each call gets a fresh one
         * whose label prefixes every printed line, e.g. "[game] splash: onShow".
         */
        private final String call;

        Report(String call) {
            this.call = call;
        }

        private void print(String what) {
            System.out.println("[game] " + call + ": " + what);
        }

        @Override
        public void onSuccess() {
            print("onSuccess");
        }

        @Override
        public void onFailed() {
            print("onFailed");
        }

        @Override
        public void onFailed(int code, String message) {
            print("onFailed " + code + " " + message);
        }

        @Override
        public void exit() {
            print("exit");
        }

        @Override
        public void onShow() {
            print("onShow");
        }

        @Override
        public void onClick() {
            print("onClick");
        }

        @Override
        public void onClose() {
            print("onClose");
        }

        @Override
        public void onRewarded() {
            print("onRewarded");
        }
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then, so
     * delayed callbacks fire without real waiting; unlike runUntil it never sleeps, so results
     * that background threads have not yet posted are not waited for.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void play() throws Exception {
        // Stopped in the finally block, so the server does not outlive the test even when a step
        // throws.
        StubServer server = StubServer.start();
        try {
            // Initialised with the application before any login or plug-in call, the same order
            // TestSupport.startGame uses.
            SdkInitializer.init(RuntimeEnvironment.getApplication());
            // setup() takes the activity through create, start and resume, so the SDK gets a
            // resumed activity.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // The anonymous subclass keeps Report's printing and also raises loggedIn, which the
            // wait below depends on.
            SdkInitializer.login(activity, new Report("login") {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    loggedIn = true;
                }
            });
            // runUntil gives up after about 500 rounds without failing, so if no dialog ever
            // shows, the next line fails on a null dialog.
            TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null);
            System.out.println("[game] the privacy dialog shows: pressing agree");
            // The agree button is found by resource name through ResourceUtils; clicking it stores
            // the agreement and starts the plug-in login in LoginHelper.
            ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId("firefly_tv_privacy_agree")).performClick();
            TestSupport.runUntil(() -> loggedIn);
            // LoginHelper stores the user in AppState before it calls onSuccess, so it is present
            // once loggedIn is true.
            UserInfo user = AppState.getInstance().getUserInfo();
            System.out.println("[game] user: " + user.getUserId() + " " + user.getUserName());

            // getPlugin builds the plug-in on first use from the class named in the properties
            // file and returns that same instance afterwards.
            AdPluginBase plugin = SdkConfig.getInstance().getPlugin();
            plugin.init(activity, new Report("init ads"));
            // The splash is placed in the activity's content view.
            plugin.showSplash(activity, activity.findViewById(android.R.id.content), new Report("splash"));
            // Seven seconds of looper time let the splash's delayed callbacks run before the next
            // ads are requested; the 4000 ms steps below do the same for each later ad.
            play(7000);
            plugin.showBanner(activity, new Report("banner"));
            plugin.showInterstitial(activity, new Report("interstitial"));
            play(4000);
            plugin.showRewarded(activity, new Report("rewarded"));
            play(4000);
            plugin.showFloatAd(activity, new Report("float ad"));
            play(4000);
            plugin.logout(activity, new Report("logout"));
            plugin.exit(activity, new Report("exit"));
        } finally {
            server.stop();
        }
    }
}
