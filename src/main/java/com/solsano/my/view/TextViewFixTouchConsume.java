/*
 * Lets TextView handle every touch first, then reports the touch as consumed only if the view has
 * its own click listener or the touch lies on a ClickableSpan. Otherwise it returns false, so the
 * touch goes on to the parent row.
 */
package com.solsano.my.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans work inside list rows: a touch on a link is handled here, any
 * other touch is left to the row (unless this view has its own click listener).
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets text that may carry clickable spans. */
    public void setUrlText(CharSequence text, BufferType type) {
        setText(text, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // super.onTouchEvent always runs, so TextView's own handling happens before the result is
        // decided. A false return only changes what the parent sees.
        return handled && (hasOnClickListeners() || linkAt(event));
    }

    private boolean linkAt(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects taps to the left or right of the text on this line, because
        // getOffsetForHorizontal would snap them to the line's first or last character and could
        // report a span that isn't under the finger.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-width query at the offset finds the spans that cover that character.
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}
