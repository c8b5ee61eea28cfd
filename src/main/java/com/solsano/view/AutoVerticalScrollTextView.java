/*
 * A TextSwitcher that makes its own single-line, end-ellipsized views and, once next() has run,
 * changes text with a vertical slide: the new line comes in from below as the old one leaves
 * upward. The constructor registers makeView as the factory the switcher calls to create the views
 * it alternates between. Before the first next() no animations are set on the switcher.
 */
package com.solsano.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 公告滚动条：一行文字，next() 之后每次 setText 新的一条从下往上滚入，旧的一条向上滚出。
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setSingleLine();
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setTextSize(14);
        t.setTextColor(0xFF333333);
        return t;
    }

    /** 下一条：之后的 setText 以向上滚动的动画切换 */
    public void next() {
        // Only the first call installs the animations; later calls change nothing.
        if (getInAnimation() == null) {
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
        }
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: in moves from 1 (one height below) to 0,
        // out from 0 to -1 (one height above), each over 400 ms.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(400);
        return a;
    }
}
