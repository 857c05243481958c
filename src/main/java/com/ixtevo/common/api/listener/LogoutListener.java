/*
 * Tells the game a logout finished; it has no failure case.
 */
package com.ixtevo.common.api.listener;

public interface LogoutListener {
    void onSuccess();
}
