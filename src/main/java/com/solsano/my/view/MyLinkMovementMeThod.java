/*
 * Shared LinkMovementMethod that maps a touch point to a text offset and clicks the first
 * ClickableSpan there on ACTION_UP. Any touch that misses a span returns false and clears the
 * selection, so the event can go to other handlers.
 */
package com.solsano.my.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the ClickableSpan under the finger; a touch beside the links is not consumed (and leaves
 * no selection), so the row or the TextView's own click listener gets it.
 */
public class MyLinkMovementMeThod extends LinkMovementMethod {
    /**
     * Holds no per-widget state, so one lazily created instance serves every TextView.
     */
    private static MyLinkMovementMeThod sInstance;

    public static MyLinkMovementMeThod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMeThod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // ACTION_MOVE and other actions are left unhandled, so scrolling gestures pass through.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts view coordinates to layout coordinates. For example, a touch at x=50 with 16px
        // of total left padding and no scroll gives x=34 inside the text layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        if (widget.getLayout() == null) {
            return false;
        }
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // getOffsetForHorizontal snaps to the nearest character even past the end of the line. The
        // x check stops a tap to the right of a short line from hitting a span that ends that
        // line.
        if (links.length == 0 || x > widget.getLayout().getLineRight(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        // ACTION_DOWN on a link only returns true, so the following ACTION_UP is delivered here,
        // and the click fires on that ACTION_UP.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}
