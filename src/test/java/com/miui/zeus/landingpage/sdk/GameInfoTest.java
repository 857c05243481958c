/*
 * Checks fetching the game info from the local server and keeping it in AppState's session, and
 * also the helpers for form encoding and background requests. Each test runs against a freshly
 * started server. A failed fetch leaves the session null. A successful one is reused by later init
 * calls instead of being fetched again.
 */
package com.miui.zeus.landingpage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ixtevo.sdk.TestSupport;
import com.ixtevo.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void initFetchesTheGameInfoAndAnswersTheSecondCallFromIt() throws Exception {
        Activity activity = TestSupport.startGame();

        assertEquals(List.of("onSuccess"), TestSupport.fetchGameInfo(activity).list);
        UserSession session = AppState.getInstance().getSession();
        assertEquals("online", session.getGame().getMode());
        // The automatic interstitial slot holds one id and an interval of 2.5, which the timings
        // in AdsTest treat as seconds.
        AdsConfig.Slot slot = session.getAds().getAutomaticInterstitialAd();
        assertEquals(List.of("automaticInterstitialAd-1"), slot.getIds());
        assertEquals(2.5, slot.getSettings().getInterval(), 0);
        // A slot built from an unknown key comes out disabled with no ids instead of failing.
        AdsConfig.Slot missing = new AdsConfig.Slot(session.getAds().getEntry("noSuchAd"));
        assertFalse(missing.getSettings().isEnabled());
        assertEquals(List.of(), missing.getIds());

        // a request answers on a later turn of the main looper: this one answers at once, from the kept session
        TestSupport.Events again = new TestSupport.Events();
        AppState.getInstance().init(activity, again);
        assertEquals(List.of("onSuccess"), again.list);
        assertSame(session, AppState.getInstance().getSession());
    }

    @Test
    public void anAppTheServerDoesNotKnowIsRefused() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The manifest app id is replaced before the game starts, so init reads an id the server
        // does not know. The refusal reaches the listener as -1 with the NetworkErrorException
        // text, and no session is kept.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("FIREFLY_SDK_APP_ID", "ffgame999");
        Activity activity = TestSupport.startGame();

        assertEquals(List.of("onFailed -1 android.accounts.NetworkErrorException: unknown app"),
                TestSupport.fetchGameInfo(activity).list);
        assertNull(AppState.getInstance().getSession());
    }

    @Test
    public void theFormBodyIsUrlEncodedAndMayBeEmpty() throws Exception {
        // The value is URL-encoded as UTF-8: + becomes %2B, = becomes %3D, & becomes %26, and the
        // CJK character becomes its three bytes %E4%BD%A0.
        assertEquals("data=a%2Bb%3D%26%E4%BD%A0", QueryStringBuilder.buildQueryString(Map.<String, Object>of("data", "a+b=&你")));

        final List<String> heard = new ArrayList<>();
        // An empty parameter map still sends a request, and the server answers it through
        // onFailure with its unknown-app refusal. The callback arrives on a later looper turn,
        // hence runUntil.
        HttpDispatcher.requestInBackground(SdkConfig.getInstance().getServer() + "/foreign/ApiGamenInfo/gameInfo",
                new HashMap<>(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String url, Object responseObject) {
                        heard.add("onSuccess");
                    }

                    @Override
                    public void onFailure(String url, Throwable error) {
                        heard.add("onFailure " + error.getMessage());
                    }
                });
        TestSupport.runUntil(() -> !heard.isEmpty());
        assertEquals(List.of("onFailure unknown app"), heard);
    }
}
