/*
 * Payment screen for an errand order. After the parent's initData runs, it replaces the order id
 * with the legwork_id extra, sets the order type to legwork and sets the pay-mode label.
 */
package com.solsano.paotui.activity;

import com.solsano.discovery.shopping.ProductPaymentActivity;

/**
 * 跑腿订单支付: pays errand "legwork_id" of "jine" (order_type legwork).
 */
public class OnlinePaymentRun extends ProductPaymentActivity {

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("legwork_id");
        orderType = "legwork";
        tvPayMode.setText("跑腿服务");
    }
}
