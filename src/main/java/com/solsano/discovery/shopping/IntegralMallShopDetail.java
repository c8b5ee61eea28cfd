/*
 * Shop detail screen of the points mall that only navigates. shang and gui form a two-tab
 * highlight, the info area opens IntegralMallProductDetails, duihuan opens GiftExchange, and back
 * closes the screen. No extras are passed to the screens it starts.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 积分商城 店铺详情
 */
public class IntegralMallShopDetail extends Activity implements View.OnClickListener {

    private ImageView back;
    /**
     * After a tap, exactly one of shang and gui carries the solsano colour and the other is black;
     * before any tap both look as the layout defines.
     */
    private TextView shang, gui, duihuan;
    private LinearLayout info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_shop_detail);

        initView();
        // initListerner uses the views found by initView, so this order must be kept.
        initListerner();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        shang = (TextView) findViewById(R.id.shang);
        gui = (TextView) findViewById(R.id.gui);
        duihuan = (TextView) findViewById(R.id.duihuan);
        info = (LinearLayout) findViewById(R.id.info);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        shang.setOnClickListener(this);
        gui.setOnClickListener(this);
        duihuan.setOnClickListener(this);
        info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.shang:
                shang.setTextColor(getResources().getColor(R.color.solsano));
                gui.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.gui:
                gui.setTextColor(getResources().getColor(R.color.solsano));
                shang.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.info:
                Intent info = new Intent(IntegralMallShopDetail.this, IntegralMallProductDetails.class);
                startActivity(info);
                break;
            case R.id.duihuan:
                Intent duihuan = new Intent(IntegralMallShopDetail.this, GiftExchange.class);
                startActivity(duihuan);
                break;
        }

    }

}
