/*
 * Lets the user pick a payment mode and a delivery mode from two pairs of options and hands both
 * back to the caller. The choices live in payMode and DeliverMode, which start as online payment
 * and ordinary express. Pressing 完成 returns both as extras with result code 507 and closes the
 * screen, while back closes it without setting a result.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 购物中的支付方式
 */
public class PaymentMethod extends Activity implements View.OnClickListener {
    private TextView back, wancheng, tvPayLine, tvCash, tvOrdinary, tvShopSelf;
    private Activity context;
    /**
     * Defaults returned if 完成 is pressed without touching an option; they match the option
     * pre-selected by this screen's click logic.
     */
    private String payMode = "在线支付";
    /**
     * Same rule as payMode: ordinary express unless the merchant-delivery option is tapped.
     */
    private String DeliverMode = "普通快递";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_payment_method);
        init();
        initListerner();
    }

    private void init() {
        context = this;
        back = (TextView) findViewById(R.id.back);
        wancheng = (TextView) findViewById(R.id.wancheng);
        tvPayLine = (TextView) findViewById(R.id.tv_payLine);
        tvCash = (TextView) findViewById(R.id.tv_cash);
        tvOrdinary = (TextView) findViewById(R.id.tv_ordinary);
        tvShopSelf = (TextView) findViewById(R.id.tv_shopSelf);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        tvPayLine.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        tvOrdinary.setOnClickListener(this);
        tvShopSelf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wancheng: //完成
                Intent intent = new Intent();
                intent.putExtra("payMode", payMode);
                intent.putExtra("DeliverMode", DeliverMode);
                // The caller must check for 507 rather than RESULT_OK to read the choices.
                setResult(507, intent);
                finish();
                break;
            case R.id.tv_payLine: //在线支付
                // Each pair of options acts as a radio group: the chosen one gets green text and
                // the solsano border, and the other is reset.
                payMode = "在线支付";
                tvPayLine.setTextColor(Color.parseColor("#FF009248"));
                tvCash.setTextColor(Color.parseColor("#88121212"));
                tvPayLine.setBackgroundResource(R.drawable.textview_border_solsano);
                tvCash.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_cash: //现金支付
                // The stored value is 货到付款 (cash on delivery), not the 现金支付 label of this option.
                payMode = "货到付款";
                tvCash.setTextColor(Color.parseColor("#FF009248"));
                tvPayLine.setTextColor(Color.parseColor("#88121212"));
                tvCash.setBackgroundResource(R.drawable.textview_border_solsano);
                tvPayLine.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_ordinary: //普通快递
                DeliverMode = "普通快递";
                tvOrdinary.setTextColor(Color.parseColor("#FF009248"));
                tvShopSelf.setTextColor(Color.parseColor("#88121212"));
                tvOrdinary.setBackgroundResource(R.drawable.textview_border_solsano);
                tvShopSelf.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_shopSelf: //商家自送
                DeliverMode = "商家自送";
                tvShopSelf.setTextColor(Color.parseColor("#FF009248"));
                tvOrdinary.setTextColor(Color.parseColor("#88121212"));
                tvShopSelf.setBackgroundResource(R.drawable.textview_border_solsano);
                tvOrdinary.setBackgroundResource(R.drawable.textview_border);
                break;
        }
    }
}
