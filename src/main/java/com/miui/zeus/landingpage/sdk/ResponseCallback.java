/*
 * Outcome of a request: a response object on success or a throwable on failure, each reported with
 * the URL.
 */
package com.miui.zeus.landingpage.sdk;

public interface ResponseCallback {
    void onSuccess(String url, Object responseObject);

    void onFailure(String url, Throwable error);
}
