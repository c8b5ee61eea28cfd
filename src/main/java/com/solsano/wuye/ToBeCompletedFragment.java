/*
 * Shows the user's pending errand orders (otype "B") in a pull-to-refresh list, loads them 15 at a
 * time, and lets a row be cancelled or opened for details. Every network call posts its JSON reply
 * to mHandler, which tells replies apart by message code: -210 for the list, -215 for a cancel,
 * and -10000 for the reply carrying save_token. A cancel is a chain: a row's button stores mPos
 * and asks for a token, the token reply sends the cancel, and the cancel reply removes row mPos.
 * startNumber is the page index shared by the refresh listeners, the request builder and the reply
 * handler.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.MichaelOrderAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.paotui.bean.TimeRunListBean;
import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 待完成
 */
public class ToBeCompletedFragment extends BaseFragment {
    /**
     * Order list; pulling down reloads page 0 and pulling up loads the next page.
     */
    private PullToRefreshListView listView;
    private Activity context;
    /**
     * Empty-state view shown instead of listView when page 0 comes back with state "0"; it only
     * supports pull-down reload.
     */
    private PullToRefreshScrollView lvNoorder;
    private TextView textView1;
    private View view;
    /**
     * Zero-based page index; the request sends 15 * startNumber as start_num, and the reply
     * handler clears mList only when it is 0.
     */
    private int startNumber;

    /**
     * Backing list shared with the adapter, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<TimeRunListBean.ReturnDataBean> mList;
    private MichaelOrderAdapter adapter;
    /**
     * Row picked for cancelling; it must still point at the same order when the token and cancel
     * replies arrive, since both read mList by this index.
     */
    private int mPos;
    /**
     * Progress dialog shown from the cancel click until the -215 reply.
     */
    private MyDialog mMyDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getActivity();
        mMyDialog = DialogUtils.GetDialog(getContext());
        view = inflater.inflate(R.layout.activity_listview, null);
        mList = new ArrayList<>();
        initView();

        return view;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -210://待完成
                    // Both views stop their refresh spinners on every list reply, whichever of
                    // them started the load.
                    lvNoorder.onRefreshComplete();
                    listView.onRefreshComplete();
                    JSONObject object = (JSONObject) msg.obj;
                    if (object.optString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // Page 0 replaces the list; later pages are appended, e.g. page 2 adds its
                        // rows after the 30 already held.
                        if (startNumber == 0) { //刷新
                            mList.clear();
                        }

                        TimeRunListBean timeRunListBean = TimeRunListBean.objectFromData(object.toString());
                        List<TimeRunListBean.ReturnDataBean> return_data = timeRunListBean.getReturn_data();

                        mList.addAll(return_data);

                        adapter.notifyDataSetChanged();
                    } else if (object.optString("state").equals("0")) {
                        // An empty first page switches to the empty-state view; a failing later
                        // page keeps the current rows and only shows the server's message.
                        if (startNumber == 0) {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(object.optString("return_data"));
                        }
                    }
                    break;
                case -10000:
                    JSONObject objec = (JSONObject) msg.obj;
                    if (objec.optString("state").equals("1")) {
                        // The token is read from return_data.save_token and the cancel is sent for
                        // the order at mPos.
                        String s = objec.optJSONObject("return_data").optString("save_token");
                        String legwork_id = mList.get(mPos).getLegwork_id();
                        xUtils(s, legwork_id);
                    } else if (objec.optString("state").equals("4")) {
                        // State "4" requests a fresh token, whose reply is handled by this same
                        // case again.
                        Futil.getSave_Token(mHandler, context);
                    }
                    break;
                case -215: //取消订单
                    mMyDialog.dismiss();
                    JSONObject objec1 = (JSONObject) msg.obj;
                    if (objec1.optString("state").equals("1")) {
                        String object1 = objec1.optString("return_data");
                        ToastUtil.show(object1);
                        // Removes the cancelled row locally instead of reloading, then shows the
                        // empty view if it was the last one.
                        mList.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if (mList.size() > 0) {
                            lvNoorder.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else if (objec1.optString("state").equals("0")) {
                        ToastUtil.show(objec1.optString("return_data"));
                    }
                    break;
            }
        }
    };

    /**
     * 联网
     */
    public void xUtils(String save_token, String legwork_id) {
        HashMap<String, String> map = new HashMap<>();
        // Builds the legwork_cancel request; the token from the -10000 case goes with it, and the
        // reply is posted as -215.
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_cancel");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("save_token", save_token);//get token
        map.put("legwork_id", legwork_id);
        Futil.xutils("https://api.community.example/", map, mHandler, -215);
    }

    //    legwork   legwork_list   待完成
    //    user_id 用户ID、session_key 用户令牌
    //    otype  B待完成
    //    city_id  城市id
    //    start_num 开始数字
    //    per_pager_nums 每页显示条数
    public void xUtils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("otype", "B");
        // Example: startNumber 2 sends start_num 30 with 15 per page, asking for rows 30 to 44.
        map.put("start_num", 15 * startNumber + "");
        map.put("per_pager_nums", "15");
        try {
            // The city comes from the first stored community; if the lookup throws SQLException
            // the request goes out without city_id.
            Community community = CommunitDao.getInstance(DownFileDao.mContext).getCalls().get(0);
            map.put("city_id", community.getCity_id());
        } catch (SQLException e) {
        }

        // 日志中不输出用户令牌
        HashMap<String, String> logMap = new HashMap<>(map);
        // Removing the key from a copy leaves the map that is actually sent unchanged.
        logMap.remove("session_key");
        String string = logMap.toString();
        Log.d("qing", string);
        Futil.xutils("https://api.community.example/", map, mHandler, -210);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        textView1 = (TextView) view.findViewById(R.id.textView1);

        lvNoorder.setVisibility(View.GONE);

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling the empty view always restarts from page 0.
                startNumber = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        adapter = new MichaelOrderAdapter(context, mList);
        listView.setAdapter(adapter);

        adapter.setJiedanOnClick(new MichaelOrderAdapter.JiedanOnClick() {
            @Override
            public void jiedan(int i) {
                // Stores the tapped row, then asks for a token; the cancel itself is sent only
                // when that token arrives in the -10000 case.
                mPos = i;
                Futil.getSave_Token(mHandler, context);
                mMyDialog.show();
            }
        });

        // BOTH enables pull-down reload and pull-up paging on the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startNumber = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before building the request, because xUtils reads startNumber.
                startNumber++;
                xUtils();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MichaelOrderDetailsActivity.class);
                // The clicked position is one past the mList index, so position 1 opens mList[0];
                // that index is passed as pos so the detail screen can hand it back.
                intent.putExtra("legwork_id", mList.get(position - 1).getLegwork_id());
                intent.putExtra("pos", position - 1);
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // A returned pos names a row to drop; -1 or a missing extra leaves the list
                // unchanged.
                int pos = data.getIntExtra("pos", -1);
                if (pos != -1) {
                    mList.remove(pos);
                    adapter.notifyDataSetChanged();
                    if (mList.size() > 0) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        lvNoorder.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("OrderListFragment", "isVisibleToUser:" + isVisibleToUser);

        // 在Fragment可见时，加载数据
        if (isVisibleToUser && lvNoorder != null && listView != null) {
            // Resetting to page 0 makes the reload that follows replace the list rather than
            // append; the null check above skips this before onCreateView has built the views.
            startNumber = 0;
            // Only the view currently shown is put into its refreshing state.
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
        }
    }
}
