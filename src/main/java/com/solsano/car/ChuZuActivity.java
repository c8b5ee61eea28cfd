/*
 * Shows a fixed layout, keeps a reference to its querenchuzu text view, and closes when onfinsh is
 * called with any view.
 */
package com.solsano.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class ChuZuActivity extends AppCompatActivity {

    private TextView mQueRenChuZu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_zu);
        initView();
    }

    private void initView() {
        mQueRenChuZu = (TextView) findViewById(R.id.querenchuzu);
    }

    public void onfinsh(View view) {
        finish();
    }
}
