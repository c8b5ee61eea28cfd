/*
 * Callback contract for one-finger drags and two-finger pinches, implemented by PhotoViewAttacher,
 * which applies each call straight to its zoom matrix.
 */
package com.solsano.ImageDetail;

/**
 * Gestures a {@link GestureDetector} reports: a one-finger drag by (dx, dy) and a pinch scaling
 * by scaleFactor around (focusX, focusY).
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);
}
