/*
 * Shows a licence-plate entry screen, where an InputView is filled by a PopupKeyboard. A text
 * button switches between ordinary and new-energy plate formats and shows which one is active. All
 * wiring happens in onCreate, and onResume moves input back to the first field each time the
 * screen is shown.
 */
package com.solsano.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.StatusBarCompat;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

public class AddCarActivity extends AppCompatActivity implements View.OnClickListener {
    private InputView mInPut;
    private PopupKeyboard mPopupKeyboard;
    private TextView lockTypeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        StatusBarCompat.compat(this);
        View viewById = findViewById(R.id.title);
        // Pads the title by the status bar height from StatusBarCompat so its content sits below
        // the status bar.
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
        viewById.setPadding(0,statusBarHeight,0,0);
        mInPut = (InputView) findViewById(R.id.input_view);
        lockTypeButton = (TextView) findViewById(R.id.chage_car_lan);
        findViewById(R.id.bt_next).setOnClickListener(this);
        //键盘
        mPopupKeyboard = new PopupKeyboard(this);
        // Links the keyboard to the input view so key presses fill its fields.
        mPopupKeyboard.attach(mInPut, this);
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(true);
        mPopupKeyboard.getController()
                .setDebugEnabled(false)
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lockTypeButton) {
                    @Override
                    public void onNumberTypeChanged(boolean isNewEnergyType) {
                        super.onNumberTypeChanged(isNewEnergyType);
                        // 根据键盘的类型，更新按钮的示意文字
                        if (isNewEnergyType) {
                            lockTypeButton.setText("新能源车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                        } else {
                            lockTypeButton.setText("普通车牌");
                            lockTypeButton.setTextColor(getResources().getColor(android.R.color.black));
                        }
                    }
                });

        // 监听键盘事件
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                    }
                });
        // 更改提示框出现的样式
        mPopupKeyboard.getKeyboardView().setShowBubble(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen starts input at
        // the first field again.
        mInPut.performFirstFieldView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                break;
        }
    }

    public void onfinsh(View view) {
        finish();
    }
}
