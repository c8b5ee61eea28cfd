/*
 * Builds a one-button prompt dialog. The Builder's setters collect the title, message, button text
 * and listener in any order, each returning the Builder so calls can chain. create() then inflates
 * dialog_default, fills its three text views and wires the button. Title, message and button text
 * are copied into the views at create time. The listener is read from the Builder only when the
 * button is clicked, so setting it after create() still takes effect.
 */
package com.solsano.facelogin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 人脸采集的提示框：标题、内容和一个按钮
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title, message, negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public DefaultDialog create() {
            // The dialog is final so that the click listener below can pass this same instance to
            // the caller's listener or dismiss it.
            final DefaultDialog dialog = new DefaultDialog(context);
            dialog.setContentView(R.layout.dialog_default);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            TextView button = (TextView) dialog.findViewById(R.id.tv_negative);
            button.setText(negativeText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, closing the dialog is left to that listener, and the
                    // dialog stays open unless it dismisses it. Without a listener, the button
                    // only dismisses the dialog.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
