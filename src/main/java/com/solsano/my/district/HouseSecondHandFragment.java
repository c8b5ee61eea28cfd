/*
 * Shows a paged, pull-to-refresh list of second-hand house listings for the user's community.
 * Every load takes two requests. First a save token is fetched and answered with message code
 * -10000, then the token handler posts the list query, which is answered with code -135. The -135
 * handler appends the results to data, the list the adapter also reads. Pull-down, the empty-state
 * view, setRefresh and cache broadcasts reset start_num to 0 before restarting this chain, while
 * pull-up only advances start_num.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.solsano.adapter.HouseInformationAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.HouseAllFragmentBean;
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
 *
 * 二手房
 */

public class HouseSecondHandFragment extends Fragment implements View.OnClickListener {

    /**
     * Main list; it is hidden in favour of lvNoorder when the first page comes back empty.
     */
    private PullToRefreshListView listView;
    /**
     * Shown only when page 0 returns no rows; pulling it down restarts loading from the first
     * page.
     */
    private PullToRefreshScrollView lvNoorder;
    private Activity context;
    private HouseInformationAdapter adapter;
    private View view;
    /**
     * Read once in initBase from the first stored community row and sent as subd[community_id];
     * stays null if that read throws SQLException.
     */
    private String community_id;
    private CommunitDao Cdao;
    /**
     * Starts at 0 and changes only through setRefresh. The token handler sends type B for 2 and
     * type S for any other value.
     */
    private int type;
    public MyDialog dialog;
    private Gson gson;
    // 首次onResume之后才检查发布缓存
    private boolean flag;
    /**
     * Zero-based page index; the request sends 15 * start_num as the row offset, so page 2 asks
     * from row 30.
     */
    private int start_num = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // The inflated view is kept across calls, so the list and its data survive the fragment's
        // view being recreated; setup and the first token request run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();

            dialog = DialogUtils.GetDialog(getActivity());
            // Starts the first load. The handler dismisses the dialog when the token request fails
            // or when the list response arrives.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // A cached view may still be attached to its previous container, and a View that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {

        String iSHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());

        // flag is false on the first resume, so a cached listing is only considered when the user
        // comes back to this screen, and only when iSHouseCache is "N".
        if (flag && iSHouseCache.equals("N")) {

            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            if (!houseCache.equals("") && houseCache!=null){
                // houseCache holds one listing as JSON; if its type is S it is put at the top of
                // the list without a network reload.
                HouseAllFragmentBean.ReturnDataBean announcementAllBfragmentBean = gson.fromJson(houseCache, HouseAllFragmentBean.ReturnDataBean.class);

                if (announcementAllBfragmentBean.getType().equals("S")) {
                    data.add(0, announcementAllBfragmentBean);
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
                // The pull-to-refresh list counts one header row ahead of the data, so click
                // position 1 maps to data index 0.
                startActivity(new Intent(context, RealEstateDetails.class).putExtra("data", data.get(position - 1)));
            }
        });
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first means the reloaded page 0 replaces the list instead of being
                // appended to it.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the page index moves; the rows are kept, so the -135 handler appends the
                // next page after them.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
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

        // Registers a broadcast callback. A deletion or a publish result of "success" reloads from
        // page 0, and a result of "error" asks whether to publish again.
        CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean houseDelete = intent.getBooleanExtra("houseDelete", false);
                String cache = intent.getStringExtra("cache");
                LogG.V("cache==" + cache);
                if(houseDelete){
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                }else {
                    if (cache != null && cache.equals("success")) {
                        if (data.size() > 0) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        start_num = 0;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else if (cache != null && cache.equals("error")) {
                        // Confirming opens the publish screen and closes the dialog.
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
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shared with the adapter; every change to it here is followed by notifyDataSetChanged so the
     * list stays in step.
     */
    private List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();

    private void initBase() {
        // The adapter receives the same handler that the network calls report to.
        adapter = new HouseInformationAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the listing type; calling again with the current type does nothing. Otherwise the
     * page index is reset and a token request started, and for type 1 or 2 the handler clears old
     * rows once the token arrives.
     */
    public void setRefresh(int m) {
        if (this.type != m) {
            this.type = m;
            start_num = 0;
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
    }

    /**
     * Builds and posts the page request for the given listing type, whose answer reaches handler
     * as -135. Without a network connection only a toast is shown and no request is sent.
     */
    public void xUtils(String save_token, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "house", "house_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", type);
            maps.put("subd[community_id]", community_id);
            // Offset in rows, not pages: start_num 1 gives "15", which matches per_pager_nums.
            maps.put("start_num", 15 * start_num + "");
            maps.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            // 日志中不输出会话凭据
            HashMap<String, String> logged = new HashMap<>(maps);
            logged.remove("session_key");
            logged.remove("save_token");
            Log.d("TAG==", logged.toString());
            Futil.xutils("https://api.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * Same request as the two-argument overload, with the type fixed to S.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "house", "house_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", "S");
            maps.put("subd[community_id]", community_id);
            maps.put("start_num", 15 * start_num + "");
            maps.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            // 日志中不输出会话凭据
            HashMap<String, String> logged = new HashMap<>(maps);
            logged.remove("session_key");
            logged.remove("save_token");
            Log.d("TAG==", logged.toString());
            Futil.xutils("https://api.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * Runs the two-step load on the main thread: -10000 carries the token response and -135 the
     * list response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // Every list query needs a token, so the list request is only sent once the
                    // token state is "1".
                    if (object.getString("state").equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // While type is 1 or 2, a token response for the first page clears the
                        // list. Later pages and other types keep the current list and page, which
                        // is how pull-up paging appends.
                        if (type == 1) {
                            if (start_num == 0 && data.size() > 0) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xUtils(save_token);
                        } else if (type ==2) {
                            if (start_num == 0 && data.size() > 0) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xUtils(save_token, "B");
                        } else {
                                // Rows are not cleared here for other types; the pull-down,
                                // empty-view and broadcast paths clear them before requesting.
                                xUtils(save_token);
                        }
                    } else {
                        // Any state other than "1" ends the load.
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                JSONObject object = (JSONObject) msg.obj;
                // The dialog and both refresh indicators are stopped before parsing, so loading
                // ends on every list response whatever its state.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        // A successful response swaps the empty view back to the list and appends
                        // the rows after any already shown.
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        HouseAllFragmentBean houseAllFragmentBean = gson.fromJson(object.toString(), HouseAllFragmentBean.class);
                        List<HouseAllFragmentBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();
                        for (HouseAllFragmentBean.ReturnDataBean DataBean : return_data) {
                            data.add(DataBean);
                        }
                        adapter.notifyDataSetChanged();

                    } else if (object.getString("state").equals("4")) {
                        // State 4 restarts the chain with a new token and the same start_num, so
                        // the same page is requested again.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Past the first page an unsuccessful state just means the end was
                        // reached; on page 0 the list is replaced by the empty view.
                        if(start_num>0){
                            ToastUtil.show("没有更多数据了！");
                        }else{
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                            ToastUtil.show("没有更多数据了！");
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

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

    }
}
