/*
 * Shows a paged, pull-to-refresh list of second-hand market entries of type S for the user's
 * community. Every load runs in two steps through one Handler. First Encrypt.GetSaveToken is asked
 * for a token and answers with what -10000. On success xUtils posts the list request, and its
 * reply comes back as what -135 and is appended to the data list the adapter shows. start_num is
 * the page index that reloads reset to 0 and pull-up advances before a new token is fetched. An
 * empty first page swaps the list for the lvNoorder scroll view, and a non-empty reply swaps it
 * back.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.FleaMarketAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.FleaMarketBean;
import com.solsano.control.Futil;
import com.solsano.receiver.CacheMessage;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.HomeLeaseFabuActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手买
 */
public class SecondHandBuyFragment extends Fragment implements View.OnClickListener {
    /**
     * False until the first onResume finishes, so the cached-entry check in onResume runs only on
     * later resumes.
     */
    private boolean flag;
    /**
     * Lets a failed token reply trigger exactly one more token request before the spinners are
     * stopped; a successful token clears it.
     */
    private boolean tokenRetried;
    /**
     * Zero-based page index; xUtils sends 15 * start_num as the row offset.
     */
    private int start_num = 0;
    /**
     * Kept across onCreateView calls so the list and its loaded rows survive a new view creation.
     */
    private View view;
    private FleaMarketAdapter adapter;
    public MyDialog dialog;
    private Gson gson;

    /**
     * Compared in setRefresh only to skip a reload when the same value is passed again.
     */
    private int type ;

    private CommunitDao Cdao;
    private String community_id;
    /**
     * Backing list shared with FleaMarketAdapter; rows are added, cleared or prepended in place
     * and the adapter is notified afterwards.
     */
    private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<>();
    private PullToRefreshListView listView;
    /**
     * Scroll view shown instead of the list when the first page comes back empty, so
     * pull-to-refresh still works on the empty state.
     */
    private PullToRefreshScrollView lvNoorder;
    private Activity context;

    /**
     * Receives both the token replies and the list replies, told apart by msg.what; msg.obj is
     * cast to JSONObject in both branches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        //回调 save_token
                        tokenRetried = false;
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else if (!tokenRetried) {
                        tokenRetried = true;
                        //请求token
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Second failure in a row: reset the retry flag and stop the dialog and
                        // both refresh indicators so the screen does not stay busy.
                        tokenRetried = false;
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                JSONObject object = (JSONObject) msg.obj;
                // Dismissed before parsing so the dialog closes even if the reply is not state 1.
                dialog.dismiss();
                listView.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // Rows are appended, not replaced, which is what makes pull-up paging
                        // work; reloads clear data before fetching.
                        FleaMarketBean houseAllFragmentBean = gson.fromJson(object.toString(), FleaMarketBean.class);
                        List<FleaMarketBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();
                        for (FleaMarketBean.ReturnDataBean DataBean : return_data) {
                            data.add(DataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (object.getString("state").equals("4")) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Any other state on a later page means paging ran past the end; on page 0
                        // it means nothing exists, so the empty view is shown.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据了！");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(object.toString());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and the first load started only once per fragment instance; later
        // calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();

            initView();
            initBase();
            initLinear();

            dialog = DialogUtils.GetDialog(getActivity());
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // A View can have only one parent, so the reused view is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        String iSHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        // Runs only on a resume after the first, when the iSHouseCache flag is "N" and houseCache
        // holds a JSON entry.
        if (flag && iSHouseCache.equals("N")) {
            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            if (!houseCache.equals("") && houseCache != null) {
                FleaMarketBean.ReturnDataBean returnDataBean = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);

                //二手买
                if (returnDataBean.getType().equals("S")) {
                    // A cached entry of type S is put at index 0 so it shows at the top without a
                    // reload.
                    data.add(0, returnDataBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        flag = true;
        super.onResume();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracting one maps the list position to the data index, so position 1 opens
                // data.get(0).
                startActivity(new Intent(context, FleaMarketDetails.class)
                        .putExtra("data", (Parcelable) data.get(position - 1))
                        .putExtra("tag", 2));
            }
        });

        // BOTH enables pull-down (reload from page 0) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before resetting start_num keeps page 0 from being appended after the
                // old rows.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request. If there is no network, xUtils steps it back so the
                // same page is asked for next time.
                start_num++;

                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // Pull-down on the empty view reloads page 0 the same way as the list's pull-down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });

        // Registers a callback for CacheMessage broadcasts that carry the houseDelete flag or a
        // cache result.
        CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean houseDelete = intent.getBooleanExtra("houseDelete", false);
                final String cache = intent.getStringExtra("cache");
                LogG.V("cache==" + cache);

                // Deletion and a successful cache result both clear the list and reload from page
                // 0.
                if (houseDelete) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

                } else if (cache != null && cache.equals("success")) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;

                    LogG.V("cache333333333333==" + cache);
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

                } else if (cache != null && cache.equals("error")) {
                    final DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
                    dialogOneTitle.showDialog();
                    dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            startActivity(new Intent(getActivity(), HomeLeaseFabuActivity.class));
                            dialogOneTitle.dismiss();
                        }
                    });


                }

            }
        });

    }

    private void initBase() {


        // The adapter wraps the same data list and also receives this handler.
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);


        Cdao = CommunitDao.getInstance(context);
        try {
            // The community id comes from the first stored record. On SQLException it stays null,
            // and that null is what the request later sends.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads from page 0 with the loading dialog only when m differs from the stored type; a
     * repeated value does nothing.
     */
    public void setRefresh(int m) {
        if (type!=m){
            type = m;
            data.clear();
            adapter.notifyDataSetChanged();
            start_num = 0;
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
    }

    /**
     * Builds and sends the same request as the one-argument overload; the type argument is not
     * placed in the request.
     */
    public void xUtils(String save_token, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", "S");
            maps.put("subd[community_id]", community_id);
            // Offset in rows, not pages: start_num 2 sends "30" with 15 rows per page.
            maps.put("start_num", 15 * start_num + "");
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.example/", maps, handler, -135);

        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            // Undoes the pull-up increment so a failed page is not skipped; page 0 stays at 0.
            if (start_num > 0) {
                start_num--;
            }
        }
    }

    /**
     * Sends the market_list request for type S in the current community, with the token from the
     * -10000 reply. The reply is posted to the handler as what -135. Without a network it shows a
     * toast and stops all busy indicators.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", "S");
            maps.put("subd[community_id]", community_id);
            maps.put("start_num", 15 * start_num + "");
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.example/", maps, handler, -135);

        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            if (start_num > 0) {
                start_num--;
            }
        }
    }


    /**
     * Must run before initBase and initLinear, which use listView and lvNoorder.
     */
    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    @Override
    public void onClick(View v) {

    }
}
