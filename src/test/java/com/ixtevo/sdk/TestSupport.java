package com.ixtevo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.ixtevo.common.api.data.UserInfo;
import com.ixtevo.common.api.listener.ExitListener;
import com.ixtevo.common.api.listener.InitListener;
import com.ixtevo.common.api.listener.LoginListener;
import com.ixtevo.common.api.listener.LogoutListener;
import com.ixtevo.common.listener.EventCallback;
import com.ixtevo.sdk.stub.StubServer;
import com.miui.zeus.landingpage.sdk.AppState;
import com.miui.zeus.landingpage.sdk.SdkConfig;
import com.miui.zeus.landingpage.sdk.SdkInitializer;
import com.miui.zeus.landingpage.sdk.SdkUtils;
import com.miui.zeus.landingpage.sdk.UserSession;
import com.miui.zeus.landingpage.sdk.InterstitialAdListener;
import com.miui.zeus.landingpage.sdk.RewardedAdListener;
import com.miui.zeus.landingpage.sdk.SplashAdListener;
import com.miui.zeus.landingpage.sdk.BannerAdListener;
import com.miui.zeus.landingpage.sdk.FloatAdListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    /**
     * A real device has an ANDROID_ID; Robolectric's has none until it is given one.
     */
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    private TestSupport() {
    }

    /**
     * Robolectric keeps the SDK's static state from one test to the next: this starts the SDK afresh (no game info,
     * no user, no call times, a new plug-in) and returns the game's resumed activity.
     */
    public static Activity startGame() throws ReflectiveOperationException {
        // Cleared by hand because these singletons outlive each test; otherwise a session or user
        // from an earlier test would still be seen.
        AppState.getInstance().setSession(null);
        AppState.getInstance().setUserInfo(null);
        // The field is static, so no target object is passed.
        setField(SdkUtils.class, null, "cooldownTimes", null);
        // Dropping the cached plug-in makes getPlugin build a new one, while the SdkConfig
        // instance and its loaded properties are kept.
        setField(SdkConfig.class, SdkConfig.getInstance(), "plugin", null);
        // Set before init, so anything that reads the device id from then on gets it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * setAccessible lets private fields be written; a wrong name throws NoSuchFieldException.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Runs the main looper until the condition holds, while background requests come back.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds. It returns quietly if
        // the condition never holds, so the caller's next check is what fails. The sleep gives
        // background threads time to post their results, which idle alone would not wait for.
        for (int round = 0; round < 500 && !condition.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Fetches the game info from the stand-in server, as the first step of a login does.
     */
    public static Events fetchGameInfo(Activity activity) throws InterruptedException {
        Events events = new Events();
        // init reports to the Events object, and the loop stops at the first recorded line,
        // whether it is success or failure.
        AppState.getInstance().init(activity, events);
        runUntil(() -> !events.list.isEmpty());
        return events;
    }

    public interface GameInfoEdit {
        void apply(JSONObject gameInfo) throws JSONException;
    }

    /**
     * Keeps the stand-in server's game info, changed by the edit, as if AppState.init had fetched it.
     */
    public static void useGameInfo(GameInfoEdit edit) throws IOException, JSONException {
        // The file is read afresh on each call, so edits never reach the file or carry into later
        // calls.
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.APPS_FILE)), "UTF-8"));
        // Only the ffgame001 entry is used; the edit changes this in-memory copy before it becomes
        // the session.
        JSONObject gameInfo = apps.getJSONObject("ffgame001").getJSONObject("gameInfo");
        edit.apply(gameInfo);
        // Sets the session directly, with no server request.
        AppState.getInstance().setSession(new UserSession(gameInfo.toString()));
    }

    /**
     * Records what each listener of the SDK reports, one line a call.
     */
    public static class Events implements InitListener, EventCallback, LoginListener, LogoutListener, ExitListener,
            InterstitialAdListener, RewardedAdListener, SplashAdListener, BannerAdListener, FloatAdListener {
        /**
         * Public so tests can compare the exact sequence, e.g. [onSuccess, onShow, onClose].
         */
        public final List<String> list = new ArrayList<>();

        @Override
        public void onSuccess() {
            list.add("onSuccess");
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            // Records the user's id and name, e.g. "onSuccess 1001 player"; the token is left out.
            list.add("onSuccess " + userInfo.getUserId() + " " + userInfo.getUserName());
        }

        @Override
        public void onFailed() {
            list.add("onFailed");
        }

        @Override
        public void onFailed(int code, String message) {
            list.add("onFailed " + code + " " + message);
        }

        @Override
        public void exit() {
            list.add("exit");
        }

        @Override
        public void onShow() {
            list.add("onShow");
        }

        @Override
        public void onClick() {
            list.add("onClick");
        }

        @Override
        public void onClose() {
            list.add("onClose");
        }

        @Override
        public void onRewarded() {
            list.add("onRewarded");
        }
    }
}
