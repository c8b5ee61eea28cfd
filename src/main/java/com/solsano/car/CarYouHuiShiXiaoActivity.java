/*
 * Displays a fixed layout with no logic of its own; onfinsh closes the screen and takes a View so
 * it fits a click-handler signature.
 */
package com.solsano.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solsano.tyzx.R;

public class CarYouHuiShiXiaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_you_hui_shi_xiao);
    }

    public void onfinsh(View view) {
        finish();
    }
}
