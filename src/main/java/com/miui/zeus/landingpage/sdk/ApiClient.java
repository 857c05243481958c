/*
 * Sends the SDK's two server calls, game info and game login, as encrypted form posts. Each public
 * method builds its endpoint from the configured server address and passes the caller's map to
 * sendRequest. sendRequest adds the common fields through buildParams and posts on a background
 * thread via HttpDispatcher. A successful payload is decrypted with the app key before it reaches
 * the caller's callback, while failures pass through unchanged.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return ApiClient.SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        static final ApiClient instance = new ApiClient();
    }

    /**
     * Adds the common fields to the caller's map itself, then returns a new map. The new map
     * carries only the app id in clear and the whole map, encrypted with the app key, as data.
     */
    private Map<String, Object> buildParams(Context context, Map<String, Object> params) {
        params.put("appId", AppState.getInstance().getAppId());
        params.put("channel", SdkInitializer.getChannel());
        params.put("version", "1.0.9");
        // Seconds since the epoch, sent as a string.
        params.put("time", System.currentTimeMillis() / 1000 + "");
        // The real device id is sent only after the privacy consent flag in preferences is set;
        // before that the literal "1" is sent instead.
        params.put("device", PreferenceUtils.getBoolean(context, "FIREFLY_SDK_IS_AGREE_PRIVACY", false) ? DeviceIdProvider.getDeviceId(context) : "1");
        params.put("platform", "android");
        params.put("phoneType", Build.BRAND + " " + Build.MODEL);
        Logger.debug("getParams:" + params);
        Map<String, Object> p = new HashMap<>();
        p.put("appId", AppState.getInstance().getAppId());
        p.put("data", SdkUtils.encryptParams(AppState.getInstance().getAppKey(), params));
        return p;
    }

    private void sendRequest(Context context, String url, Map<String, Object> params, final ResponseCallback callback) {
        HttpDispatcher.requestInBackground(url, buildParams(context, params), new ResponseCallback() {
            // Receives the data field already unwrapped by HttpPostClient.onResponse and decrypts
            // it with the app key before the caller sees it.
            @Override
            public void onSuccess(String url, Object response) {
                // 解密数据
                String decryptedData = com.ixtevo.common.security.CryptoUtils.decrypt(AppState.getInstance().getAppKey(), response.toString());
                Logger.debug(decryptedData);
                callback.onSuccess(url, decryptedData);
            }

            @Override
            public void onFailure(String url, Throwable throwable) {
                callback.onFailure(url, throwable);
            }
        });
    }

    public void fetchGameInfo(Activity activity, ResponseCallback callback) {
        String url = SdkConfig.getInstance().getServer() + "/foreign/ApiGamenInfo/gameInfo";
        Map<String, Object> params = new HashMap<>();
        // The empty map means only the common fields added by buildParams are sent.
        sendRequest(activity, url, params, callback);
    }

    /**
     * buildParams writes into params in place, so the caller's map gains the common fields after
     * this call.
     */
    public void gameLogin(Activity activity, Map<String, Object> params, final ResponseCallback callback) {
        String url = SdkConfig.getInstance().getServer() + "/foreign/ApiLogin/gamelogin";
        sendRequest(activity, url, params, callback);
    }
}
