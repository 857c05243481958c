/*
 * Returns results to the main thread through a handler bound to the main looper at construction;
 * posting only queues the task.
 */
package com.miui.zeus.landingpage.sdk;

import android.os.Handler;
import android.os.Looper;

public class BaseHttpClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread, whatever thread the request ran on.
     */
    public void dispatch(Runnable task) {
        mainHandler.post(task);
    }
}
