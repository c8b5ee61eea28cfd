package com.solsano.wuye;

import com.solsano.discovery.shopping.ProductPaymentActivity;
import com.solsano.util.ToastUtil;

/**
 * 物业缴费: pays property bill "bills_id" of "amount" (order_type bill). Once paid it returns
 * RESULT_OK; unpaid, the bill stays due.
 */
public class JiaofeiActivity extends ProductPaymentActivity {

    @Override
    protected void initData() {
        orderType = "bill";
        orderId = getIntent().getStringExtra("bills_id");
        jine = getIntent().getStringExtra("amount");
        tvTitle.setText("物业缴费");
        tvPayMode.setText("物业账单");
    }

    @Override
    protected void onPaid() {
        ToastUtil.show("缴费成功");
        setResult(RESULT_OK);
        finish();
    }
}
