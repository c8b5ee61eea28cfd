/*
 * Confirmation screen for a submitted repair order: back just closes it, and the confirm text
 * opens RepairsbillActivity1 and then closes this screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 维修维保订单提交
 */

public class RepairsSuccess extends Activity implements View.OnClickListener{

    private ImageView back;
    private TextView queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairs_success);
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        queding = (TextView) findViewById(R.id.queding);
    }
    private void initListerner() {
        back.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.queding:
                // Finishing after the start keeps this confirmation off the back stack, so back
                // from the next screen does not return here.
                startActivity(new Intent(this,RepairsbillActivity1.class));
                finish();
                break;
        }
    }
}
