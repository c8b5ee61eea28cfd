/*
 * Shows a server list of notices, 15 per page, in a pull-to-refresh list that can be pulled both
 * ways. A request needs a save_token: if none is stored, one is fetched first, and its -10000
 * reply stores it and starts the load. Each -92 reply adds its items to datas and attaches a new
 * adapter. Pulling down resets to page 0 and empties the list. Pulling up moves to the next page,
 * and the handler moves back a page when the server returns no data for a later page. A state 4
 * reply fetches a new token.
 */
package com.solsano.lly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.SystemNoticeAdapter;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.JSON.SystemNoticeBean;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private Context context;
    private ImageView back;
    private PullToRefreshListView listView;
    /**
     * Holds every loaded page in order; only a pull-down clears it.
     */
    private List<SystemNoticeBean> datas;
    private Gson gson;
    /**
     * Null until the first successful page; it is created in the same step that first fills datas.
     */
    private SystemNoticeAdapter adapter;
    /**
     * Cached copy of the stored token, replaced when the handler receives a new one.
     */
    private String save_token;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notice_activity);
        init();
        setListener();
        save_token = SharedPreUtils.getString("save_token", "", context);
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }


    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        gson = new Gson();
        title_text = (TextView) findViewById(R.id.title_text);
        // An "id" extra of 2 changes the title; any other value, or no extra, keeps the layout's
        // title.
        if(getIntent().getIntExtra("id",-1) == 2){
            title_text.setText("敲门记录");
        }
        datas = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        listView.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up refresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token", save_token);
            // Page index times page size; for example page 2 sends "30".
            maps.put("start_num", start_num1 *15+ "");
            maps.put("per_pager_nums", "15");
            Encrypt.setMap(maps,"ml_api","news","notice");
            Futil.xutils("https://api.service.example/", maps, handler, -92);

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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        start_num1 = 0;
        // Calling notifyDataSetChanged only when datas is non-empty means adapter is never null
        // here, since datas is filled only when adapter is set.
        if(!datas.isEmpty()){
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; the handler undoes this if the page comes back with no
        // data.
        start_num1++;
        if (StringUtil.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            xutils(save_token);
        }
    }

    /**
     * Zero-based page index shared by the pull listeners, xutils and the handler.
     */
    private int start_num1 = 0;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
                        String token = jsonObject1.getString("save_token");
                        // The field is updated first so later pulls use the new token without
                        // reading preferences.
                        SystemNoticeActivity.this.save_token = token;
                        xutils(SystemNoticeActivity.this.save_token);
                        SharedPreUtils.putString("save_token", jsonObject1.getString("save_token"), context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -92) {
                // Ends the pull spinner before parsing, so it also stops when the reply has a JSON
                // error.
                listView.onRefreshComplete();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("return_data");
                        for (int i = 0; i < array.length(); i++) {
                            array.getJSONObject(i);
                            SystemNoticeBean systemNoticeBean = gson.fromJson(array.getJSONObject(i).toString(), SystemNoticeBean.class);
                            datas.add(systemNoticeBean);
                        }
                        // A new adapter is built over the full datas list each time, so the list
                        // shows every page loaded so far.
                        adapter = new SystemNoticeAdapter(datas, context);
                        listView.setAdapter(adapter);
                    } else if (state.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        // On a later page a failed reply means the page was empty: the index goes
                        // back one so the next pull asks for the same page again. On page 0 the
                        // user is told to check the network instead.
                        if (start_num1 > 0) {
                            start_num1--;
                            Futil.showMessage(context, "没有更多数据!");
                        } else {
                            Futil.showMessage(context, "请检查网络!");
                        }

                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    };

}
