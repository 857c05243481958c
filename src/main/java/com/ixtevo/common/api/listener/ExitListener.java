/*
 * Callback the game gets when an exit is reported.
 */
package com.ixtevo.common.api.listener;

public interface ExitListener {
    void exit();
}
