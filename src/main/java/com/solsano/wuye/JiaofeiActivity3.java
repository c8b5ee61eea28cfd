/*
 * Pays a repair charge under the property-bill pay-method rules, setting its own order fields.
 */
package com.solsano.wuye;

/**
 * 维修缴费: pays the charge "price" of the accepted repair "repair_id" (number "repair_no").
 */
public class JiaofeiActivity3 extends JiaofeiActivity {

    @Override
    protected void initData() {
        // super.initData is not called, so the bill extras are never read here.
        orderType = "repair";
        orderId = getIntent().getStringExtra("repair_id");
        jine = getIntent().getStringExtra("price");
        tvTitle.setText("维修缴费");
        tvPayMode.setText("维修单号:" + getIntent().getStringExtra("repair_no"));
    }
}
