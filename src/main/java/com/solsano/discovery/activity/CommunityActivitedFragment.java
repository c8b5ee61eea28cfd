/*
 * Shows one community's ended activities as a paged list with pull-to-refresh. Each load takes two
 * steps. Encrypt.GetSaveToken posts a token reply to the handler under what -10000, and on success
 * xUtils sends the list request, whose reply comes back under what -141. Items are appended to
 * mData, which is the same list ActivityAdapter displays. If the first page is empty, the list is
 * hidden and the lvNoorder placeholder is shown instead. Clicks open DetailsActivity with the
 * item, its position and "end", and EventBus events tagged "end" later replace that item in place.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.ActivityAdapter;
import com.solsano.bean.EvenbusBean;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivitedFragment extends Fragment implements Views.OnClickListener {
    private View view;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;

    /**
     * Set true in onResume and false in onPause, so it reads true only while the fragment is
     * resumed.
     */
    public boolean isFlag;

    /**
     * Holds a page index, not an item offset; xUtils multiplies it by the page size of 15, so 2
     * sends start_num "30".
     */
    private int start_num = 0;
    private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private ActivityAdapter adapter;
    private Activity context;
    private String community_id;
    private Gson gson = new Gson();
    public MyDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is cached, so this setup runs once per fragment instance: EventBus
        // registration, the adapter and the first request. A later onCreateView reuses the same
        // view and list contents.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context = getActivity();
            EventBus.getDefault().register(this);
            // The fragment must be created with an arguments Bundle. Without one, getArguments()
            // returns null and this line throws.
            community_id = getArguments().getString("community_id");
            dialog = DialogUtils.GetDialog(getActivity());
            // initView must run first, because initBase and initLinear use listView and lvNoorder.
            initView();
            initBase();
            initLinear();

            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id",
                    "", getActivity()), handler, -10000);
            dialog.show();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    //订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean bean) {
        // pos must still be a valid index into mData, so the list must not have been cleared or
        // shortened since DetailsActivity was opened with that position.
        if (bean.getFrom().equals("end")) {
            int pos = bean.getPos();
            ActivityBean.ReturnDataBean returnDataBean = bean.getReturnDataBean();
            mData.set(pos, returnDataBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        isFlag = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreateView; unregistering here rather than in
        // onDestroyView matches the view being kept for the fragment's whole life.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        isFlag = false;
        super.onPause();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("data", mData.get(position));
                intent.putExtra("pos", position);
                intent.putExtra("from", "end");
                startActivity(intent);
            }
        });

        // BOTH turns on pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id",
                        "", getActivity()), handler, -10000);
                dialog.show();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Incremented before the request. After the first page (0), a pull-up asks for
                // offset 15.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id",
                        "", getActivity()), handler, -10000);
                dialog.show();
            }
        });
        // The placeholder is visible only when the first page came back empty, so its refresh
        // starts again from page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!mData.isEmpty()) {
                    mData.clear();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id",
                        "", getActivity()), handler, -10000);
                dialog.show();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A token reply. With state "1" the save_token is passed on to the list request.
            // Otherwise no second request follows, so the dialog and both refresh indicators are
            // stopped here.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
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
            } else if (msg.what == -141) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object==" + object.toString());
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The whole reply is parsed with Gson into ActivityBean, and its
                        // return_data items are appended after the existing pages.
                        ActivityBean activityBean = gson.fromJson(object.toString(), ActivityBean.class);
                        List<ActivityBean.ReturnDataBean> return_data = activityBean.getReturn_data();
                        for (ActivityBean.ReturnDataBean item : return_data) {
                            mData.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"1" state on a later page leaves the loaded items visible and only
                        // shows a toast. On page 0 it means there are no items, so the placeholder
                        // replaces the list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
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

    /**
     * Public reload from page 0, like pull-down, but it does not show the dialog; the handler
     * still dismisses it when the replies arrive.
     */
    public void onRefresh() {
        mData.clear();
        adapter.notifyDataSetChanged();
        start_num = 0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id",
                "", getActivity()), handler, -10000);
    }

    private void initBase() {
        // The adapter holds the same mData list, so every change to mData must be followed by
        // notifyDataSetChanged for the rows to update.
        adapter = new ActivityAdapter(context, mData);
        listView.setAdapter(adapter);
        // Routes the adapter's details clicks to onClick(int) in this fragment.
        adapter.setDetailsOnClickListenerOnClickListener(this);

    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    //已结束的活动
    public void xUtils(String save_token) {
        // When offline, no request is sent, so the dialog and both indicators are stopped here.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "activity", "activity_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("subd[community_id]", community_id);
            // The offset is the page index times the page size; start_num 1 gives "15", matching
            // per_pager_nums.
            maps.put("start_num", start_num * 15 + "");
            maps.put("subd[type]", "已结束");
            maps.put("per_pager_nums", 15 + "");
            maps.put("save_token", save_token);
            LogG.V(maps.toString());
            // The reply is posted to the same handler under what -141.
            Futil.xutils("https://api.community.example/", maps, handler, -141);
        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
        }
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("data", mData.get(position));
        intent.putExtra("pos", position);
        intent.putExtra("from", "end");
        startActivity(intent);
    }
}
