/*
 * Checks SdkInitializer.login end to end against the local server. It covers the privacy dialog
 * that holds back the first login, the agreement page that dialog opens, the default and channel
 * login paths, and the failures when the server refuses or is down. Agreement is kept in
 * preferences under FIREFLY_SDK_IS_AGREE_PRIVACY, so a test can skip the dialog by writing that
 * flag first. The user of a finished login is read back from AppState.
 */
package com.miui.zeus.landingpage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.sdk.TestSupport;
import com.ixtevo.sdk.app.activity.WebActivity;
import com.ixtevo.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // withoutTheServerLoginToastsAndFails stops the server itself and clears the field, so
        // teardown must skip it.
        if (server != null) {
            server.stop();
        }
    }

    private static void clickLink(Dialog dialog) {
        // Clicks the first clickable span of the privacy text; this needs the text to be Spanned
        // and to hold at least one span.
        TextView describe = dialog.findViewById(ResourceUtils.getId("firefly_tv_privacy_describe"));
        Spanned text = (Spanned) describe.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(describe);
    }

    @Test
    public void thePrivacyDialogHoldsTheLoginUntilAgreedAndOpensTheAgreement() throws Exception {
        Activity activity = TestSupport.startGame();
        TestSupport.Events events = new TestSupport.Events();
        SdkInitializer.login(activity, events);
        // The dialog appears only after the game info arrives on a later looper turn.
        TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Refusing only shows a toast: the dialog stays, and the login neither succeeds nor fails.
        dialog.findViewById(ResourceUtils.getId("firefly_tv_privacy_refuse")).performClick();
        assertEquals("需要同意协议才能继续游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), events.list);

        clickLink(dialog);
        // The link starts WebActivity with the privacy address in WEB_URL. That activity loads the
        // same address into the WebView it puts first in its content.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/privacy", intent.getStringExtra("WEB_URL"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18080/privacy", shadowOf(webView).getLastLoadedUrl());

        // Agreeing closes the dialog and lets the login finish with the default account.
        dialog.findViewById(ResourceUtils.getId("firefly_tv_privacy_agree")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("onSuccess"), events.list);
        assertEquals("fireflyUser", AppState.getInstance().getUserInfo().getUserId());

        // agreed: the next login shows no dialog, and its request carries the device id
        AppState.getInstance().setSession(null);
        SdkInitializer.login(activity, events);
        TestSupport.runUntil(() -> events.list.size() == 2);
        assertEquals(List.of("onSuccess", "onSuccess"), events.list);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FireflySDK");
        String lastParams = logs.stream().filter(item -> item.msg.startsWith("getParams:")).reduce((a, b) -> b).get().msg;
        assertTrue(lastParams, lastParams.contains("device=" + TestSupport.DEVICE_ID));
    }

    @Test
    public void aBrokenPrivacyAddressToastsInsteadOfOpeningIt() throws Exception {
        Activity activity = TestSupport.startGame();
        // The privacy address is set to the text "null"; clicking the link then shows the error
        // toast and starts no activity.
        TestSupport.useGameInfo(info -> info.getJSONObject("game").put("privacyUrl", "null"));
        SdkInitializer.login(activity, new TestSupport.Events());

        // The dialog is read right after login with no wait, so it must already be showing when
        // login returns.
        clickLink(ShadowDialog.getLatestDialog());
        assertEquals("隐私协议链接错误：null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theChannelLoginIsVerifiedAtTheServerAndARefusalFails() throws Exception {
        Activity activity = TestSupport.startGame();
        // Writing the agreement flag first skips the dialog. With account.login true the channel
        // login runs and the server verifies it, leaving the device id as the user id and
        // "player-" plus that id as the name.
        PreferenceUtils.putBoolean(activity, "FIREFLY_SDK_IS_AGREE_PRIVACY", true);
        TestSupport.useGameInfo(info -> info.getJSONObject("account").put("login", true));
        TestSupport.Events events = new TestSupport.Events();
        SdkInitializer.login(activity, events);
        TestSupport.runUntil(() -> !events.list.isEmpty());
        assertEquals(List.of("onSuccess"), events.list);
        UserInfo user = AppState.getInstance().getUserInfo();
        assertEquals(TestSupport.DEVICE_ID, user.getUserId());
        assertEquals("player-" + TestSupport.DEVICE_ID, user.getUserName());

        // the game info stays kept; the server knows no app of this id and refuses the verification
        Application application = RuntimeEnvironment.getApplication();
        // Changing the manifest app id and running init again changes the id the verification
        // sends, while the game info already fetched stays. The server refuses that id, and the
        // login reports onFailed.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("FIREFLY_SDK_APP_ID", "ffgame999");
        SdkInitializer.init(application);
        TestSupport.Events refused = new TestSupport.Events();
        SdkInitializer.login(activity, refused);
        TestSupport.runUntil(() -> !refused.list.isEmpty());
        assertEquals(List.of("onFailed"), refused.list);
    }

    @Test
    public void withoutTheServerLoginToastsAndFails() throws Exception {
        // The server is stopped before login, so the game info fetch fails, which gives onFailed
        // and a network toast.
        server.stop();
        server = null;
        Activity activity = TestSupport.startGame();
        TestSupport.Events events = new TestSupport.Events();
        SdkInitializer.login(activity, events);
        TestSupport.runUntil(() -> !events.list.isEmpty());

        assertEquals(List.of("onFailed"), events.list);
        assertEquals("请检测网络是否正常", ShadowToast.getTextOfLatestToast());
    }
}
