/*
 * Lists the user's express orders in a pull-to-refresh list, 15 per page. Each load makes two
 * requests: getSave_Token, whose reply (what -10000) passes a token to xUtils, and then a request
 * for the page numbered start_num, whose reply (what -117) appends the rows. Pulling down,
 * refreshing the empty view, or returning from a detail screen with result 612 resets start_num to
 * 0 and clears the rows, while pulling up adds one to it. When the first page's state is not "1",
 * a scroll view with an empty state replaces the list.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.ExpressOrderAdapter;
import com.solsano.bean.bean.ExpressOderBean;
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

public class ExpressOrderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private Gson gson;
    private Activity context;
    /**
     * Shared with the adapter, which is built over this same list, so clearing or appending here
     * changes what the list shows once notified.
     */
    private List<ExpressOderBean.ReturnDataBean> data;
    private ExpressOrderAdapter adapter;
    /**
     * A page number, not a row offset; xUtils multiplies it by 15.
     */
    private int start_num =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_acivity);
        context = this;
        gson = new Gson();
        data = new ArrayList<>();
        initView();
        addListener();
        // The first page loads as soon as the screen is created, with the progress dialog shown
        // until the handler dismisses it.
        getSave_Token(handler);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen opened with 611 and returning 612 with an intent triggers a reload
        // from page 0.
        if(requestCode == 611 && resultCode == 612 ){
            if(data!=null){
                start_num =0;
                if(!this.data.isEmpty()){
                    this.data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }
        }
    }

    private void addListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context,ExpressOrderDetailsActivity.class);
                // The list position is one higher than the index in data, hence i-1; the bean is
                // passed as Parcelable, so ExpressOderBean.ReturnDataBean has to implement it.
                intent.putExtra("bean",(Parcelable) data.get(i-1));
                startActivityForResult(intent,611);
            }
        });

        // BOTH enables pull-down for reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num =0;
                if(!data.isEmpty()){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting it, so the reply is appended after the rows
                // already shown.
                start_num += 1;
                getSave_Token(handler);
                dialog.show();
            }
        });
        // The empty view has its own refresh, which reloads from page 0 like a pull-down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num =0;
                if(!data.isEmpty()){
                    data.clear();
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView)findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "express",
                    "dsservice_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // For example, start_num 2 sends "30", which skips the first two pages of 15.
            maps.put("start_num", start_num*15+"");
            maps.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(maps, context,false);
            Futil.xutils("https://api.example/", maps, handler, -117);
        } else {
            // Without a network the request is not sent, so the dialog and both refresh indicators
            // are ended here to keep them from spinning.
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        // On a failed token reply the load stops, and the indicators are closed
                        // the same way as on a parse error.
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
            } else if (msg.what == -117) {
                JSONObject object = (JSONObject) msg.obj;
                // Indicators close before parsing, so they stop even when the reply cannot be
                // read.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Gson maps the whole reply into ExpressOderBean, and its return_data rows
                        // are appended in order.
                        ExpressOderBean expressOderBean = gson.fromJson(object.toString(), ExpressOderBean.class);
                        List<ExpressOderBean.ReturnDataBean> return_data = expressOderBean.getReturn_data();
                        for (ExpressOderBean.ReturnDataBean returns : return_data) {
                            data.add(returns);
                        }
                        // Page 0 builds a new adapter over the same data list; later pages only
                        // notify the existing one.
                        if (start_num == 0) {
                            adapter = new ExpressOrderAdapter(data, handler,context);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-"1" state on a later page keeps the rows already shown and shows a
                        // toast, while on page 0 it shows the empty view.
                        if(start_num>0){
                            ToastUtil.show("没有更多数据");
                        }else{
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
