/*
 * Reuses the base payment screen. After the base reads its extras, the pay mode label is replaced
 * by the data extra when that extra is non-empty.
 */
package com.solsano.discovery.shopping;

/**
 * 订单支付 from the unpaid-orders list: like ProductPaymentActivity, and shows the order's pay type
 * ("data" = order_pay_type).
 */
public class ProductPaymentActivity1 extends ProductPaymentActivity {

    @Override
    protected void initData() {
        super.initData();
        String data = getIntent().getStringExtra("data");
        if (data != null && data.length() > 0) {
            tvPayMode.setText(data);
        }
    }
}
