/*
 * Pays one order in two server steps: a save token is fetched first, then pay/order_pay is sent
 * with that token, the order number, the amount and the chosen provider. Both replies reach the
 * one handler and are told apart by message code. The progress dialog opened on the pay tap stays
 * up until a final answer arrives. Subclasses hook in through initData, orderType and onPaid.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 订单支付: pays order "orderID" of amount "jine" through the chosen provider (pay/order_pay).
 * A paid reply opens PaymentSuccess2; otherwise the order stays unpaid and the screen says so.
 * Subclasses change the extras, order_type and what happens once paid.
 */
public class ProductPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * orderType is sent as order_type; it is "shop" unless a subclass overwrites it in initData.
     */
    protected String orderId, jine, orderType = "shop";
    protected TextView tvTitle, tvPayMode, tvResult;
    private TextView tvJine, tvOrderId;
    private RadioButton rbWxpay, rbUnionpay;

    /**
     * Replies from both steps arrive here: -10000 is the save-token reply and -195 the pay reply.
     * The dialog is dismissed on each final answer, but stays up when a token is passed on to pay
     * or when a state 4 pay reply triggers a retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            try {
                String state = obj.getString("state");
                if (msg.what == -10000) {
                    if (state.equals("1")) {
                        pay(obj.getJSONObject("return_data").getString("save_token"));
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } else if (msg.what == -195) {
                    if (state.equals("4")) {
                        // State 4 on the pay reply starts over from a new save token; the return
                        // skips the dismiss, so the dialog stays shown through the retry.
                        getSave_Token(handler);
                        return;
                    }
                    dialog.dismiss();
                    // Only state 1 with return_data.is_paid exactly "Y" counts as paid. State 1
                    // with any other is_paid, such as "N" or none at all, leaves the order unpaid
                    // and shows tvResult.
                    if (state.equals("1") && "Y".equals(obj.getJSONObject("return_data").optString("is_paid"))) {
                        onPaid();
                    } else if (state.equals("1")) {
                        tvResult.setVisibility(View.VISIBLE);
                        tvResult.setText("支付未完成，订单仍为待付款");
                        ToastUtil.show("支付未完成");
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_payment);
        ImageView back = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvJine = (TextView) findViewById(R.id.tv_jine);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvPayMode = (TextView) findViewById(R.id.tv_pay_mode);
        tvResult = (TextView) findViewById(R.id.tv_result);
        RadioGroup rgPay = (RadioGroup) findViewById(R.id.rg_pay);
        RadioButton rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        rbWxpay = (RadioButton) findViewById(R.id.rb_wxpay);
        rbUnionpay = (RadioButton) findViewById(R.id.rb_unionpay);
        TextView tvPay = (TextView) findViewById(R.id.tv_pay);
        // The first provider button is checked by default, and payType returns "alipay" whenever
        // the other two are unchecked.
        rgPay.check(rbAlipay.getId());
        back.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        // initData runs after every view is bound, because it writes to tvTitle and tvPayMode. It
        // also runs before the amount and order number are shown, so its values are the ones that
        // appear.
        initData();
        // A missing amount is displayed as ￥0.00, but jine itself stays null.
        tvJine.setText("￥" + (jine == null ? "0.00" : jine));
        tvOrderId.setText(orderId);
    }

    /**
     * Reads the order from the extras; the title stays the layout's.
     */
    protected void initData() {
        jine = getIntent().getStringExtra("jine");
        orderId = getIntent().getStringExtra("orderID");
        tvTitle.setText("订单支付");
        tvPayMode.setText("在线支付");
    }

    /**
     * The name of the chosen provider, sent as pay_type, and its label.
     */
    private String[] payType() {
        if (rbWxpay.isChecked()) {
            return new String[]{"wxpay", "微信"};
        } else if (rbUnionpay.isChecked()) {
            return new String[]{"unionpay", "银联"};
        }
        return new String[]{"alipay", "支付宝"};
    }

    /**
     * Sends the real payment with the token from the first step; the reply comes back to handler
     * as -195. The order and amount are taken directly from the fields read in initData.
     */
    private void pay(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "pay", "order_pay");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("save_token", save_token);
        maps.put("order_id", orderId);
        maps.put("order_type", orderType);
        // payType is read at send time, so the button checked at that moment decides the provider;
        // onPaid reads it again to get the label.
        maps.put("pay_type", payType()[0]);
        maps.put("total_fee", jine);
        Futil.xutils("https://api.pay.example/", maps, handler, -195);
    }

    /**
     * Paid: remembers amount and provider for PaymentSuccess2 and opens it.
     */
    protected void onPaid() {
        SharedPreUtils.putString("total_fee", jine, this);
        SharedPreUtils.putString("payment_type", payType()[1], this);
        startActivity(new Intent(this, PaymentSuccess2.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_pay:
                // With no order number nothing is requested. Otherwise the dialog opens before the
                // token request and is closed later by handler.
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtil.show("没有待支付的订单");
                } else if (Futil.isNetworkConnected()) {
                    dialog.show();
                    getSave_Token(handler);
                } else {
                    ToastUtil.show(getResources().getString(R.string.no_network));
                }
                break;
        }
    }
}
