/*
 * Contract for a touch gesture detector that reports scaling state and forwards gestures to a
 * listener.
 */
package com.solsano.ImageDetail;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
