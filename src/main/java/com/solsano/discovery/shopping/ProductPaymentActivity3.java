/*
 * Runs the parent setup, including its service lookup, then sets the repair order type and label
 * whatever that reply says.
 */
package com.solsano.discovery.shopping;

/**
 * 维修服务订单支付: like ProductPaymentActivity2 for a repair service order (order_type servicing).
 */
public class ProductPaymentActivity3 extends ProductPaymentActivity2 {

    @Override
    protected void initData() {
        super.initData();
        orderType = "servicing";
        tvPayMode.setText("维修服务");
    }
}
