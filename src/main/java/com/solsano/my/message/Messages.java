/*
 * Shows the message screen, where the back icon closes the activity and one row opens the system
 * notice screen. onCreate inflates the layout, caches the activity as context, then looks up and
 * wires both views to the single onClick switch.
 */
package com.solsano.my.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solsano.lly.SystemNoticeActivity;
import com.solsano.tyzx.R;

/**
 * 消息界面
 */
public class Messages extends Activity implements View.OnClickListener {
    private Activity context;
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        // Kept so the click handler can build its intent with this activity as the source context.
        context = this;
        initView();
        initListerner();
    }

    private void initView() {

        back = findViewById(R.id.back);
    }


    private void initListerner() {
        back.setOnClickListener(this);
        findViewById(R.id.about_me_relativeLayout3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.about_me_relativeLayout3:
                Intent intent = new Intent();
                intent.setClass(context, SystemNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
