// Stand-in for the parkingwang plate keyboard (com.parkingwang.keyboard): a row of one-character plate fields, one of them selected.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {

    public interface OnFieldSelectedListener {
        void onSelected(int index);
    }

    private final TextView[] mFields = new TextView[8];
    private int mSelected = -1;
    private OnFieldSelectedListener mListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int h = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mFields.length; i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mFields[i] = tv;
            addView(tv, new LayoutParams(0, h, 1f));
        }
        mFields[7].setVisibility(GONE);
        paint();
    }

    public void setOnFieldSelectedListener(OnFieldSelectedListener listener) {
        mListener = listener;
    }

    public void performFirstFieldView() {
        select(0);
    }

    private int count() {
        return isNewEnergy() ? 8 : 7;
    }

    private void select(int index) {
        mSelected = Math.max(0, Math.min(index, count() - 1));
        paint();
        if (mListener != null) {
            mListener.onSelected(mSelected);
        }
    }

    private void paint() {
        for (int i = 0; i < mFields.length; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(Color.WHITE);
            d.setStroke(2, i == mSelected ? 0xFF3399FF : 0xFFCCCCCC);
            mFields[i].setBackground(d);
        }
    }

    public boolean isNewEnergy() {
        return mFields[7].getVisibility() == VISIBLE;
    }

    public void setNewEnergy(boolean newEnergy) {
        mFields[7].setVisibility(newEnergy ? VISIBLE : GONE);
        if (!newEnergy) {
            mFields[7].setText("");
        }
        if (mSelected >= count()) {
            select(count() - 1);
        }
    }

    public void put(String key) {
        if (mSelected < 0) {
            mSelected = 0;
        }
        mFields[mSelected].setText(key);
        select(mSelected + 1);
    }

    public void delete() {
        if (mSelected < 0) {
            return;
        }
        if (mFields[mSelected].length() == 0 && mSelected > 0) {
            mSelected--;
        }
        mFields[mSelected].setText("");
        select(mSelected);
    }

    public String getNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(); i++) {
            sb.append(mFields[i].getText());
        }
        return sb.toString();
    }

    public boolean isCompleted() {
        return getNumber().length() == count();
    }
}
