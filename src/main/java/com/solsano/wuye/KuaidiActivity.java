/*
 * Acts as a menu for express-delivery features: one row opens the consignee screen, one the
 * send-mail screen and one the order screen, and back closes the screen. The send-mail screen gets
 * the community_id extra passed through from the intent that opened this one.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.tyzx.R;

public class KuaidiActivity extends Activity implements View.OnClickListener{
    private Activity context;
    private ImageView back;
    private LinearLayout llConsignee;
    private LinearLayout llSend;
    private LinearLayout llExpressOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuaidi_activity);
        context=this;
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init(){
        back = (ImageView) findViewById(R.id.back);
        llConsignee = (LinearLayout) findViewById(R.id.ll_consignee);
        llSend = (LinearLayout) findViewById(R.id.ll_Send);
        llExpressOrder = (LinearLayout) findViewById(R.id.ll_expressOrder);
        // Every row and the back button use this activity as their listener, and onClick picks the
        // action by view id.
        back.setOnClickListener(this);
        llConsignee.setOnClickListener(this);
        llSend.setOnClickListener(this);
        llExpressOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_consignee:
                startActivity(new Intent(context,ConsigneeActivity.class));
                break;
            case R.id.ll_Send:
                // Forwards the community_id extra it received. If the caller sent none,
                // getStringExtra returns null and that null is passed on.
                startActivity(new Intent(context,ExpressMailActivity.class).putExtra("community_id",getIntent().getStringExtra("community_id")));
                break;
            case R.id.ll_expressOrder:
                startActivity(new Intent(context,ExpressOrderActivity.class));
                break;
        }
    }
}
