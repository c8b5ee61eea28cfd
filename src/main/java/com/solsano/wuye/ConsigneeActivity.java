/*
 * Shows the member's parcel-locker deliveries as a paged, pull-to-refresh list, with two tabs that
 * switch between unsigned ("N") and signed ("Y") parcels. Every load first calls
 * getSave_Token(handler). The handler's -10000 branch takes save_token from the reply and calls
 * xutils, which sends the list request for the current tab and page and asks for the answer as
 * message -115. The -115 branch appends the parsed rows to data and then either builds the adapter
 * (first page) or refreshes it. is_sign, start_num1 and data are shared by all these paths, so
 * each tab switch or reload resets start_num1 and clears data before requesting.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.ConsigneeAdapter;
import com.solsano.bean.bean.ConsigneeBean;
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
 * 快递柜
 */
public class ConsigneeActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private ImageView back;
    private RelativeLayout rrSignAgo,rrSignAfter,rrLine,rrLine1;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Zero-based page index. xutils sends start_num1 * 15 as the offset, and the -115 branch
     * treats 0 as a fresh first page that needs a new adapter.
     */
    private int start_num1 = 0;
    /**
     * Value sent as is_sign: "N" for the 待签收 tab and "Y" for 已签收, set by the tab clicks before
     * they reload.
     */
    private String is_sign="N";//未签收
    private ConsigneeAdapter adapter;
    /**
     * Rows gathered across pages. The adapter is built on this same list, so clearing it and then
     * calling notifyDataSetChanged empties the visible list.
     */
    private List<ConsigneeBean.ReturnDataBean> data;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consignee);
        context = this;
        gson = new Gson();
        data = new ArrayList<>();
        initView();
        addListener();
        // First load uses the default unsigned tab and page 0.
        getSave_Token(handler);
    }

    private void addListener() {
        back.setOnClickListener(this);
        rrSignAgo.setOnClickListener(this);
        rrSignAfter.setOnClickListener(this);

        //Set a listener to be invoked when the list should be refreshed.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num1 = 0;
                // Old rows are cleared before reloading so that page 0 results are not appended
                // after them.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page: when start_num1 goes from 1 to 2, the request offset goes from 15 to
                // 30 and the new rows are appended to data.
                start_num1++;
                getSave_Token(handler);
            }
        });

        // The empty-state scroll view is shown when page 0 returns no rows, and pulling it retries
        // the same tab from page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num1 = 0;
                if (!data.isEmpty()) {
                    data.clear();
                }
                getSave_Token(handler);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrSignAgo = (RelativeLayout) findViewById(R.id.rr_SignAgo);
        rrSignAfter = (RelativeLayout) findViewById(R.id.rr_SignAfter);
        rrLine = (RelativeLayout) findViewById(R.id.rr_line);
        rrLine1 = (RelativeLayout) findViewById(R.id.rr_line1);
        // Only the 待签收 underline shows at first, matching the "N" default of is_sign.
        rrLine1.setVisibility(View.INVISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        //没有收到快件
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_SignAgo://待签收
                is_sign ="N";
                start_num1 = 0;
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                rrLine.setVisibility(View.VISIBLE);
                rrLine1.setVisibility(View.INVISIBLE);
                getSave_Token(handler);
                break;
            case R.id.rr_SignAfter://已签收
                is_sign = "Y";
                start_num1 = 0;
                data.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                rrLine.setVisibility(View.INVISIBLE);
                rrLine1.setVisibility(View.VISIBLE);
                getSave_Token(handler);
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {//获取token值
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xutils(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -115) {//获取数据
                JSONObject object = (JSONObject) msg.obj;
                // Both refresh indicators are stopped on each -115 reply, whichever view started
                // the refresh.
                lvNoorder.onRefreshComplete();
                listView.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ConsigneeBean consigneeBean = gson.fromJson(object.toString(), ConsigneeBean.class);
                        List<ConsigneeBean.ReturnDataBean> return_data = consigneeBean.getReturn_data();
                        for (ConsigneeBean.ReturnDataBean Data : return_data) {
                            data.add(Data);
                        }
                        // On page 0 a new adapter is bound to the freshly cleared data; later
                        // pages only notify the existing one.
                        if (start_num1 == 0) {
                            adapter = new ConsigneeAdapter(context, handler, data);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A state other than "1" after the first page means there are no more
                        // rows, so the list stays as it is. On page 0 the empty view replaces the
                        // list.
                        if (start_num1 > 0) {
                            ToastUtil.show("没有更多数据");
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    //    获取快递宝签收信息
    public void xutils(String save_token) {
        // With no network only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            //存放参数名 和参数
            Encrypt.setMap(maps, "ml_api", "express", "accept_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("is_sign", is_sign);
            // Offset is page times page size: start_num1 = 3 gives start_num "45", with
            // per_pager_nums fixed at 15.
            maps.put("start_num", "" + start_num1 * 15);
            maps.put("per_pager_nums", "" + 15);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            // The reply is delivered to handler with what = -115, which the handler's data branch
            // processes.
            Futil.xutils("https://api.service-host.example/", maps, handler, -115);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
