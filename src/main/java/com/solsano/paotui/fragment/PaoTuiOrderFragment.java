/*
 * Shows one category of the user's legwork orders as a paged pull-to-refresh list, with a separate
 * scroll view as the empty state. xUtils builds the request for the page held in start_num and
 * hands it to Futil.xutils with code -106. The handler parses the JSONObject reply and appends its
 * records to the single data list the adapter displays. Pulling down, or refreshing the empty
 * view, clears the list and restarts at page 0; pulling up moves to the next page. A detail screen
 * opened with request code 1 can remove a row by returning result code 100.
 */
package com.solsano.paotui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.paotui.activity.PaoOrderXiangActivity;
import com.solsano.paotui.adapter.PaoTuiAdapter;
import com.solsano.paotui.bean.PaoTuiDingDanXiangQing;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaoTuiOrderFragment extends Fragment {

    /**
     * Order category taken from the "title" argument and sent to the server as otype.
     */
    private String mTitle;
    private View view;
    private Context context;
    private PullToRefreshListView listView;
    private PaoTuiAdapter adapter;
    /**
     * Shared by the adapter, the handler and onActivityResult; rows are added and removed in
     * place, so the adapter keeps seeing the same list.
     */
    private List<PaoTuiDingDanXiangQing.ReturnDataBean> data;
    public MyDialog dialog;
    private PullToRefreshScrollView lvNoorder;
    private int index;
    //分页页码：下拉刷新归零，上拉加载加一
    private int start_num = 0;

    public static Fragment initFragment(String text) {
        PaoTuiOrderFragment fragment = new PaoTuiOrderFragment();
        Bundle args = new Bundle();
        args.putString("title", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that constructs the
     * fragment. Only messages with what -106, the code xUtils passes, are handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -106) {

                JSONObject object = (JSONObject) msg.obj;
                // Both refresh indicators are stopped first, so neither keeps spinning whatever
                // the reply holds.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // A state of "1" means a page came back. For any other state, and for an empty
                    // page, whether this was the first page decides between a toast and the empty
                    // view.
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        PaoTuiDingDanXiangQing paoTuiDingDanXiangQing = PaoTuiDingDanXiangQing.objectFromData(object.toString());
                        List<PaoTuiDingDanXiangQing.ReturnDataBean> return_data = paoTuiDingDanXiangQing.getReturn_data();
                        if (return_data.size() == 0) {
                            // Past the first page, an empty result only raises a toast, and the
                            // rows already shown stay.
                            if (start_num > 0) {
                                ToastUtil.show("没有更多数据!");
                            } else {
                                start_num--;
                                if (start_num < 0) {
                                    start_num = 0;
                                }
                                lvNoorder.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        // Appending an empty list changes nothing, so this line also runs
                        // harmlessly in the empty cases above.
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Stepping start_num back makes the next pull-up ask for the same page
                        // again; for example, a failed page 3 leaves start_num at 2, and the next
                        // pull-up requests 3 again.
                        if (start_num > 0) {
                            start_num--;
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initBase() {
        // Row taps do nothing here; opening an order goes through the adapter's own click callback
        // set in initView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                                    refreshView) {
                // Rows are cleared and the adapter notified before the request, so the old page
                // does not stay on screen while page 0 loads.
                if (data != null) {
                    if (!data.isEmpty()) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView>
                                                  refreshView) {
                // Moves to the next page; the response handler steps it back if the server does
                // not return state "1".
                start_num++;
                xUtils();
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Refresh from the empty view: no rows are on screen, so the list is cleared
                // without notifying the adapter.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });

    }

    private void initView() {
        // The list is created before the adapter so that both share the same instance.
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        adapter = new PaoTuiAdapter(data, context,handler);
        listView.setAdapter(adapter);
        adapter.setOnClickListent(new PaoTuiAdapter.OnClickListent() {
            @Override
            public void onClick(int i) {
                Intent intent=new Intent(context, PaoOrderXiangActivity.class);
                // Passes the position along so the detail screen can send it back for removal.
                intent.putExtra("order_id", data.get(i).getLegwork_id());
                intent.putExtra("pos", i);
                startActivityForResult(intent, 1);
            }
        });
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id
                .lv_noorder);
        // Hidden until the first reply decides which of the two views to show.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call above, and result code 100 means
        // the order should leave this list. The Intent parameter named data shadows the field,
        // hence this.data for the list.
        if (requestCode == 1 && resultCode == 100) {
            int pos = data.getIntExtra("pos", -1);
            // -1 is the default when no pos extra was sent, and in that case nothing is removed.
            if (pos != -1) {
                this.data.remove(pos);
                adapter.notifyDataSetChanged();
                panduan();
            }
        }
    }

    /**
     * After a removal, shows the list when it still has rows and the empty view otherwise.
     */
    private void panduan() {
        if (this.data.size() > 0) {
            lvNoorder.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            lvNoorder.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void xUtils() {
        HashMap<String, String> maps = new HashMap<String, String>();
        // Encrypt.setMap seeds the map first; the per-request keys are added after it.
        Encrypt.setMap(maps, "ml_api", "legwork", "my_legwork_list");
        // Empty strings are sent when no member id or session key is stored.
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "",
                context));
        maps.put("otype", mTitle);

        try {
            // A SQLException is swallowed, and the request then goes out without city_id.
            maps.put("city_id", CommunitDao.getInstance(context).getCalls().get
                    (0).getCity_id());
        } catch (SQLException e) {
        }
        // start_num is a page index while the server takes an item offset: page 2 gives an offset
        // of 30 with 15 items per page.
        maps.put("start_num", "" + start_num * 15);
        maps.put("per_pager_nums", "15");
        Futil.xutils("https://api.paotui.example/", maps, handler, -106);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The inflated layout is kept and reused across calls, but initView and initBase still run
        // each time, giving a fresh list and adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.pao_tui_my_order, container, false);
        }
        mTitle = getArguments().getString("title");
        // initView must run before initBase, because the listeners are set on views it looks up;
        // xUtils runs last so the first page loads once both are ready.
        initView();
        initBase();
        xUtils();
        return view;
    }

}
