// Stand-in for the parkingwang plate keyboard (com.parkingwang.keyboard): rows of key buttons for the selected plate field.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.KeyboardEngine;

import java.util.List;

public class KeyboardView extends LinearLayout {

    /** Receives the pressed key. */
    public interface OnKeyListener {
        void onKey(String key);
    }

    private KeyboardEngine mEngine;
    private OnKeyListener mKeyListener;
    private boolean mShowBubble = true;

    public KeyboardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFD8DBE0);
    }

    public void bind(KeyboardEngine engine, OnKeyListener listener) {
        mEngine = engine;
        mKeyListener = listener;
    }

    public void setShowBubble(boolean showBubble) {
        mShowBubble = showBubble;
    }

    public void showKeys(int fieldIndex) {
        removeAllViews();
        List<String> keys = mEngine.keys(fieldIndex);
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            final String key = keys.get(i);
            final Button b = new Button(getContext());
            b.setText(key);
            b.setAllCaps(false);
            b.setTextColor(Color.BLACK);
            b.setPadding(0, 0, 0, 0);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bubble here only briefly enlarges the key 1.3 times, while the library's
                    // keyboard shows a popup bubble above the pressed key.
                    if (mShowBubble) {
                        b.animate().scaleX(1.3f).scaleY(1.3f).setDuration(80).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                b.setScaleX(1f);
                                b.setScaleY(1f);
                            }
                        }).start();
                    }
                    mKeyListener.onKey(key);
                }
            });
            row.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, key.length() > 1 ? 2f : 1f));
        }
    }
}
