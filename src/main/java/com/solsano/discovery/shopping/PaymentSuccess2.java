/*
 * Confirms a completed cart payment by showing the paid amount and payment type saved in shared
 * preferences under "total_fee" and "payment_type". Back only closes the screen; fanhui opens
 * HomeActivity and closes this one.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;

/**
 * 购物车中的支付成功界面
 */
public class PaymentSuccess2 extends Activity implements View.OnClickListener {
    private TextView fanhui, tvMoney, tvOrderId, tvTrade, tvDeliverMode;
    private ImageView back;
    private String orderID;
    private String jine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_payment_success2);
        init();
        initListerner();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        fanhui = (TextView) findViewById(R.id.fanhui);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderId = (TextView) findViewById(R.id.tv_orderId);
        tvTrade = (TextView) findViewById(R.id.tv_trade);
        tvDeliverMode = (TextView) findViewById(R.id.tv_deliverMode);
        // Empty default, so a missing value shows just the ￥ sign.
        String total_fee = SharedPreUtils.getString("total_fee","",this);
        tvMoney.setText("￥"+total_fee);
        tvOrderId.setText(orderID);
        tvTrade.setText(orderID);
        String payment_type = SharedPreUtils.getString("payment_type","",this);
        // The saved payment type is what fills the delivery-mode field.
        tvDeliverMode.setText(payment_type);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fanhui:  //返回到首页去
                // finish after starting home so pressing back from home does not return here.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }
}
