/*
 * Lists the user's repair service orders fifteen at a time in a pull-to-refresh list, and shows a
 * separate pull-to-refresh empty view when the first page holds no orders. Every load follows the
 * same two-step path, whether it comes from onResume, a pull down, a pull up or the empty view.
 * First getSave_Token(handler) runs. Then the handler's -10000 branch takes save_token from the
 * reply and calls xUtils, which posts the order-list request whose reply comes back as -121. The
 * shared start_num page counter and the data list decide whether a reply replaces or extends the
 * list, so each trigger resets or advances start_num before requesting.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.JiaZhengOrderAdapter;
import com.solsano.bean.bean.HousekeepingOrderBean;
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

public class RepairOrderActivity extends BaseActivity implements View.OnClickListener{
    private Activity context;
    private ImageView back;
    /**
     * Zero-based page index; the request sends start_num * 15 as the offset, and the -121 branch
     * treats 0 as a fresh first page.
     */
    private int start_num = 0;
    private PullToRefreshListView listView;
    /**
     * The same list object is handed to the adapter created on page 0, so clearing or appending
     * here and then calling notifyDataSetChanged updates the visible rows.
     */
    private List<HousekeepingOrderBean.ReturnDataBean> data;// 声明该服务器所有返回的数据
    private JiaZhengOrderAdapter adapter;// 声明适配器
    private Gson gson;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Sent as service_type, the same "R" value RepairServiceActivity submits orders with.
     */
    private String service_type="R";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_activity);
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        // This runs right after onCreate as well as on every return to the screen, so it is both
        // the first load and each reload; rows are cleared and the adapter notified before the
        // request so old rows are not shown meanwhile.
        start_num = 0;
        if (!data.isEmpty()) {
            data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        getSave_Token(handler);
        dialog.show();
        super.onResume();
    }

    private void addListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions reported by this list are one higher than indexes in data, so position
                // 1 opens data.get(0); the whole bean is passed to the detail screen as the "bean"
                // extra.
                HousekeepingOrderBean.ReturnDataBean returnDataBean = data.get(i - 1);
                startActivity(new Intent(context, HousekeepingOrderDetailsActivity.class).putExtra("bean", returnDataBean));
            }
        });
        //刷新加载
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                if (!data.isEmpty()) {
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing before the request moves the offset to the next block, e.g. going from
                // 0 to 1 makes xUtils send start_num "15".
                start_num++;
                getSave_Token(handler);
                dialog.show();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Same reset as pull down, reached from the empty view shown when there were no
                // orders.
                start_num = 0;
                if (!data.isEmpty()) {
                    data.clear();
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
    }

    private void initView() {
        context=this;
        gson = new Gson();
        data = new ArrayList<>();
        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        // Stays hidden until page 0 comes back with a state other than "1".
        lvNoorder.setVisibility(View.GONE);
    }

    private void xUtils(String save_token) {
        // Without a connection only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "service_order_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("service_type", service_type);
            // This is an item offset, not a page number: start_num 2 sends "30", matching the page
            // size of 15 sent in per_pager_nums.
            maps.put("start_num",start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            // The reply is delivered to handler with what -121.
            Futil.xutils("https://api.property-service.example/", maps, handler, -121);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to the token step: success passes the token on to xUtils, while a non-"1"
            // state or an unparsable reply ends the load by hiding the dialog and both refresh
            // indicators.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }
            }
            else if (msg.what == -121) {
                JSONObject object = (JSONObject) msg.obj;
                // Indicators are stopped before parsing, so they finish even if parsing throws.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(object.toString(), HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        // Rows are only appended here; a reload shows fresh rows because every
                        // reload path clears data before requesting.
                        for (HousekeepingOrderBean.ReturnDataBean dataS : return_data) {
                            data.add(dataS);
                        }
                        // Page 0 binds a new adapter over data; later pages reuse it, which relies
                        // on page 0 having created it first.
                        if (start_num == 0) {
                            adapter = new JiaZhengOrderAdapter(data,handler,context);
                            listView.setAdapter(adapter);
                        } else {// 第二次加载时，adapter是存在的
                            adapter.notifyDataSetChanged();// 数据更改后adapter也要改变并且刷新
                        }
                    } else {
                        // On a later page a non-"1" state is read as the end of the data; on page
                        // 0 it means there are no orders, so the empty scroll view replaces the
                        // list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            // 没有订单时显示空视图
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

}
