/*
 * Tells the game whether init succeeded, or its failure code and message.
 */
package com.ixtevo.common.api.listener;

public interface InitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
