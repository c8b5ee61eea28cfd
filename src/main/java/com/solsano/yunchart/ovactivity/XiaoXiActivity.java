/*
 * Lists the user's messages from the "my_msg" API, 20 per page, in an LFRecyclerView with
 * pull-to-refresh and automatic load-more, and deletes a message after a long-press confirmation.
 * start_num is a page index: onRefresh sets it to 0, onLoadMore increments it, and getData sends
 * start_num*20 as the offset. The -194 reply clears mBeanList for page 0 and appends only entries
 * whose is_me is "Y". Deleting runs as a chain: longClick stores mPos and plog_id, the confirm
 * button requests a save token (-10000), the token reply calls delete, and a "1" result under -195
 * removes the item at mPos.
 */
package com.solsano.yunchart.ovactivity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.solsano.yunchart.adapter.XIaoXiRecyclerViewAdapter;
import com.solsano.yunchart.modle.XiaoXiBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.json.JSONObject;

/**
 * Receives item clicks and refresh or load-more callbacks from the LFRecyclerView, and long clicks
 * from the adapter.
 */
public class XiaoXiActivity extends AppCompatActivity implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, XIaoXiRecyclerViewAdapter.clickListent {
    private LFRecyclerView mListView;
    /**
     * Page index rather than an offset; for example, page 2 is sent as start_num 40.
     */
    private int start_num;
    private List<XiaoXiBean.ReturnDataBean> mBeanList;
    private XIaoXiRecyclerViewAdapter mAdapter;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi);
        mBeanList = new ArrayList<>();
        initView();
        // The page index must be 0 before the first getData so the reply replaces the list.
        start_num = 0;
        getData();
    }

    private void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "user", "my_msg");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            // Converts the page index to an item offset: 1 * 20 gives "20".
            maps.put("start_num", start_num * 20 + "");
            maps.put("per_pager_nums", "20");
            String s = maps.toString();
            Log.d("qing", s);
            Futil.xutils("https://api.chat-service.example/", maps, handler, -194);
        } else {
            // When offline, the increment made by onLoadMore is undone so the next load-more asks
            // for the same page again.
            start_num--;
            ToastUtil.show(getResources().getString(R.string.no_network));

        }
    }

    private void initView() {
        mListView = getViewById(R.id.listview);
        mBack = getViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new XIaoXiRecyclerViewAdapter(this, mBeanList);
        mListView.setAdapter(mAdapter);
        // Enables pull-to-refresh and automatic load-more; the LFRecyclerView reports them through
        // onRefresh and onLoadMore below.
        mListView.setLoadMore(true);
        mListView.setRefresh(true);
        mListView.setNoDateShow();
        mListView.setAutoLoadMore(true);
        mListView.setOnItemClickListener(this);
        mListView.setLFRecyclerViewListener(this);
        // Routes the adapter's long presses to longClick, which starts the delete flow.
        mAdapter.setLongClick(this);

    }

    /**
     * Unchecked generic cast; a view of a different type fails with ClassCastException where the
     * result is assigned.
     */
    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(int position) {
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh indicator before the activity is torn down.
        mListView.stopRefresh(true);
        super.onDestroy();
    }

    @Override
    public void onLongClick(int position) {
    }

    @Override
    public void onRefresh() {
        start_num = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        Log.d("jiazai", "onLoadMore");
        start_num++;
        getData();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -194:
                    JSONObject object = (JSONObject) msg.obj;
                    String state = object.optString("state");
                    if (state.equals("1")) {
                        mListView.stopRefresh(true);
                        mListView.stopLoadMore();
                        // Page 0 replaces the list and later pages append to it; the reset happens
                        // here rather than in onRefresh, so old rows stay visible until the reply
                        // arrives.
                        if (start_num == 0) {
                            mBeanList.clear();
                        }
                        XiaoXiBean xiaoXiBean = XiaoXiBean.objectFromData(object.toString());
                        List<XiaoXiBean.ReturnDataBean> return_data = xiaoXiBean.getReturn_data();
                        for (int i = 0; i < return_data.size(); i++) {
                            XiaoXiBean.ReturnDataBean returnDataBean = return_data.get(i);
                            // Entries whose is_me is not "Y" are dropped, so a page may add fewer
                            // than 20 rows.
                            if (returnDataBean.getIs_me().equals("Y")){
                                mBeanList.add(returnDataBean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        // State "0" steps the page index back, except at 0, so a failed load-more
                        // can be retried for the same page; the server's message is then shown.
                        if (start_num > 0) {
                            start_num--;
                        }
                        mListView.stopRefresh(true);
                        mListView.stopLoadMore();
                        String return_data = object.optString("return_data");
                        ToastUtil.show(return_data);
                    }
                    break;
                case -195:
                    JSONObject object1 = (JSONObject) msg.obj;
                    String req = object1.optString("state");
                    if (req.equals("1")){
                        // Removes the row chosen in longClick by its stored position and refreshes
                        // the adapter without reloading from the server.
                        mBeanList.remove(mPos);
                        mAdapter.notifyDataSetChanged();
                    }else if (req.equals("4")){
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler,-10000);
                    }
                    break;
                case -10000:
                    JSONObject obj = (JSONObject) msg.obj;
                    String state1 = obj.optString("state");
                    // A valid token goes straight to delete; state "4" requests another token,
                    // repeating until a different state arrives.
                    if(state1.equals("1")){
                        JSONObject return_data = obj.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");
                        delete(save_token);
                    }else if (state1.equals("4")) {
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    }
                    break;
            }
        }
    };


    /**
     * Sends plog_id from the last longClick together with a one-time save_token; the result is
     * handled under -195.
     */
    public void delete(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "user", "del_my_msg");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            maps.put("plog_id", plog_id);
            maps.put("save_token", save_token);
            String s = maps.toString();
            Log.d("qing", s);
            Futil.xutils("https://api.chat-service.example/", maps, handler, -195);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Set by longClick and read later by delete, because the confirmation and the token request
     * finish asynchronously.
     */
    private String plog_id;
    private int mPos;
    @Override
    public void longClick(int pos) {
        mPos = pos;
        XiaoXiBean.ReturnDataBean returnDataBean = mBeanList.get(pos);
        plog_id = returnDataBean.getPlog_id();
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false).setTitle("是否删除此条信息").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Encrypt.GetSaveToken(Encrypt.getSaveString(),handler,-10000);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        alertDialog.show();
    }
}
