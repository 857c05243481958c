/*
 * Drives the plugin's account calls against the local test server and checks what each callback
 * reports. Each test starts the server and a game activity. The login helper edits the game info
 * before each call and waits on the main looper until one event arrives, so one test can run
 * several logins with different settings. The expected strings set the channel user, built from
 * the device id, against the fixed default account.
 */
package com.ixtevo.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ixtevo.sdk.TestSupport;
import com.ixtevo.sdk.stub.StubServer;
import com.miui.zeus.landingpage.sdk.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Channel login reports the device id as the user id and "player-" plus that id as the name,
     * so both parts of the match come from TestSupport.DEVICE_ID.
     */
    private static final String CHANNEL_USER = "onSuccess " + TestSupport.DEVICE_ID + " player-" + TestSupport.DEVICE_ID;
    private static final String DEFAULT_USER = "onSuccess fireflyUser 默认账号";
    private StubServer server;
    private Activity activity;
    private AdPluginBase plugin;

    @Before
    public void startGame() throws Exception {
        server = StubServer.start();
        activity = TestSupport.startGame();
        plugin = SdkConfig.getInstance().getPlugin();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the game mode, the account login flag and the package check, then waits until the
     * listener hears something. Asserting exactly one event catches a login that reports twice.
     */
    private String login(final String mode, final boolean alwaysChannel, final boolean checkPackages) throws Exception {
        TestSupport.useGameInfo(info -> {
            info.getJSONObject("game").put("mode", mode);
            info.getJSONObject("account").put("login", alwaysChannel).put("checkPackages", checkPackages);
        });
        TestSupport.Events events = new TestSupport.Events();
        plugin.login(activity, events);
        TestSupport.runUntil(() -> !events.list.isEmpty());
        assertEquals(1, events.list.size());
        return events.list.get(0);
    }

    @Test
    public void loginPicksTheChannelLoginOrTheDefaultAccount() throws Exception {
        // Examine mode takes the channel login even with both flags off. In online mode the login
        // flag takes it too, while flags off, or the package check finding nothing, give the
        // default account.
        assertEquals(CHANNEL_USER, login("examine", false, false));
        assertEquals(CHANNEL_USER, login("online", true, false));
        assertEquals(DEFAULT_USER, login("online", false, false));
        assertEquals(DEFAULT_USER, login("online", false, true));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Installing this package on the shadow package manager makes the same settings that gave
        // the default account give the channel login.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertEquals(CHANNEL_USER, login("online", false, true));
    }

    @Test
    public void logoutSucceeds() throws Exception {
        TestSupport.useGameInfo(info -> {
        });
        TestSupport.Events events = new TestSupport.Events();
        // Logout answers during the call itself: the list is checked with no wait on the looper.
        plugin.logout(activity, events);
        assertEquals(List.of("onSuccess"), events.list);
    }

    @Test
    public void exitReachesTheExitListener() throws Exception {
        TestSupport.Events events = new TestSupport.Events();
        plugin.exit(activity, events);
        assertEquals(List.of("exit"), events.list);
    }
}
