package com.solsano.discovery.shopping;

/**
 * 家政服务订单支付: pays housekeeping order "orderID" of "jine" (order_type service); once paid the
 * caller gets RESULT_OK.
 */
public class ProductPaymentActivity2 extends ProductPaymentActivity {

    @Override
    protected void initData() {
        super.initData();
        orderType = "service";
        tvPayMode.setText("家政服务");
    }

    @Override
    protected void onPaid() {
        setResult(RESULT_OK);
        super.onPaid();
    }
}
