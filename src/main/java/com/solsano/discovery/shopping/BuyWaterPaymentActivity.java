/*
 * Reuses the generic order payment screen for water cards. It fills the order fields from its own
 * extras before the base class displays them.
 */
package com.solsano.discovery.shopping;

/**
 * 水卡购买支付: pays the water-card order "bills_id" (number "order_no") of "jine" (order_type water).
 */
public class BuyWaterPaymentActivity extends ProductPaymentActivity {

    @Override
    protected void initData() {
        jine = getIntent().getStringExtra("jine");
        orderId = getIntent().getStringExtra("bills_id");
        orderType = "water";
        tvTitle.setText("订单支付");
        tvPayMode.setText("购买水卡 " + getIntent().getStringExtra("order_no"));
    }
}
