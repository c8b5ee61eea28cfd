/*
 * Shows the signed-in user's shop orders for one order state as a paged, pull-to-refresh list, and
 * runs row actions such as pay, cancel, confirm receipt, delete and review. Every network reply
 * comes back to the one handler, told apart by the message code passed with the request. A row
 * button reaches the handler through the adapter as code 514 or 515, with the row index in arg1.
 * That index is stored in a field and read again when the action request is built and when the
 * reply removes the row. Cancel, confirm and delete first request a save token (-10000), then send
 * the action call with that token.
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
import com.solsano.adapter.MyOrderAdapter2;
import com.solsano.bean.bean.OrderListBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ProductPaymentActivity;
import com.solsano.my.collection.pingjiaactivity.EvaluateActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows one order state, read from its arguments into mState; build instances
 * through initFragment so that argument is present.
 */
public class CommodityOrderFragment6 extends Fragment implements View.OnClickListener {

    /**
     * Order list; its pull-down reloads from page 0 and its pull-up loads the next page.
     */
    private PullToRefreshListView listView;

    private Context context;
    private View view;
    /**
     * Order state string taken from the arguments; it is sent as order_type and chooses the branch
     * in every handler switch.
     */
    private String mState;

    /**
     * Zero-based page number; xUtils turns it into a row offset of start_num * 15.
     */
    private int start_num = 0;

    /**
     * Rows shown by the adapter; pages are appended to it, and a row is removed after a successful
     * action.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private MyOrderAdapter2 adapter;
    private Gson gson;
    /**
     * Row index of the last action from the adapter (msg.arg1), kept until that action's reply
     * removes the row.
     */
    private int index;

    /**
     * Empty-state view, made visible only when the first page returns a non-success state; it has
     * its own pull-to-refresh that restarts from page 0.
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Progress dialog shown while a save-token and action request pair is running, and dismissed
     * when either one fails or the action replies.
     */
    public MyDialog dialog;




    /**
     * Puts the state in the fragment's arguments rather than a field, so onCreateView can read it
     * again after the system recreates the fragment.
     */
    public static Fragment initFragment(String state) {
        CommodityOrderFragment6 commodityOrderFragment = new CommodityOrderFragment6();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        commodityOrderFragment.setArguments(bundle);
        return commodityOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached, so setup and the first page load run only once per
        // instance, even when onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            // initView must come first because initBase attaches listeners to the views it looks
            // up. mState must be read before xUtils, which sends it as order_type.
            initBase();
            mState = getArguments().getString("state");
            xUtils();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view can still be attached to the previous container, and returning it without
        // detaching it would fail when it is added again.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    private void initBase() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The click position is one higher than the data index, so i - 1 picks the row.
                // The extra "jifen" is 0 for goods orders.
                startActivity(new Intent(context, CommodityOrderDetails.class).putExtra("data", data.get(i-1)).putExtra("jifen", 0));//商品 传为零
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Clearing before the request is needed because the -113 handler appends with
                // addAll, so a reload without clearing would list page 0 twice.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is advanced before the request. For example, after two pull-ups
                // start_num is 2 and offset "30" is sent.
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The empty-state view only appears when data was empty after the first page, so
                // it refreshes by restarting from page 0.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });

    }

    private void initView() {
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The fragment's handler is passed in, so row buttons in the adapter report back as
        // messages 514 and 515. The handler field is set in the field initializer, so it already
        // exists here.
        adapter = new MyOrderAdapter2(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // Hidden until a first-page request returns a non-success state.
        lvNoorder.setVisibility(View.GONE);
        dialog= DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Requests one page of 15 orders for mState using the stored member id and session key. The
     * reply arrives in the handler as code -113, with a JSONObject in msg.obj.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "order_list2");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_type", mState);
        // start_num counts pages, while the server takes a row offset. Page 3 becomes "45", with
        // "15" rows per page.
        maps.put("start_num", start_num * 15 + "");
        maps.put("per_pager_nums", "15");
        Futil.xutils("https://api.shop.example/", maps, this.handler, -113);
    }

    /**
     * Every request sent from this class names a code that routes its reply here. 514 and 515 come
     * from the adapter, -10000 carries the save token, and -107, -108, -111 and -112 are action
     * results.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {
                JSONObject object = (JSONObject) msg.obj;
                // Stops both refresh indicators whatever the result, since either view may have
                // started the request.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(object.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = orderListBean.getReturn_data();
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failure after the first page only means there are no more rows, so the
                        // list stays and a toast is shown. On the first page the empty state
                        // replaces the list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据!");
                        }else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 514) {
                // The 514 and 515 branches do different things for the same state. For example,
                // "代付款" asks for a token for cancelling under 514 but opens payment under 515.
                index = msg.arg1;
                switch (mState) {
                    case "代付款":
                        // Only the token is requested here; the action itself is sent once the
                        // token reply arrives as -10000.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        dialog.show();
                        break;
                    case "待评价":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "待收货":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已完成":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已取消":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                }
            } else if (msg.what == 515) {
                index = msg.arg1;
                switch (mState) {
                    case "代付款":
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", data.get(index).getTotal_price()).putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "待收货":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);//确认收货
                        dialog.show();
                        break;
                    case "待评价":
                        // Passes the whole row to the review screen, so no request is made for
                        // this state.
                        Intent intent = new Intent(getContext(), EvaluateActivity.class);
                        OrderListBean.ReturnDataBean returnDataBean = data.get(index);
                        intent.putExtra("shopList", returnDataBean);
                        startActivity(intent);
                        break;
                    case "已完成":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);//删除
                        dialog.show();
                        break;
                    case "已取消":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);//删除
                        dialog.show();
                        break;
                }
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // The save token is found at return_data.save_token. The same mState switch
                    // picks the action call; "待评价" and "已取消" both go to cancelOrder3.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        switch (mState) {
                            case "代付款":
                                cancelOrder1(save_token);
                                break;
                            case "待收货":
                                cancelOrder2(save_token);
                                break;
                            case "待评价":
                                cancelOrder3(save_token);
                                break;
                            case "已完成":
                                cancelOrder(save_token);
                                break;
                            case "已取消":
                                cancelOrder3(save_token);
                                break;
                        }
                    } else {
                        // Without a token no action call is sent, so the dialog is closed here.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -107) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // Removes the row at the index saved by the 514 or 515 message. Any later
                        // row action overwrites index, so that index must not change before this
                        // reply arrives.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -112) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -108) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -111) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as visible to the user, then always adds one string entry, so the
        // saved state is never empty.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }


    /**
     * Sends the confirm_order action for the row at index; the reply is -108.
     */
    private void cancelOrder2(String save_token) {//确认收货
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "confirm_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        Futil.xutils("https://api.shop.example/", maps, this.handler, -108);
    }

    /**
     * Sends del_order for the row at index; the reply is -107.
     */
    private void cancelOrder(String save_token) {//删除订单
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "del_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        Futil.xutils("https://api.shop.example/", maps, this.handler, -107);
    }

    /**
     * Sends cancel_order for the row at index; the reply is -112.
     */
    private void cancelOrder1(String save_token) {//取消订单接口
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "cancel_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        Futil.xutils("https://api.shop.example/", maps, this.handler, -112);
    }

    /**
     * Sends the same del_order call as cancelOrder, but its reply comes back as -111, which is
     * handled in the same way as -107.
     */
    private void cancelOrder3(String save_token) {//删除订单
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "del_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        Futil.xutils("https://api.shop.example/", maps, this.handler, -111);
    }
}
