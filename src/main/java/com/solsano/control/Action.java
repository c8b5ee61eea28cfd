/*
 * Callback with a single no-argument method that runs an action.
 */
package com.solsano.control;

public interface Action {
    void onAction();
}
