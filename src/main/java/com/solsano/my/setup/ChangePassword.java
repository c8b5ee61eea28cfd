/*
 * Shows a change-password screen whose back button finishes it and whose confirm button opens
 * RegistActivity; initView finds both views and initLinear binds them to the shared onClick.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.loginactivity.RegistActivity;
import com.solsano.tyzx.R;

public class ChangePassword extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView queren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_change_password);
        initView();
        initLinear();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        queren = (TextView) findViewById(R.id.queren);
    }

    private void initLinear() {
        back.setOnClickListener(this);
        queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.queren:
                // Confirm does not finish this screen, so going back from RegistActivity returns
                // here.
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }

    }
}
