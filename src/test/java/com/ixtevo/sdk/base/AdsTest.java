/*
 * Checks how the ad plugin schedules, refuses and reports ads, by reading the placeholder views
 * put into the activity's content and the events each listener records. Setup starts the local
 * server, starts the game and fetches the game info before taking the plugin, so every test has a
 * session. The tests then edit slot settings through TestSupport.useGameInfo and move the
 * main-looper clock with idle to cross the boundaries of shows, closes, intervals, limits and
 * delays. StubAdManager.SHOW_MILLIS (3000 ms) is how long each placeholder other than a banner
 * stays up before onClose.
 */
package com.ixtevo.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtevo.sdk.TestSupport;
import com.ixtevo.sdk.stub.StubAdManager;
import com.ixtevo.sdk.stub.StubServer;
import com.miui.zeus.landingpage.sdk.FloatingView;
import com.miui.zeus.landingpage.sdk.SdkConfig;
import com.miui.zeus.landingpage.sdk.PluginLifecycleListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private StubServer server;
    private Activity activity;
    private AdPluginBase plugin;

    @Before
    public void startGame() throws Exception {
        server = StubServer.start();
        activity = TestSupport.startGame();
        TestSupport.fetchGameInfo(activity);
        plugin = SdkConfig.getInstance().getPlugin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Moves Robolectric's clock on. Each frame that the views draw moves it another few milliseconds, so the
     * tests look at times a little before and after each boundary.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What the listener heard at once from the call.
     */
    private List<String> now(BiConsumer<Activity, TestSupport.Events> call) {
        TestSupport.Events events = new TestSupport.Events();
        call.accept(activity, events);
        return events.list;
    }

    /**
     * The placeholders that the stand-in channel shows in the activity now.
     */
    private List<String> shown() {
        // Every child of the content view is cast to TextView, so this check holds only while
        // nothing but placeholders is added there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        for (int index = 0; index < content.getChildCount(); index++) {
            texts.add(((TextView) content.getChildAt(index)).getText().toString());
        }
        return texts;
    }

    private void assertShowsThenCloses(BiConsumer<Activity, TestSupport.Events> call, String placeholder) {
        TestSupport.Events events = new TestSupport.Events();
        call.accept(activity, events);
        // onShow must arrive during the call, before any looper time passes. onClose comes only
        // after SHOW_MILLIS, when the placeholder has been removed.
        assertEquals(List.of("onShow"), events.list);
        assertEquals(List.of(placeholder), shown());
        idle(StubAdManager.SHOW_MILLIS);
        assertEquals(List.of("onShow", "onClose"), events.list);
        assertEquals(List.of(), shown());
    }

    private FloatingView floatView() throws ReflectiveOperationException {
        // Reads the plugin's private floatAdView by reflection, so renaming that field breaks
        // these tests at run time with NoSuchFieldException.
        Field field = AdPluginBase.class.getDeclaredField("floatAdView");
        field.setAccessible(true);
        return (FloatingView) field.get(plugin);
    }

    @Test
    public void initStartsTheAutomaticRoundsAfterTheirIntervalsAndPreloadsTheRewardedAd() {
        // initAd alone starts no automatic round: ten seconds pass with nothing shown.
        assertEquals(List.of("onSuccess"), now(plugin::initAd));
        idle(10000);
        assertEquals(List.of(), shown());

        // init starts the rounds and asks the channel to preload the rewarded ad, which is seen
        // only in the log under the SDK's tag.
        assertEquals(List.of("onSuccess"), now(plugin::init));
        assertTrue(ShadowLog.getLogsForTag("FireflySDK").stream()
                .anyMatch(item -> item.msg.equals("channel preloads the rewarded ad [rewardedAd-1]")));
        // The automatic interstitial's interval is 2.5 s: nothing is shown at 2.3 s and it is
        // shown at 2.7 s. The splash round adds its own placeholder by 4.7 s. The interstitial,
        // shown near 2.5 s, stays until about 5.5 s, so both are listed.
        idle(2300);
        assertEquals(List.of(), shown());
        idle(400);
        assertEquals(List.of("automatic interstitial ad [automaticInterstitialAd-1]"), shown());
        idle(2000);
        assertEquals(List.of("automatic interstitial ad [automaticInterstitialAd-1]",
                "automatic splash ad [automaticSplashAd-1]"), shown());
    }

    @Test
    public void theAutomaticInterstitialRoundRepeatsItsIntervalAfterEachClose() throws Exception {
        // With the splash round off, only the interstitial round puts placeholders up.
        TestSupport.useGameInfo(info -> info.getJSONObject("ads").getJSONObject("automaticSplashAd").put("enabled", false));
        plugin.init(activity, new TestSupport.Events());
        idle(2700);
        assertEquals(List.of("automatic interstitial ad [automaticInterstitialAd-1]"), shown());
        // The first show comes near 2.5 s and closes near 5.5 s. The next interval counts from
        // that close, so at 7.8 s nothing is shown, and at 8.2 s, past 5.5 + 2.5, the second show
        // is up.
        idle(StubAdManager.SHOW_MILLIS + 2100);
        assertEquals(List.of(), shown());
        idle(400);
        assertEquals(List.of("automatic interstitial ad [automaticInterstitialAd-1]"), shown());
    }

    @Test
    public void theSplashGoesOnToTheNativeSplash() {
        TestSupport.Events events = new TestSupport.Events();
        // The splash goes into the container passed in, here the content view.
        plugin.showSplash(activity, activity.findViewById(android.R.id.content), events);
        assertEquals(List.of("onShow"), events.list);
        assertEquals(List.of("splash ad [splashAd-1]"), shown());
        idle(StubAdManager.SHOW_MILLIS);
        // After SHOW_MILLIS the splash gives way to the native splash: a second onShow comes with
        // no onClose between them. The single onClose comes when the native splash ends 3 s later.
        assertEquals(List.of("onShow", "onShow"), events.list);
        assertEquals(List.of("native splash ad [nativeSplashAd-1]"), shown());
        idle(StubAdManager.SHOW_MILLIS);
        assertEquals(List.of("onShow", "onShow", "onClose"), events.list);
    }

    @Test
    public void theBannerShowsTheNativeBannerAndStays() {
        TestSupport.Events events = new TestSupport.Events();
        plugin.showBanner(activity, events);
        // Ten seconds, far past SHOW_MILLIS, bring no onClose, because the banner is given no
        // close step.
        idle(10000);
        assertEquals(List.of("onShow"), events.list);
        assertEquals(List.of("native banner ad [nativeBannerAd-1]"), shown());
    }

    @Test
    public void theInterstitialShowsTheNativeInterstitial() {
        assertShowsThenCloses(plugin::showInterstitial, "native interstitial ad [nativeInterstitialAd-1]");
    }

    @Test
    public void theRewardedAdRewardsBeforeItCloses() {
        TestSupport.Events events = new TestSupport.Events();
        plugin.showRewarded(activity, events);
        // The placeholder is up right after the call. onRewarded and then onClose both arrive at
        // SHOW_MILLIS, the reward first.
        assertEquals(List.of("rewarded ad [rewardedAd-1]"), shown());
        idle(StubAdManager.SHOW_MILLIS);
        assertEquals(List.of("onShow", "onRewarded", "onClose"), events.list);
    }

    @Test
    public void theFloatAdShowsInItsOwnWindowEveryFifteenSecondsAndOnlyOnce() throws Exception {
        TestSupport.Events events = new TestSupport.Events();
        plugin.showFloatAd(activity, events);
        // idle(0) runs the work that showFloatAd posted to the main looper without moving the
        // clock; the float view is attached only after that.
        idle(0);
        FloatingView floatingView = floatView();
        assertTrue(floatingView.isAttachedToWindow());
        assertEquals("float ad [nativeFloatAd-1]", ((TextView) floatingView.getChildAt(0)).getText().toString());
        // The placeholder closes at 3 s and the refresh shows the next one at 15 s. So at 14.8 s
        // only one show and one close have been heard, and at 15.2 s a second onShow follows.
        idle(14800);
        assertEquals(List.of("onShow", "onClose"), events.list);
        idle(400);
        assertEquals(List.of("onShow", "onClose", "onShow"), events.list);

        // While a float ad is up, a further request is refused at once with code -1.
        assertEquals(List.of("onFailed -1 广告已展示"), now(plugin::showFloatAd));
    }

    @Test
    public void aRejectedFloatAdAskedForAgainKeepsOneRefreshRound() throws Exception {
        // With no ids each request fails at once. The two calls give two failures and the refresh
        // at 15 s gives one more, which shows that the second call did not start a second refresh
        // round.
        TestSupport.useGameInfo(info -> info.getJSONObject("ads").getJSONObject("nativeFloatAd").put("ids", new JSONArray()));
        TestSupport.Events events = new TestSupport.Events();
        plugin.showFloatAd(activity, events);
        plugin.showFloatAd(activity, events);
        idle(15200);
        assertEquals(List.of("onFailed -1 暂无广告", "onFailed -1 暂无广告", "onFailed -1 暂无广告"), events.list);
    }

    @Test
    public void theStartInterstitialShowsItsNativeSlot() {
        assertShowsThenCloses(plugin::showStartInterstitial, "native interstitial ad [nativeStartInterstitialAd-1]");
    }

    @Test
    public void theAccountInterstitialShowsItsNativeSlot() {
        assertShowsThenCloses(plugin::showAccountInterstitial, "native interstitial ad [nativeAccountInterstitialAd-1]");
    }

    @Test
    public void theAutomaticInterstitialShowsItsNativeSlotOrElseThePlainOne() throws Exception {
        // With the native automatic slot disabled, the plugin falls back to the plain interstitial
        // call, which still carries the automatic slot's ids.
        assertShowsThenCloses(plugin::showAutomaticInterstitialAd, "native interstitial ad [nativeAutomaticInterstitialAd-1]");
        TestSupport.useGameInfo(info -> info.getJSONObject("ads").getJSONObject("nativeAutomaticInterstitialAd").put("enabled", false));
        assertShowsThenCloses(plugin::showAutomaticInterstitialAd, "interstitial ad [automaticInterstitialAd-1]");
    }

    @Test
    public void thePatchInterstitialShows() {
        assertShowsThenCloses(plugin::showPatchAd, "patch interstitial ad [patchAdvertisingAd-1]");
    }

    @Test
    public void showsAreRefusedWithoutIdsAndWhenRepeatedTooSoon() throws Exception {
        TestSupport.useGameInfo(info -> {
            // An empty id list is refused with code 1004 before anything shows. A limit of 30
            // keeps the interstitial refused at 0.5 s and 5.5 s after its first show, even though
            // that show closed at 3 s, and lets it through at 30.5 s.
            info.getJSONObject("ads").getJSONObject("nativeBannerAd").put("ids", new JSONArray());
            info.getJSONObject("ads").getJSONObject("nativeInterstitialAd").put("limit", 30);
        });
        assertEquals(List.of("onFailed 1004 广告参数为空"), now(plugin::showBanner));

        assertEquals(List.of("onShow"), now(plugin::showInterstitial));
        idle(500);
        assertEquals(List.of("onFailed 1004 重复展示"), now(plugin::showInterstitial));
        idle(5000);
        assertEquals(List.of("onFailed 1004 重复展示"), now(plugin::showInterstitial));
        idle(25000);
        assertEquals(List.of("onShow"), now(plugin::showInterstitial));
    }

    @Test
    public void adsAreHeldBackWhileDisabledInsideTheWaitAndUntilTheDelay() throws Exception {
        TestSupport.useGameInfo(info -> {
            info.getJSONObject("ads").getJSONObject("nativeBannerAd").put("wait", 5000);
            info.getJSONObject("ads").getJSONObject("nativeInterstitialAd").put("delay", 1.5);
            info.getJSONObject("ads").getJSONObject("rewardedAd").put("enabled", false);
        });
        // A disabled slot fails with -1 even before init is called.
        assertEquals(List.of("onFailed -1 暂无广告"), now(plugin::showRewarded));

        plugin.init(activity, new TestSupport.Events());
        // The banner's wait of 5000 holds it back right after init and lets it show 5 s later.
        assertEquals(List.of("onFailed -1 暂无广告"), now(plugin::showBanner));
        idle(5000);
        assertEquals(List.of("onShow"), now(plugin::showBanner));

        TestSupport.Events delayed = new TestSupport.Events();
        // A delay of 1.5 puts the interstitial off by 1.5 s: nothing is heard at 1.3 s, and onShow
        // comes at 1.7 s.
        plugin.showInterstitial(activity, delayed);
        idle(1300);
        assertEquals(List.of(), delayed.list);
        idle(400);
        assertEquals(List.of("onShow"), delayed.list);
    }

    @Test
    public void examineModeUsesThePlainSlotsStartsNoRoundsAndHasNoFloatAd() throws Exception {
        TestSupport.useGameInfo(info -> info.getJSONObject("game").put("mode", "examine"));
        // In examine mode the plain banner and interstitial slots replace the native ones, and the
        // float ad is refused.
        assertEquals(List.of("onSuccess"), now(plugin::init));
        assertEquals(List.of("onFailed -1 暂无广告"), now(plugin::showFloatAd));
        plugin.showBanner(activity, new TestSupport.Events());
        plugin.showInterstitial(activity, new TestSupport.Events());
        assertEquals(List.of("banner ad [bannerAd-1]", "interstitial ad [interstitialAd-1]"), shown());
        // After ten seconds the interstitial has closed and no automatic round has put anything
        // up; only the banner stays.
        idle(10000);
        assertEquals(List.of("banner ad [bannerAd-1]"), shown());
    }

    @Test
    public void lifecycleHooksReachTheListenersInOrderAndDestroyEndsTheProcess() throws Exception {
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records every listener call by its method name. The conditional only
        // lets add serve as the returned expression, and null is what the void methods need.
        plugin.pluginListeners.add((PluginLifecycleListener) java.lang.reflect.Proxy.newProxyInstance(PluginLifecycleListener.class.getClassLoader(),
                new Class<?>[]{PluginLifecycleListener.class}, (proxy, method, args) -> heard.add(method.getName()) ? null : null));
        // The hooks are called in no lifecycle order and must reach the listener in exactly the
        // order called.
        plugin.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        plugin.onAttachedToWindow(activity);
        plugin.onConfigurationChanged(activity, new Configuration());
        plugin.onDetachedFromWindow(activity);
        plugin.onStop(activity);
        plugin.onPause(activity);
        plugin.onRestart(activity);
        plugin.onStart(activity);
        plugin.onWindowFocusChanged(activity, true);
        plugin.onNewIntent(activity, new Intent());
        plugin.onResume(activity);
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertEquals(List.of("onRequestPermissionsResult", "onAttachedToWindow", "onConfigurationChanged",
                "onDetachedFromWindow", "onStop", "onPause", "onRestart", "onStart", "onWindowFocusChanged", "onNewIntent",
                "onResume", "onActivityResult"), heard);

        plugin.showFloatAd(activity, new TestSupport.Events());
        idle(0);
        FloatingView floatingView = floatView();
        // onDestroy must detach the float view once the posted work has run, reach the listener
        // last, and kill the current process, which ShadowProcess records.
        plugin.onDestroy(activity);
        idle(0);
        assertFalse(floatingView.isAttachedToWindow());
        assertEquals("onDestroy", heard.get(heard.size() - 1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
