// Stand-in for the parkingwang plate keyboard (com.parkingwang.keyboard): puts key presses into the InputView and reports the number.
package com.parkingwang.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    /** Switches between ordinary (7 fields) and new-energy (8 fields) plates when its button is clicked. */
    public static class ButtonProxyImpl {
        private final TextView mButton;

        public ButtonProxyImpl(TextView button) {
            mButton = button;
        }

        public void onNumberTypeChanged(boolean isNewEnergyType) {
            mButton.setSelected(isNewEnergyType);
        }
    }

    private final InputView mInput;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private boolean mDebug;

    KeyboardInputController(InputView input) {
        mInput = input;
    }

    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        mDebug = debugEnabled;
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(final ButtonProxyImpl proxy) {
        proxy.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newEnergy = !mInput.isNewEnergy();
                mInput.setNewEnergy(newEnergy);
                proxy.onNumberTypeChanged(newEnergy);
                changed();
            }
        });
        return this;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
        return this;
    }

    void onKey(String key) {
        if (KeyboardEngine.DELETE.equals(key)) {
            mInput.delete();
        } else if (KeyboardEngine.OK.equals(key)) {
            if (mInput.isCompleted()) {
                for (OnInputChangedListener l : mListeners) {
                    l.onCompleted(mInput.getNumber(), false);
                }
            }
            return;
        } else {
            mInput.put(key);
        }
        changed();
    }

    private void changed() {
        String number = mInput.getNumber();
        boolean completed = mInput.isCompleted();
        if (mDebug) {
            Log.d("KeyboardInputController", number + " completed=" + completed);
        }
        for (OnInputChangedListener l : mListeners) {
            l.onChanged(number, completed);
            if (completed) {
                l.onCompleted(number, true);
            }
        }
    }
}
