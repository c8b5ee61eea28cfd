/*
 * Lists the user's cancelled shop orders in a pull-to-refresh list, loaded 15 per page, and lets
 * the user open, delete or pay for an order. Every server reply and row action goes through one
 * Handler keyed by message what: -113 carries a page of orders, 515 asks to delete and 514 opens
 * payment, with the row index in arg1, -10000 delivers a save token and -112 the delete result. A
 * delete needs these steps in order: confirm, fetch the token, send the delete, then remove the
 * row recorded in index.
 */
package com.solsano.my.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.solsano.adapter.MyOrderAdapter1;
import com.solsano.bean.bean.OrderListBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ProductPaymentActivity;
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
 * 商城已取消
 */
public class CommodityOrderFragment5 extends Fragment implements View.OnClickListener {
    /**
     * Visible while orders exist. It is swapped for lvNoorder when the first page returns a
     * non-"1" state.
     */
    private PullToRefreshListView listView;
    /**
     * Empty-state view. Pulling it reloads from page 0.
     */
    private PullToRefreshScrollView lvNoorder;
    private MyOrderAdapter1 adapter;

    /**
     * Page number starting at 0, sent as an offset of start_num × 15.
     */
    private int start_num = 0;
    /**
     * The adapter reads this same list, so every change must be followed by notifyDataSetChanged.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<OrderListBean.ReturnDataBean>();

    private Gson gson;
    public MyDialog dialog; // 加载动画

    private Context context;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        // The view is built only on the first call, and later calls reuse it along with its
        // listeners and adapter.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.my_order_centers_commodity_order_my_order1,
                    container, false);
            initView();
            initBase();
        }

        // Detaches the reused view from its old container, since the framework throws if it adds a
        // view that still has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Guards against the hint arriving before the view exists. It refreshes the list or the
        // empty view, whichever is visible.
        if (isVisibleToUser && view != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
        }
    }

    private void initBase() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        CommodityOrderDetails.class);
                // Position includes the list's header row, so it is shifted by one to index data.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Empties old rows first so the reply appends to a clean list starting at page 0.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the request, so page 3 is sent as offset 45.
                start_num++;
                xUtils();
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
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
        // The handler is passed in so that row buttons can post 515 or 514 with their position.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);

        dialog = DialogUtils.GetDialog(getActivity());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches one page of cancelled orders, and its reply is handled under -113.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "shop", "order_list");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key",
                SharedPreUtils.getString("session_key", "", context));
        maps.put("order_type", "已取消"); // 订单类型（已取消）
        maps.put("start_num", start_num * 15 + "");
        maps.put("per_pager_nums", "15");
        Futil.xutils("https://api.shop.example/", maps, handler, -113);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {
                JSONObject object = (JSONObject) msg.obj;
                // Both spinners are stopped first, so they end even when parsing throws.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();

                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        OrderListBean bean = gson.fromJson(object.toString(),
                                OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = bean.getReturn_data();
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 515) {
                // Saved for the delete that follows the confirmation and the token request.
                index = msg.arg1;
                // 展示提示窗
                if (mAlertDialog == null) {

                    // Created once. Later deletes reuse it, and its confirm action reads the
                    // current index.
                    mAlertDialog = new AlertDialog.Builder(context)
                            .setMessage("是否删除")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                                            // Refers to the loading dialog field, because the
                                            // parameter named dialog here is the alert.
                                            CommodityOrderFragment5.this.dialog.show();
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                }
                mAlertDialog.show();
            } else if (msg.what == 514) { // 付款
                // Payment passes the order's stored total price and order id as they are, with no
                // recalculation.
                index = msg.arg1;
                Intent it = new Intent(context, ProductPaymentActivity.class);
                String jine = data.get(index).getTotal_price();
                String orderId = data.get(index).getGorder_id();

                it.putExtra("jine", jine);
                it.putExtra("orderID", orderId);
                startActivity(it);
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        // 取得save_token
                        JSONObject object1 = object.getJSONObject("return_data");
                        String save_token = object1.getString("save_token");
                        // The delete request goes out only after a token has been obtained.
                        cancelOrder(save_token);
                    } else {
                        // Without a token no delete follows, so the loading dialog is closed here.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -112) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");

                        // Drops the row recorded by the 515 branch, which matches the deleted
                        // order only if the list was not reloaded in between.
                        data.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    private AlertDialog mAlertDialog;
    /**
     * Index of the row last acted on, shared by the delete and payment branches.
     */
    private int index;

    /**
     * Sends a delete for the order at index with the given token, and the reply is handled in the
     * -112 branch.
     */
    private void cancelOrder(String save_token) {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "shop", "del_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key",
                SharedPreUtils.getString("session_key", "", context));
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        Futil.xutils("https://api.shop.example/", maps, handler, -112);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Triggers a refresh of the visible view once the view has been created.
        setUserVisibleHint(true);
        // Stores a single entry so that the saved bundle is not empty.
        outState.putString("DO NOT CRASH", "OK");// just something
    }
}
