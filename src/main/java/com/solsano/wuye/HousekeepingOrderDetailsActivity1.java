/*
 * Shows one housekeeping service order fetched from the server by its id, with its update history
 * in a list. onCreate reads the id from the "bean" string extra, sends the order-info request and
 * shows the progress dialog. The handler's -229 branch parses the reply into mData and calls
 * initData, which fills the views and appends the update-time entries to the adapter's list. The
 * handler also has branches for a save token reply and a cancel or delete result, with tag
 * choosing delete over cancel.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.ListRecAdapter;
import com.solsano.bean.ListBean;
import com.solsano.bean.bean.NewHousekeepingOrderBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HousekeepingOrderDetailsActivity1 extends BaseActivity implements View.OnClickListener {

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
    /**
     * The adapter is built over mListBeen, and initData adds to that same list before notifying.
     * The list object therefore has to stay the one created in initView.
     */
    private ListRecAdapter mAdapter;
    private List<ListBean> mListBeen;
    private String service_id;
    /**
     * Order parsed from the -229 reply, null until that reply arrives. initData reads it without a
     * check, so it is called only after the handler's null test.
     */
    private NewHousekeepingOrderBean.ReturnDataBean mData;
    private boolean tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details1);
        initView();
        addListener();
        // Here the extra carries the order id string rather than an order object.
        service_id = getIntent().getStringExtra("bean");
        xUtils();
        // The dialog is shown only when the network is up. Without it, xUtils has already shown a
        // toast and the dialog stays closed.
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }

    }

    private void initData() {
        tvName.setText(mData.getContacts());
        tvPhone.setText(mData.getTel());
        tvAddress.setText(mData.getAddress_info());
        tvState.setText("订单" + mData.getStatus());
        tvRemarks.setText(mData.getRemarks());
        tvTime.setText(mData.getPost_time());
        tvOrderNumber.setText(mData.getOrder_no());
        List<NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean> update_time = mData.getUpdate_time();
        // Entries are appended to the existing list rather than replacing it. This compiles
        // because UpdateTimeBean is a ListBean. A null update_time list throws here.
        mListBeen.addAll(update_time);
        mAdapter.notifyDataSetChanged();
    }

    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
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
        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);

        // The id tv_update_time names a RecyclerView in this layout, which lists the update
        // history entries.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tv_update_time);
        mListBeen = new ArrayList<>();
        mAdapter = new ListRecAdapter(mListBeen, context);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its rows when its height wraps
        // content.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);

    }

    private void xUtilsCancel(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Sent with the save token taken from a -10000 reply. Its result comes back as -123.
            Encrypt.setMap(map, "ml_api", "service", "cancel_service");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("hservice_id", service_id);
            Futil.xutils("https://api.service.example/", map, handler, -123);
        } else {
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
            // Delete also tags the request with city and community ids.
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.service.example/", maps, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "get_service_order_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("hservice_id", service_id);
            // The reply arrives on handler as what -229 and carries the full order in return_data.
            Futil.xutils("https://api.service.example/", maps, handler, -229);
        } else {
            ToastUtil.show("无网络");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {//保存token

                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // Only state "1" goes on to send a cancel or delete request. With any other
                    // state nothing further is sent.
                    if (jsonObject.getString("state").equals("1")) {
                        String return_data = jsonObject.getJSONObject("return_data").getString("save_token");
                        if (tag) {
                            xUtilsDelete(return_data);
                        } else {
                            xUtilsCancel(return_data);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -123) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Closed before parsing, so the dialog goes away even if the reply lacks state.
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        if (tag) {
                            ToastUtil.show("删除成功！");
                        } else {
                            ToastUtil.show("取消成功！");
                        }
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "取消失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -229) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                // optString returns an empty string for a missing key, so a reply without state
                // falls into the else branch instead of throwing.
                if (jsonObject.optString("state").equals("1")) {
                    // Parses the whole reply again from its JSON text through the bean's own
                    // factory.
                    NewHousekeepingOrderBean bean = NewHousekeepingOrderBean.objectFromData(jsonObject.toString());
                    mData = bean.getReturn_data();
                    // A success reply without return_data leaves the views unfilled instead of
                    // calling initData.
                    if (mData != null) {
                        initData();
                    }
                } else {
                    // On failure, return_data holds the server's message text, which is shown as
                    // is.
                    ToastUtil.show(jsonObject.optString("return_data"));
                }


            }
            super.handleMessage(msg);
        }
    };
}
