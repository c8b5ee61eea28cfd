/*
 * Call screen built on the call kit's base call activity; it inflates its own layout and keeps a
 * reference to the large preview FrameLayout.
 */
package com.solsano.yunchart.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.solsano.tyzx.R;

import io.rong.callkit.BaseCallActivity;

public class DistanceVideoActivity extends BaseCallActivity {
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_video);
        // This must run after setContentView, because the lookup needs the inflated layout.
        initView();

    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.rc_voip_call_large_preview);




    }
}
