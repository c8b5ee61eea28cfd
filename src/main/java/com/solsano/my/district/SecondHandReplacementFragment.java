/*
 * Shows a paged community second-hand listing, filtered by a numeric type (1 maps to "R", 2 to
 * "W", anything else to "E"), and reloads it on pull-down, on type change and on broadcast events.
 * Every load is two steps: Encrypt.GetSaveToken is asked for a save token with reply code -10000,
 * and the handler then calls xUtils, whose request comes back to the same handler as -135 and is
 * appended to the shared data list. The list, the page index start_num and the type are shared by
 * the refresh listeners, the handler and setRefresh, so each reload first clears data and zeroes
 * start_num before asking for a token. onCreateView must run first, because it creates the
 * adapter, the dialog and the views the handler touches.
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

/*
*社区二手换租
*type:1：出租；2：求租
* */
public class SecondHandReplacementFragment extends Fragment implements View.OnClickListener {

    private Activity context;
    private View view;
    /**
     * Starts at 0, which sends "E" as the filter until setRefresh is called with 1 or 2.
     */
    private int type;
    /**
     * False until the first onResume has run, so the cached-item check is skipped on the very
     * first resume.
     */
    private boolean flag;
    private Gson gson;
    private String community_id;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Zero-based page index; xUtils multiplies it by 15 to get the row offset.
     */
    private int start_num = 0;
    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<>();
    private FleaMarketAdapter adapter;
    private CommunitDao Cdao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and reused when the fragment is shown again, so setup, the
        // first token request and the dialog happen only on the first call.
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
        // A reused view may still be attached to its old container, and returning it without
        // detaching would make adding it again fail.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        Bundle arguments = getArguments();
        if (arguments!=null){
            String type = arguments.getString("Type");
            LogG.V("type=="+type);
        }
        return view;
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted by one against the data index, so a click at
                // position 1 opens data.get(0); the item is passed as a Parcelable together with
                // tag 1.
                startActivity(new Intent(context, FleaMarketDetails.class).putExtra("data", (Parcelable) data.get(position - 1)).putExtra("tag",1));
            }
        });
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A reload clears the list and resets the page before the token request, so the
                // -135 reply fills an empty list from offset 0.
                if (data.size() > 0)
                    data.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current items and moves to the next page, so the reply is
                // appended; after two pull-ups the offset sent is 30.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // The scroll view is the empty-state screen, and pulling it reloads from page 0 in the
        // same way as a pull-down on the list.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.size() > 0)
                    data.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // Broadcast callback: a listing taken down or put back, or a successful upload, reloads
        // the list from page 0, while an "error" result asks the user whether to publish again.
        CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean houseDelete = intent.getBooleanExtra("houseDelete", false);//上下架
                String cache = intent.getStringExtra("cache");//录入结果
                LogG.V("cache=="+cache);
                if (houseDelete) {
                    if (data.size() > 0)
                        data.clear();
                    adapter.notifyDataSetChanged();
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null) {
                    if (cache.equals("success")) {
                        if (data.size() > 0)
                            data.clear();
                        adapter.notifyDataSetChanged();
                        start_num = 0;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else if (cache.equals("error")) {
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
    public void onResume() {
        // Cached listing state kept in shared preferences; the top insertion below runs only when
        // the stored flag equals "N".
        String iSHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        if (flag) {
            if (iSHouseCache.equals("N")) {
                String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
                if (!houseCache.equals("") && houseCache != null) {
                    FleaMarketBean.ReturnDataBean returnDataBean = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);
                    if (returnDataBean.getType().equals("R")) {
                        // The cached item is put at the top of the list without a server request,
                        // and only when its type is "R".
                        data.add(0, returnDataBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Set after the check, so later resumes (for example, returning from the publish screen)
        // look at the cache.
        flag = true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Builds the adapter on the shared list and handler, and takes the community id from the first
     * row of CommunitDao.getCalls(); on SQLException the id stays null and is still sent in
     * requests.
     */
    private void initBase() {
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    /**
     * Reloads only when the type really changes: it clears the list, resets the page, requests a
     * token and shows the dialog. It needs onCreateView to have run, since it uses the adapter and
     * the dialog.
     */
    public void setRefresh(int m) {
        if (type != m) {
            type = m;
            if (data.size() > 0)
                data.clear();
            adapter.notifyDataSetChanged();
            start_num = 0;
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
    }

    /**
     * Handles the replies for both steps: -10000 carries the token reply and -135 carries the
     * listing page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // With state "1", the save token found under return_data is sent with the
                    // listing request for the current type.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        // The list and page index are reset before the token request where a
                        // reload is needed, so a reply that follows a pull-up keeps its page.
                        if (type == 1) {
                            xUtils(save_token, "R");
                        } else if (type == 2) {
                            xUtils(save_token, "W");
                        } else
                            xUtils(save_token);
                    } else {
                        // Any token state other than "1" ends the request and closes the
                        // refresh indicators and the loading dialog.
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                JSONObject object = (JSONObject) msg.obj;
                // The refresh indicators and dialog are closed before the state is checked, so
                // they close whatever the reply says.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        // A successful page shows the list and hides the empty-state view, then
                        // appends the returned items after those already held.
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        FleaMarketBean houseAllFragmentBean = gson.fromJson(object.toString(), FleaMarketBean.class);
                        List<FleaMarketBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();
                        for (FleaMarketBean.ReturnDataBean DataBean : return_data) {
                            data.add(DataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (object.getString("state").equals("4")) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else if (start_num > 0) {
                        ToastUtil.show("没有更多数据了！");
                    } else {
                        listView.setVisibility(View.GONE);
                        lvNoorder.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(object.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the listing request with filter "E" and the reply code -135. With no network it only
     * shows a toast, so the refresh indicators and the dialog stay open.
     */
    public void xUtils(final String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", "E");
            maps.put("subd[community_id]", community_id);
            // Offset is the page times 15, matching per_pager_nums; for example, start_num 3 sends
            // "45".
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.community.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Same request as the one-argument overload, but the filter value comes from the caller; the
     * handler passes "R" for type 1 and "W" for type 2.
     */
    public void xUtils(String save_token, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[type]", type);
            maps.put("subd[community_id]", community_id);
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.community.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Loading dialog, created in onCreateView; the handler and setRefresh show and dismiss it.
     */
    public MyDialog dialog;

}
