/*
 * Account security screen with two rows. The change-password row opens a confirm dialog whose
 * confirm button starts ChangePassword, and the gesture-password row starts LockLoginActivity
 * directly. onCreate must call initView before initLinear, because the listeners are attached to
 * the views that initView finds.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.my.lock.main.LockLoginActivity;
import com.solsano.tyzx.R;

public class AccountSecurity extends Activity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout xiumi, shoushi;
    private Context context;
    // 弹窗
    private Dialog selectDialog;
    /**
     * Bound again each time the dialog is built, so they always belong to the newest dialog.
     */
    private TextView quxiao, queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_account_security);
        initView();
        initLinear();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        xiumi = (LinearLayout) findViewById(R.id.xiumi);
        shoushi = (LinearLayout) findViewById(R.id.shoushi);
    }

    private void initLinear() {
        back.setOnClickListener(this);

        xiumi.setOnClickListener(this);
        shoushi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 修密
            case R.id.xiumi:
                // 弹窗
                selectDialog = new Dialog(this, R.style.pn_dialog);
                // Cancelable, so the back key or an outside tap can close it.
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.my_setup_change_password_popup);
                quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                queding = (TextView) selectDialog.findViewById(R.id.queding);

                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts ChangePassword using the dialog's context; the dialog is not
                        // dismissed, so it is still shown when the user comes back.
                        startActivity(new Intent(selectDialog.getContext(), ChangePassword.class));
                    }
                });

                selectDialog.show();
                break;
            // 手势密码
            case R.id.shoushi:
                startActivity(new Intent(this, LockLoginActivity.class));
                break;
        }
    }
}
