/*
 * Displays a fixed layout with no logic of its own; onfinsh closes the screen when called with any
 * view.
 */
package com.solsano.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solsano.tyzx.R;

public class YuYueActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue);
    }

    public void onfinsh(View view) {
        finish();
    }
}
