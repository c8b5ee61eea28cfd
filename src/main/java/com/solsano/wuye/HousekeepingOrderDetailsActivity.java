/*
 * Shows one housekeeping service order passed in as a Parcelable extra and lets the user cancel it
 * or, once it is cancelled, delete it. initData fills the views and sets tag to choose the mode. A
 * button tap requests a save token and shows the progress dialog. The shared handler receives the
 * token reply and sends the cancel or delete request with it. On that request's reply it closes
 * the dialog, reports the result and finishes on success.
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
import com.solsano.bean.bean.HousekeepingOrderBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HousekeepingOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Activity context;
    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvOrderNumber;
    private TextView tvState;
    private TextView tvRemarks;
    private Gson gson;
    private TextView tvUpdateTime;
    private Button button;
    /**
     * Order id taken from the extra and sent as hservice_id by both the cancel and the delete
     * request.
     */
    private String service_id;
    /**
     * True when the order is already cancelled. The button then deletes instead of cancelling, and
     * result toasts use the delete wording.
     */
    private boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details);
        initView();
        addListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The activity needs the "bean" extra. Without it, returnDataBean is null and the next
        // line throws.
        HousekeepingOrderBean.ReturnDataBean returnDataBean = intent.getParcelableExtra("bean");
        service_id = returnDataBean.getHservice_id();
        tvName.setText(returnDataBean.getContacts());
        tvPhone.setText(returnDataBean.getTel());
        tvAddress.setText(returnDataBean.getAddress_info());
        tvState.setText("订单" + returnDataBean.getStatus());
        tvRemarks.setText(returnDataBean.getRemarks());
        tvTime.setText(returnDataBean.getPost_time());
        tvOrderNumber.setText(returnDataBean.getOrder_no());
        // Status is compared with the exact cancelled-status text. Any other status keeps cancel
        // mode and hides the update-time row. A null status throws here.
        if (returnDataBean.getStatus().equals("已取消")) {
            button.setText("删除订单");
            tag = true;
            tvUpdateTime.setVisibility(View.VISIBLE);
            tvUpdateTime.setText(returnDataBean.getUpdate_time());
        } else {
            tag = false;
            tvUpdateTime.setVisibility(View.GONE);
            button.setText("取消订单");
        }
    }

    private void addListener() {
        back.setOnClickListener(this);
        // No onClick case matches this row, so taps on it do nothing.
        llySelectReceive.setOnClickListener(this);
        button.setOnClickListener(this);
    }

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
        // Hides the no-address placeholder and shows the contact rows that initData fills.
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);

    }

    private void xUtilsCancel(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap fills the common request fields for this action. The user id and
            // session key come from shared preferences and default to empty strings when missing.
            Encrypt.setMap(map, "ml_api", "service", "cancel_service");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("hservice_id", service_id);
            // The reply arrives on handler as what -123, the same code the delete request uses.
            // One branch therefore handles both results and reads tag to word the toast.
            Futil.xutils("https://api.service.example/", map, handler, -123);
        } else {
            // Dismisses the dialog shown in onClick, since no -123 reply will come to close it.
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "del_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("hservice_id", service_id);
            // Unlike the cancel request, delete also adds city and community ids to the map before
            // sending.
            Futil.addCityIdAndCommCommunityID(maps,context,false);
            Futil.xutils("https://api.service.example/", maps, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Both actions first fetch a save token. Its reply comes back as what -10000 and
                // triggers the cancel or delete call. The dialog stays up until the -123 reply,
                // a failed token reply or no network dismisses it.
                getSave_Token(handler);
                dialog.show();
                break;
        }
    }

    /**
     * The field initialiser runs while the activity is constructed on the main thread, so this
     * handler runs on the main looper and may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {//保存token

                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // Only state "1" carries a save_token in return_data. Any other state closes
                    // the dialog and shows the failure text for the current mode.
                    if (jsonObject.getString("state").equals("1")) {
                        String return_data = jsonObject.getJSONObject("return_data").getString("save_token");
                        if (tag) {
                            xUtilsDelete(return_data);
                        } else {

                            xUtilsCancel(return_data);
                        }

                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, tag ? "删除失败!" : "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Dismissed before parsing, so the dialog closes even when the reply lacks a state
                // key.
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        if (tag) {
                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }
                        // Finishes only on success. On failure the user stays here and can tap
                        // again, which fetches a fresh token.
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
}
