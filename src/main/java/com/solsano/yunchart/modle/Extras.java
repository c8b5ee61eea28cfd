/*
 * Holds string constants used as keys for extra values, for example account and from.
 */
package com.solsano.yunchart.modle;

public interface Extras {
    String EXTRA_JUMP_P2P = "EXTRA_JUMP_P2P";
    String EXTRA_FROM_NOTIFICATION = "from_notification";
    String EXTRA_DATA = "data";
    String EXTRA_ACCOUNT = "account";
    String EXTRA_FROM = "from";
}
