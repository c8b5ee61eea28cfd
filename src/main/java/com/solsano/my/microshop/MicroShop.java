/*
 * Shows the user's micro shop screen, where the back icon closes it and the xia text opens the
 * shop-opening form. Both views are found in initView and routed through one onClick switch.
 */
package com.solsano.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**我的微店
 */
public class MicroShop extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView xia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_micro_shop);
        initView();
        initListerner();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        xia= (TextView) findViewById(R.id.xia);

    }
    private void initListerner() {
        back.setOnClickListener(this);
        xia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xia:
                // OpenShop is started without finishing this screen, so returning from it lands
                // here again.
                startActivity(new Intent(MicroShop.this,OpenShop.class));
                break;
        }
    }
}
