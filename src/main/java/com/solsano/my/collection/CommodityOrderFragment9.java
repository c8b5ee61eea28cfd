/*
 * Shows one status tab of a paged list of housekeeping service orders and lets the user pay for,
 * cancel or delete an order. Requests go out through Futil.xutils, and replies come back to the
 * shared handler keyed by msg.what: -121 for a page of orders, -10000 for a save token, -123 for a
 * cancel or delete result. Cancel and delete take two steps. onGoToPay records the row in mPos and
 * the action in tag and asks for a save token; the token branch then sends the matching request,
 * and the result branch removes data[mPos]. start_num is the page index, and every refresh path
 * shares it.
 */
package com.solsano.my.collection;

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

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.JiaZhengOrderAdapter;
import com.solsano.bean.bean.HousekeepingOrderBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ProductPaymentActivity3;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.HousekeepingOrderDetailsActivity1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's pay callback, so taps on an order's action button arrive in
 * onGoToPay.
 */
public class CommodityOrderFragment9 extends Fragment implements JiaZhengOrderAdapter.GoToPay {


    private List<HousekeepingOrderBean.ReturnDataBean> data;//数据源
    private Gson gson;
    private JiaZhengOrderAdapter adapter;

    private View view;

    private PullToRefreshListView listView;

    private PullToRefreshScrollView lvNoorder;
    private Context context;
    public MyDialog dialog;

    /**
     * Status value read from the "state" argument and sent as the status filter of the list
     * request.
     */
    private String mState;//区分每个fragment
    /**
     * Zero-based page index; the request sends start_num * 15 as the offset, so page 2 sends "30".
     */
    private int start_num = 0;
    /**
     * Row chosen in onGoToPay; the cancel or delete request and its -123 result both index data
     * with it, so it must still point at that row when the reply arrives.
     */
    private int mPos;
    /**
     * true means delete and false means cancel; it is read when the save token arrives.
     */
    private boolean tag;


    /**
     * Created with the default constructor on the fragment's thread, so replies are handled there
     * and can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == -121) {
                JSONObject object = (JSONObject) msg.obj;
                // Every list reply ends the progress dialog and both pull gestures, whether or not
                // its state is "1".
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();

                try {
                    if (object.getString("state").equals("1")) {
                        //上啦下拉刷新
                        if (start_num == 0) {
                            data.clear();
                        }
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(object.toString(), HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        for (HousekeepingOrderBean.ReturnDataBean dataS : return_data) {
                            data.add(dataS);
                        }
                        // The adapter is built on the first successful reply and reused after
                        // that; it receives this handler, mState and this fragment as its pay
                        // callback.
                        if (adapter == null) {
                            adapter = new JiaZhengOrderAdapter(data, handler, context, mState);
                            adapter.setGoToPay(CommodityOrderFragment9.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Show whichever of the list and the empty view matches the row count.
                        if (data.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A failed state on a later page means the end of the list was reached; on
                        // the first page it shows the empty view instead.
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
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {

                        String save_token = object.getJSONObject("return_data").getString("save_token");

                        // tag, set in onGoToPay, decides whether the token goes to the delete
                        // request or the cancel request.
                        if (tag == true) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtilsCancel(save_token);
                        }
                    } else {
                        // Without a token neither request is sent, so the dialog opened in
                        // onGoToPay is closed here.
                        dialog.dismiss();
                        ToastUtil.show("请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-123){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        String return_data = object.optString("return_data");
                        ToastUtil.show(return_data);
                        // Drops the row that was acted on, then switches to the empty view if no
                        // rows remain.
                        data.remove(mPos);
                        adapter.notifyDataSetChanged();

                        if (data.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        }else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }

                    }

                    else if (object.getString("state").equals("0")){
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };


    /**
     * Factory that stores the status string in the arguments. onCreateView reads it back, so the
     * fragment must be built through here.
     */
    public static Fragment initFragment(String state) {

        CommodityOrderFragment9 fragment = new CommodityOrderFragment9();
        Bundle args = new Bundle();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        dialog = DialogUtils.GetDialog(context);
        // The view is inflated once and kept across onCreateView calls, so setup and the first
        // load run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.jiazheng_activity, container, false);

            mState = getArguments().getString("state");
            initView();
            addListener();

            // Loads at once only when the tab is already visible; otherwise setUserVisibleHint
            // starts the load later.
            boolean aBoolean = getUserVisibleHint();
            if (aBoolean) {
                start_num = 0;
                xUtils();
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
            }
        }

        // The cached view may still be attached to its old parent, and adding a view that has a
        // parent throws, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the view exists, each time the tab becomes visible it starts the list's refresh,
        // which reloads from page 0 through the pull-down listener.
        if (isVisibleToUser && view != null) {

            listView.setRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The click position is one past the data index, hence i - 1. The details screen
                // receives only the service id.
                HousekeepingOrderBean.ReturnDataBean returnDataBean = data.get(i - 1);
                startActivity(new Intent(context, HousekeepingOrderDetailsActivity1.class).putExtra("bean", returnDataBean.getHservice_id()));
            }
        });

        // BOTH enables pull-down to reload and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and the handler appends its rows.
                start_num++;
                xUtils();
            }
        });

        // 设置下拉刷新监听器
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The empty view's own pull reloads from the first page so the list can reappear.
                start_num = 0;
                xUtils();
            }
        });

    }


    private void initView() {
        gson = new Gson();
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);
    }

    private void xUtils() {
        // When offline no request is sent, so both gestures are ended here or their spinners would
        // keep running.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "servicing", "service_order_list2");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("status", mState);
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            // Adds the city and community ids to the request.
            Futil.addCityIdAndCommCommunityID(maps, context, false);

            // The reply arrives on the handler as -121.
            Futil.xutils("https://api.order-service.example/", maps, handler, -121);
        } else {
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the save token and the service id of data[mPos]; the reply arrives as -123.
     */
    private void xUtilsCancel(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "cancel_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("hservice_id", data.get(mPos).getHservice_id());
            Futil.xutils("https://api.order-service.example/", maps, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "del_service");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("hservice_id", data.get(mPos).getHservice_id());
            // Unlike the cancel request, the delete request also carries the city and community
            // ids.
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.order-service.example/", maps, handler, -123);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }


    @Override
    public void onGoToPay(int pos, String state) {
        // Saves the row for the cancel or delete request that follows.
        mPos = pos;
        if (state.contains("去支付")) {
            // Opens payment with the row's total fee and service id under request code 100, then
            // finishes the host activity.
            startActivityForResult(new Intent(context, ProductPaymentActivity3.class).putExtra("jine", data.get(pos).getTotal_fee()).putExtra("orderID", data.get(pos).getHservice_id()), 100);
            getActivity().finish();
        } else if (state.equals("删除订单")) {
            // Delete and cancel both start by fetching a save token; tag tells the -10000 branch
            // which request to send.
            Futil.getSave_Token(handler, context);
            dialog.show();
            tag = true;
        } else if (state.equals("取消订单")) {
            Futil.getSave_Token(handler, context);
            dialog.show();
            tag = false;
        }
    }
}
