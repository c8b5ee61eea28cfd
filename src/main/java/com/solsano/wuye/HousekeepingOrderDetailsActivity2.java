/*
 * Shows the details of one housekeeping service order and lets it be cancelled or deleted through
 * the remote API. onCreate builds the views, reads the order id from the launching Intent and
 * starts the detail request. Every request goes through Futil.xutils, and the result comes back as
 * a Message to the shared handler; its what code (-229, -10000 or -123) picks the branch. The -229
 * branch fills the screen. The -10000 branch reads a save_token and sends the cancel or delete
 * call, whose result arrives under -123.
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

/**
 * 家政服务订单详情
 */

public class HousekeepingOrderDetailsActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Chooses the follow-up call in the -10000 branch, and the toast in the -123 branch: true
     * means delete, false means cancel.
     */
    private boolean tag;
    private TextView tvPhone;
    private TextView tvOrderNumber;
    private TextView tvRemarks;
    private TextView tvTime;
    private TextView tvState;
    private TextView tvAddress;
    private TextView tvName;
    private Gson gson;
    private TextView tvNoAddress;
    /**
     * Parsed order from the -229 response; it stays null until a successful reply arrives.
     */
    private NewHousekeepingOrderBean.ReturnDataBean mData;
    private ImageView back;
    private RelativeLayout llySelectReceive;
    /**
     * Order id taken from the "bean" Intent extra and sent as hservice_id in all three requests.
     */
    private String service_id;
    private Activity context;

    private ListRecAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; appending to it and then notifying the adapter refreshes
     * the update-time list.
     */
    private List<ListBean> mListBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_order_details1);
        // initView must run before xUtils because it sets context, which the SharedPreUtils
        // lookups in the request need.
        initView();
        addListener();
        // Read before xUtils() so the detail request carries the order id.
        service_id = getIntent().getStringExtra("bean");
        xUtils();
        // The dialog is shown only when online, matching xUtils, which sends only then; the -229
        // branch dismisses it.
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }
    }

    /**
     * Copies mData into the text views and appends its update-time entries to the adapter list. It
     * is called only from the -229 branch after mData is non-null, and it relies on initView
     * having created mListBeen and mAdapter.
     */
    private void initData() {
        tvName.setText(mData.getContacts());
        tvPhone.setText(mData.getTel());
        tvAddress.setText(mData.getAddress_info());
        tvState.setText("订单"+mData.getStatus());
        tvRemarks.setText(mData.getRemarks());
        tvTime.setText(mData.getPost_time());
        tvOrderNumber.setText(mData.getOrder_no());
        List<NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean> update_time = mData.getUpdate_time();
        // addAll appends rather than replaces, so each successful detail response adds its entries
        // to what is already listed.
        mListBeen.addAll(update_time);
        mAdapter.notifyDataSetChanged();
    }

    private void addListener() {
        back.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);

    }

    /**
     * Looks up every view, forces the contact fields visible with the no-address hint hidden, and
     * wires the RecyclerView to an adapter over the empty mListBeen.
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

        tvNoAddress.setVisibility(View.GONE);
        tvName.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);


        RecyclerView viewById = (RecyclerView) findViewById(R.id.tv_update_time);
        mListBeen = new ArrayList<>();
        mAdapter = new ListRecAdapter(mListBeen, context);
        viewById.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its items when nested inside the
        // details layout.
        linearLayoutManager.setAutoMeasureEnabled(true);
        viewById.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onClick(View v) {
        // Only the back button has a case; it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }
    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's Looper and handleMessage can touch views directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -123) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // getString throws if "state" is missing; the JSONException is only printed,
                    // and the dialog has already been dismissed.
                    if (object.getString("state").equals("1")) {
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
            }else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        // The token comes from return_data.save_token and is passed on unchanged
                        // to the cancel or delete request.
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if (tag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -229) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                // optString returns "" for a missing key, so a reply without "state" falls to the
                // else branch and toasts return_data.
                if (object.optString("state").equals("1")) {
                    NewHousekeepingOrderBean newHousekeepingOrderBean = NewHousekeepingOrderBean.objectFromData(object.toString());
                    mData = newHousekeepingOrderBean.getReturn_data();
                    if (mData != null) {
                        initData();
                    }
                } else {
                    ToastUtil.show(object.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the cancel_service call with the session fields and token. It reports under -123, so
     * the result is handled in the same branch as a delete.
     */
    private void xUtilsCancel(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "cancel_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("hservice_id", service_id);

            Futil.xutils("https://api.service.example/", maps, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            // Unlike the cancel request, this one also gets city and community ids added by
            // Futil.addCityIdAndCommCommunityID.
            Encrypt.setMap(maps, "ml_api", "service", "del_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("hservice_id", service_id);
            Futil.addCityIdAndCommCommunityID(maps, context,false);
            Futil.xutils("https://api.service.example/", maps, handler, -123);
        } else {
            ToastUtil.show("无网络");
        }
    }



    /**
     * Requests the order details under -229; with no network it only shows a "no network" toast,
     * and the screen stays empty.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "servicing", "get_service_order_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("hservice_id", service_id);

            Futil.xutils("https://api.service.example/", maps, handler, -229);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
