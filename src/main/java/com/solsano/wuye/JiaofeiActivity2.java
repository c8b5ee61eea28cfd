/*
 * Reuses the property-bill setup, then relabels the screen for prepayment or, when "time" is
 * absent, for a utilities bill, adding the invoice title when an invoice is requested.
 */
package com.solsano.wuye;

import com.solsano.bean.bean.Invoice;

/**
 * 预缴费: pays bill "bills_id" of "amount" ahead for "time" months (no "time": a utilities bill),
 * showing the invoice request "invoice" beside the pay mode.
 */
public class JiaofeiActivity2 extends JiaofeiActivity {

    @Override
    protected void initData() {
        super.initData();
        String time = getIntent().getStringExtra("time");
        tvTitle.setText(time == null ? "水电煤缴费" : "预缴费");
        // For example, time "3" with an invoice marked "Y" reads "预缴3个月 发票:" followed by the
        // invoice title.
        String mode = time == null ? "水电煤账单" : "预缴" + time + "个月";
        Invoice invoice = (Invoice) getIntent().getSerializableExtra("invoice");
        if (invoice != null && "Y".equals(invoice.getIs_need_invoice())) {
            mode += " 发票:" + invoice.getInvoice_title();
        }
        tvPayMode.setText(mode);
    }
}
