/*
 * Shows one express-delivery order passed in by the caller and lets the user cancel it through a
 * two-step server exchange. onCreate binds the views, registers clicks, then fills them from the
 * intent's "bean" extra, keeping the order id and status in fields that the cancel request reads
 * later. Tapping the button sets status to "已取消", calls getSave_Token with this activity's handler
 * and shows the dialog. The handler turns a -10000 reply into the cancel request, whose reply
 * comes back as -126. On a successful cancel the activity returns result code 612 with Tag=true
 * and closes.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.bean.ExpressOderBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private Activity context;
    private TextView tvOrderNumber;
    private TextView tvRemarks;
    private TextView tvState;
    private Gson gson;
    private Button button;
    private boolean tag;//判断是删除订单还是取消订单
    private String status;
    private String service_id;//快递订单的id
    private TextView tvUpdateTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details);
        initView();
        addListener();
        initData();
    }

    /**
     * Expects a non-null parcelable "bean" extra. Its status picks the button: a cancelled order
     * hides the button and shows its update time, and any other status shows "取消订单".
     */
    private void initData() {
        ExpressOderBean.ReturnDataBean bean = getIntent().getParcelableExtra("bean");
        service_id = bean.getExservice_id();
        status = bean.getStatus();
        tvName.setText(bean.getContacts());//收货人名字
        tvPhone.setText(bean.getTel());//收货人电话
        tvAddress.setText(bean.getAddress_info());//收货人地址
        // The status is shown after the "订单" prefix, e.g. status "已取消" displays as "订单已取消".
        tvState.setText("订单" + bean.getStatus());//订单状态
        tvRemarks.setText(bean.getRemark());//备注
        tvTime.setText(bean.getPost_time());//下单时间
        tvOrderNumber.setText(bean.getOrder_no());//订单号
        if (bean.getStatus().equals("已取消")) {
            button.setText("删除订单");
            tag = true;
            button.setVisibility(View.GONE);
            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.setText(bean.getUpdate_time());
        } else {
            tag = false;
            tvUpdateTime.setVisibility(View.GONE);
            button.setText("取消订单");
        }
    }

    /**
     * Three views share this activity as listener; onClick has no case for llySelectReceive, so
     * taps on it do nothing.
     */
    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Runs before initData, which writes into these views. The no-address hint is hidden and the
     * name, phone and address fields are shown for every order.
     */
    private void initView() {
        gson = new Gson();
        context = this;
        back = (ImageView) findViewById(R.id.back);
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvState = (TextView) findViewById(R.id.tv_state);
        button = (Button) findViewById(R.id.button);
        tvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
    }

    /**
     * Handles two reply codes. For -10000, a JSON state of "1" yields return_data.save_token,
     * which is passed to xUtilsCancel; any other state dismisses the dialog and reports failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    //判断请求是否成功
                    if (object.getString("state").equals("1")) {

                        JSONObject obj1 = object.getJSONObject("return_data");
                        String save_token = obj1.getString("save_token");
                        xUtilsCancel(save_token);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -126) {
                JSONObject object = (JSONObject) msg.obj;
                // Dismissed before parsing, so the dialog closes whatever the reply holds, even
                // when getString throws because state is missing.
                dialog.dismiss();
                try {
                    //判断请求是否成功
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("取消成功！");
                        Intent data = new Intent();
                        data.putExtra("Tag", true);
                        // The launching activity receives result code 612 with the boolean extra
                        // Tag=true only after a successful cancel.
                        context.setResult(612, data);
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "取消失败!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 请求取消快递订单
     */
    private void xUtilsCancel(String save_token) {
        // Without a connection, the dialog shown in onClick is dismissed here, since no reply will
        // arrive to close it.
        if (Futil.isNetworkConnected()) {
            //请求加密
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "express", "cancel_dsservice");
            //请求业务参数
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            //业务业务参数map
            map.put("eo[exservice_id]", service_id);
            map.put("eo[status]", status);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            String url = "https://api.service.example/";
            // -126 is the code the handler matches for this reply.
            Futil.xutils(url, map, handler, -126);//加密请求二
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                //真正取消订单
                status = "已取消";
                getSave_Token(handler);
                dialog.show();
                break;

        }
    }
}
