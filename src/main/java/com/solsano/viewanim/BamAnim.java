/*
 * Static press animations: startAnimDown shrinks the view to the given scale in 100 ms and, with
 * superb, tilts it toward the touched side; startAnimUp animates scale back to 1 and both
 * rotations to 0.
 */
package com.solsano.viewanim;

import android.view.View;

/**
 * 按下缩小、抬起复原的点击动画。superb 时按触点所在的一侧倾斜，返回值记下这一侧，抬起时据此复原。
 */
public class BamAnim {

    private static final int CENTER = 0, LEFT = 1, RIGHT = 2, TOP = 3, BOTTOM = 4;

    public static int startAnimDown(View view, boolean superb, float x, float y, float scale) {
        int pivot = CENTER;
        if (superb) {
            float dx = x / view.getWidth() - 0.5f;
            float dy = y / view.getHeight() - 0.5f;
            // Tilts only when the touch lies outside the middle half in either direction, the
            // larger offset picking the side; on a 100 by 100 view a touch at (10, 40) gives dx
            // -0.4, dy -0.1, so LEFT.
            if (Math.abs(dx) > 0.25f || Math.abs(dy) > 0.25f) {
                pivot = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? LEFT : RIGHT) : (dy < 0 ? TOP : BOTTOM);
            }
        }
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.animate().scaleX(scale).scaleY(scale)
                .rotationY(pivot == LEFT ? -8 : pivot == RIGHT ? 8 : 0)
                .rotationX(pivot == TOP ? 8 : pivot == BOTTOM ? -8 : 0)
                .setDuration(100).start();
        return pivot;
    }

    public static void startAnimUp(View view, int pivot) {
        view.animate().scaleX(1).scaleY(1).rotationX(0).rotationY(0).setDuration(100).start();
    }
}
