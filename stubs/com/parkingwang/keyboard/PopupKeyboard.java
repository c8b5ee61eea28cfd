// Stand-in for the parkingwang plate keyboard (com.parkingwang.keyboard): shows the plate keyboard at the bottom of the activity while a field is selected.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.view.InputView;
import com.parkingwang.keyboard.view.KeyboardView;

public class PopupKeyboard {

    private final KeyboardEngine mEngine = new KeyboardEngine();
    private final KeyboardView mKeyboardView;
    private KeyboardInputController mController;

    public PopupKeyboard(Context context) {
        mKeyboardView = new KeyboardView(context);
        mKeyboardView.setVisibility(View.GONE);
    }

    public void attach(final InputView inputView, Activity activity) {
        mController = new KeyboardInputController(inputView);
        mKeyboardView.bind(mEngine, new KeyboardView.OnKeyListener() {
            @Override
            public void onKey(String key) {
                mController.onKey(key);
                if (KeyboardEngine.OK.equals(key)) {
                    mKeyboardView.setVisibility(View.GONE);
                }
            }
        });
        inputView.setOnFieldSelectedListener(new InputView.OnFieldSelectedListener() {
            @Override
            public void onSelected(int index) {
                mKeyboardView.setVisibility(View.VISIBLE);
                mKeyboardView.showKeys(index);
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (mKeyboardView.getParent() == null && content != null) {
            content.addView(mKeyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public KeyboardEngine getKeyboardEngine() {
        return mEngine;
    }

    public KeyboardInputController getController() {
        return mController;
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }
}
