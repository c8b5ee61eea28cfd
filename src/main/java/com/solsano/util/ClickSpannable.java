package com.solsano.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span (e.g. a nickname in a comment) drawn in the link colour without underline,
 * passing the click to the given listener.
 */
public class ClickSpannable extends ClickableSpan {
    private View.OnClickListener onClickListener;

    public ClickSpannable(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF576B95);
        ds.setUnderlineText(false);
    }
}
