/*
 * Shows two tabs, APP and SD, on one screen. Tapping a tab recolours both labels and swaps in a
 * new ApplyKeyFragment built from that tab's label and type code. The back view closes the screen.
 * The APP tab is chosen only on first creation, so after a restore the fragment that the fragment
 * manager brings back stays in place.
 */
package com.solsano.lingling.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solsano.lingling.fragment.ApplyKeyFragment;
import com.solsano.tyzx.R;

/**
 * 申请钥匙：两个页签各放一个ApplyKeyFragment，APP钥匙(不拍人脸)传"0"，SD钥匙(需人脸照片)传"1"。
 */
public class ShenQingYaoShiActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mApp, mSd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_yao_shi);
        mApp = (TextView) findViewById(R.id.tv_app);
        mSd = (TextView) findViewById(R.id.tv_sd);
        mApp.setOnClickListener(this);
        mSd.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // A restored state already holds a fragment, so replacing it again here would throw away
        // its entered data.
        if (savedInstanceState == null) {
            onClick(mApp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        // Any view other than back and mApp counts as the SD tab, so the SD label and type "1" are
        // used.
        boolean app = v == mApp;
        mApp.setTextColor(app ? 0xFFFB8C00 : 0xFF333333);
        mSd.setTextColor(app ? 0xFF333333 : 0xFFFB8C00);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, ApplyKeyFragment.newInstance(app ? "APP" : "SD", app ? "0" : "1")).commit();
    }
}
