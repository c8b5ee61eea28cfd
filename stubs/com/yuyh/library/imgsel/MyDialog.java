// Stand-in for ImageSelector's extra dialog (com.yuyh.library.imgsel): a small waiting dialog with a spinner, an icon and a line of text.
package com.yuyh.library.imgsel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyDialog extends Dialog {

    private final ProgressBar mProgress;
    private final ImageView mIcon;
    private final TextView mText;

    public MyDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        mProgress = new ProgressBar(context);
        mIcon = new ImageView(context);
        mIcon.setVisibility(ImageView.GONE);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setText("加载中...");
        box.addView(mProgress);
        box.addView(mIcon);
        box.addView(mText);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setPVisibility(int visibility) {
        mProgress.setVisibility(visibility);
    }

    public void setIVisibility(int visibility) {
        mIcon.setVisibility(visibility);
    }

    public void setDText(String text) {
        mText.setText(text);
    }
}
