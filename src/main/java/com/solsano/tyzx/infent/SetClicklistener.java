package com.solsano.tyzx.infent;

/**
 * Tap and long-press on the item at a position; longclicklistenner returns whether the long press
 * was consumed.
 */
public interface SetClicklistener {
    void clicklistenner(int position);

    boolean longclicklistenner(int position);
}
