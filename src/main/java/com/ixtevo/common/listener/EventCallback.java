/*
 * Result without data; LoginHelper reports login through it, dropping failure details.
 */
package com.ixtevo.common.listener;

public interface EventCallback {
    void onSuccess();

    void onFailed();
}
