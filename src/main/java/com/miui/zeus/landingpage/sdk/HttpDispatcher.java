/*
 * Runs each form post on a new thread so the caller never blocks on the network. All requests
 * share one HttpPostClient, which reports results through the callback.
 */
package com.miui.zeus.landingpage.sdk;

import java.util.Map;

public class HttpDispatcher {
    private final static HttpPostClient requestClient = new HttpPostClient();

    public static void requestInBackground(final String url, final Map<String, Object> params, final ResponseCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                requestClient.postForm(url, params, callback);
            }
        }).start();
    }
}
