/*
 * Shows the community's flea-market posts in a paged pull-to-refresh list. Every load runs in two
 * steps. First Encrypt.GetSaveToken is called, and its reply comes back on the handler as what
 * -10000. A state "1" reply then calls xUtils, whose list request replies as what -135 and appends
 * the entries to data, the list behind the adapter. start_num holds the page index: a pull-down,
 * the empty-view refresh and some cache broadcasts clear data and reset it to zero, while a
 * pull-up increments it. onResume may put a locally cached post at the top.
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

public class FleaMarketAllFragment extends Fragment implements View.OnClickListener {
    private View view;
    private PullToRefreshListView listView;
    /**
     * Zero-based page index; xUtils multiplies it by 15 to get the offset sent to the server.
     */
    private int start_num = 0;
    private FleaMarketAdapter adapter;
    /**
     * The same list instance is handed to FleaMarketAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<FleaMarketBean.ReturnDataBean>();
    /**
     * Empty-state view, shown in place of the list when the first page returns no entries.
     */
    private PullToRefreshScrollView lvNoorder;
    private Activity context;
    private String community_id;
    private CommunitDao Cdao;
    private Gson gson;
    public MyDialog dialog;
    /**
     * Stays false through the first onResume, so the cached post is only considered on later
     * resumes.
     */
    private boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflation, listener setup and the first token
        // request happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            // Starts the first load; the handler dismisses the dialog once the token or list reply
            // arrives.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        // The cached post is only inserted after the first resume and only while "iSHouseCache"
        // reads "N".
        if (flag && str.equals("N")) {
            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            if (!houseCache.equals("") && houseCache != null) {
                FleaMarketBean.ReturnDataBean returnDataBean = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);

                String price = returnDataBean.getPrice();
                // A cached post without a price is ignored, and the method returns without
                // refreshing the adapter.
                if (price == null || price.equals("")) {
                    return;
                }
                // Inserted at index 0 so it shows first; the "error" broadcast branch removes
                // index 0 again.
                data.add(0, returnDataBean);
            }

            adapter.notifyDataSetChanged();
        }
        flag = true;

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position counts the header row that the pull-to-refresh list adds, so
                // subtracting one gives the data index; for example, position 1 opens data.get(0).
                startActivity(new Intent(context, FleaMarketDetails.class).putExtra("data", (Parcelable) data.get(position-1))
                        .putExtra("tag", 2));
            }
        });
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Clearing before resetting start_num means the page-0 reply does not land after
                // the old entries.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page; the -135 handler appends its entries to the existing
                // ones.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // The empty view has its own refresh gesture, which reloads from page 0 the same way as a
        // pull-down on the list.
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

        // Broadcast callback. "houseDelete" or cache "success" reloads from page 0; cache "error"
        // asks the user whether to publish again.
        CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean boo = intent.getBooleanExtra("houseDelete", false);
                String cache = intent.getStringExtra("cache");
                if (boo) {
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
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

                } else if (cache != null && cache.equals("error")) {

                    final DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
                    dialogOneTitle.showDialog();
                    // The cancel action drops the top entry, which is where onResume puts the
                    // cached post, and redraws the list.
                    dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            if (!data.isEmpty()) {
                                data.remove(0);
                            }
                            adapter.notifyDataSetChanged();
                            dialogOneTitle.dismiss();
                        }
                    });
                    // The confirm action opens the publishing screen so the post can be submitted
                    // again.
                    dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            startActivity(new Intent(getActivity(),HomeLeaseFabuActivity.class));
                            dialogOneTitle.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initBase() {
        // The adapter gets the handler as well, so it can post messages into the same dispatch
        // used for network replies.
        adapter = new FleaMarketAdapter(getActivity(), data,handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // The community id comes from the first stored record; if the query throws
            // SQLException it stays null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds and sends the list request, but only while a network connection is reported;
     * otherwise it only shows a toast.
     */
    public void xUtils(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();

            // 添加公共参数
            Encrypt.setMap(maps, "ml_api", "market", "market_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token", token);
            maps.put("subd[type]", "A");
            maps.put("subd[community_id]", community_id);
            // Converts the page index to an item offset; for example, start_num 2 sends "30", and
            // with 15 per page that returns items 30 to 44.
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            maps.toString();
            // The reply comes back on the handler as what -135.
            Futil.xutils("https://api.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            final JSONObject object;

            int what = msg.what;
            // Token reply. State "1" starts the list request; any other state ends the load.
            if (what == -10000) {
                object = (JSONObject) msg.obj;
                try {

                    if (object.getString("state").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        String token = jsonObject.getString("save_token");

                        xUtils(token);

                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (what == -135) {
                object = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // State "1" switches back from the empty view and appends the returned entries
                    // after the ones already loaded.
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        FleaMarketBean houseAllFragmentBean = gson.fromJson(object.toString(), FleaMarketBean.class);
                        List<FleaMarketBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();
                        for (FleaMarketBean.ReturnDataBean DataBean : return_data) {
                            data.add(DataBean);
                        }
                        adapter.notifyDataSetChanged();
                    }else if (object.getString("state").equals("4")){
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
                    } else {
                        // Any other state on a later page means the list is exhausted; on page 0
                        // it means there are no posts, so the empty view is shown.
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

        ;
    };


}
