/*
 * Shows a paged list of service orders of type "W", with pull-down to reload, pull-up for the next
 * page, and an empty-state view. Each load first calls the inherited getSave_Token. The handler
 * reads a save token from a what -10000 reply and then calls xUtils, which posts the list request
 * whose reply comes back as what -121. That reply is parsed with Gson and its entries are appended
 * to the shared data list behind the adapter. Tapping a row opens the detail screen with that
 * order.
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

public class WaterCadOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Zero-based page index. The request offset is start_num × 15, so page 2 asks for rows from
     * offset 30.
     */
    private int start_num = 0;
    private JiaZhengOrderAdapter adapter;
    /**
     * Fixed type code sent with every list request.
     */
    private String service_type = "W";
    private Activity context;
    private Gson gson;
    /**
     * Backing list shared with the adapter. Pages are appended to it in place, so later pages only
     * need a notify.
     */
    private List<HousekeepingOrderBean.ReturnDataBean> data;

    private ImageView back;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_cad_order);

        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        // Each return to the foreground reloads from the first page, so changes made on the detail
        // screen appear.
        start_num = 0;
        if (!data.isEmpty())
            data.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        getSave_Token(handler);
        dialog.show();
        super.onResume();
    }

    private void addListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is one ahead of the data index because the pull-to-refresh list counts
                // its header as the first row.
                HousekeepingOrderBean.ReturnDataBean returnDataBean = data.get(position-1);
                startActivity(new Intent(context,HousekeepingOrderDetailsActivity.class).putExtra("bean",returnDataBean));
            }
        });

        // BOTH turns on pull-down to reload and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num=0;
                if (!data.isEmpty()){
                    data.clear();
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page index is advanced before the request so that xUtils asks for the next
                // offset.
                start_num++;
                getSave_Token(handler);
                dialog.show();
            }
        });
        // Pulling the empty-state view also reloads from page zero.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num=0;
                if (!data.isEmpty()){
                    data.clear();
                }
                getSave_Token(handler);
                dialog.show();
            }
        });
    }

    private void initView() {
        context = this;
        gson = new Gson();
        data = new ArrayList<>();

        back = (ImageView) findViewById(R.id.back);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // On a token reply with state "1" the list request is sent. Otherwise the spinner and
            // both refresh indicators are closed here, because no list reply will follow.
            if (msg.what==-10000){
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")){
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        xUtils(save_token);
                    }else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what== -121){
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(jsonObject.toString(),HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        for (HousekeepingOrderBean.ReturnDataBean dataS:return_data){
                            data.add(dataS);
                        }
                        // On the first page a new adapter is set over data; later pages only
                        // notify the adapter already in place.
                        if (start_num==0){
                            adapter = new JiaZhengOrderAdapter(data,handler,context);
                            listView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // A failure state on a later page is treated as the end of the data. On
                        // the first page it shows the empty view instead.
                        if (start_num>0){
                            ToastUtil.show("没有更多数据");
                        }else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Sends the list request with the user id and session key from shared preferences, the fresh
     * token, the type and the paging fields. The reply is posted to handler with what -121.
     */
    private void xUtils(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "service", "service_order_list");
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token",save_token);
            maps.put("service_type",service_type);
            maps.put("start_num",start_num*15+"");
            maps.put("per_pager_nums","15");
            Futil.xutils("https://api.service.example/", maps, handler, -121);
        }else{
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
