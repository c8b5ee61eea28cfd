/*
 * Callback that hands a single int position to a listener.
 */
package com.solsano.util;

public interface Socrol {
    void onSocrol(int position);
}
