/*
 * Specialises the parent payment screen for property bills. initData fills the order type, id,
 * amount and labels the parent uses, and after the parent's onCreate, payMethods limits the pay
 * options to those the current community has enabled. A completed payment reports RESULT_OK to the
 * caller.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.discovery.shopping.ProductPaymentActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 物业缴费: pays property bill "bills_id" of "amount" (order_type bill) with one of the pay methods
 * the current community has enabled. Once paid it returns RESULT_OK; unpaid, the bill stays due.
 */
public class JiaofeiActivity extends ProductPaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because it looks up rg_pay and the pay buttons in the
        // layout the parent has set.
        payMethods();
    }

    @Override
    protected void initData() {
        orderType = "bill";
        orderId = getIntent().getStringExtra("bills_id");
        jine = getIntent().getStringExtra("amount");
        tvTitle.setText("物业缴费");
        tvPayMode.setText("物业账单");
    }

    /**
     * Shows only the pay methods enabled for the current community (first CommunitDao row) and
     * selects the first of them; with none the pay button goes.
     */
    private void payMethods() {
        Community c = null;
        try {
            List<Community> calls = CommunitDao.getInstance(this).getCalls();
            if (calls != null && calls.size() > 0) {
                c = calls.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If there is no community row, or is_pay is not "Y", a three-null array hides all three
        // methods; otherwise the alipay, wxpay and unionpay flags map in order to the three button
        // ids.
        String[] on = c == null || !"Y".equals(c.getIs_pay()) ? new String[3] : new String[]{c.getAlipay(), c.getWxpay(), c.getUnionpay()};
        int[] ids = {R.id.rb_alipay, R.id.rb_wxpay, R.id.rb_unionpay};
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_pay);
        // The check is cleared first so the default becomes the first enabled method, not whatever
        // the layout had checked; for example, flags N, Y, Y hide alipay and check wxpay.
        rg.clearCheck();
        for (int i = 0; i < ids.length; i++) {
            boolean enabled = "Y".equals(on[i]);
            findViewById(ids[i]).setVisibility(enabled ? View.VISIBLE : View.GONE);
            if (enabled && rg.getCheckedRadioButtonId() == -1) {
                rg.check(ids[i]);
            }
        }
        if (rg.getCheckedRadioButtonId() == -1) {
            findViewById(R.id.tv_pay).setVisibility(View.GONE);
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText("本小区暂未开通在线缴费");
        }
    }

    @Override
    protected void onPaid() {
        ToastUtil.show("缴费成功");
        setResult(RESULT_OK);
        finish();
    }
}
