/*
 * Shows a paged list of shop orders filtered to the "待付款" order type, with pay and cancel actions.
 * Requests, adapter events and replies all land on the shared handler: -106 carries a page of
 * orders, 514 and 515 come from the adapter with the row in arg1, -10000 carries a save token, and
 * -107 carries the cancel result. Cancelling is a chain. 514 stores the row in index and shows a
 * confirm dialog; confirming fetches a save token; the token branch calls cancelOrder; and -107
 * removes data[index]. Pull-down clears the rows and reloads page 0, and pull-up fetches the next
 * page of 15.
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
import com.solsano.discovery.shopping.ProductPaymentActivity1;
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

public class CommodityOrderMyOrder1 extends Fragment implements View.OnClickListener {
    private List<OrderListBean.ReturnDataBean> data;//数据源
    private MyOrderAdapter1 adapter;
    private Gson gson;
    private Context context;

    private PullToRefreshListView listView;
    public MyDialog dialog;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Zero-based page index; the offset sent is start_num * 15.
     */
    private int start_num = 0;
    /**
     * Row taken from arg1 of the 514 and 515 messages; cancelOrder and the -107 branch both use
     * it.
     */
    private int index;
    /**
     * Built on the first cancel request and reused after that.
     */
    private AlertDialog mAlertDialog;

    private View view;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == -106) {
                JSONObject object = (JSONObject) msg.obj;
                // Every list reply ends both pull gestures.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(object.toString(), OrderListBean.class);
                        // Replies always append; the pull-down listener clears the rows before
                        // page 0 is requested.
                        data.addAll(orderListBean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a later page a failed state means no more data; on the first page it
                        // shows the empty view.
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
            } else if (msg.what == 514) {
                // Storing the row before the dialog shows lets the reused dialog act on the latest
                // row.
                index = msg.arg1;
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(context)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogs, int which) {
                                    //点击确定取消订单
                                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                                    dialog.show();
                                    dialogs.dismiss();
                                }

                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setMessage("是否取消订单").create();
                }
                mAlertDialog.show();
            } else if (msg.what == 515) {
                index = msg.arg1;
                // Opens payment with the pay type, total price and order id of the row given in
                // arg1.
                startActivity(new Intent(context, ProductPaymentActivity1.class).putExtra("data", data.get(index).getOrder_pay_type())
                        .putExtra("jine", data.get(index).getTotal_price())
                        .putExtra("orderID", data.get(index).getGorder_id()));

            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {

                        // Passes the token on to cancelOrder, which sends the cancel request for
                        // data[index].
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        cancelOrder(save_token);
                    } else {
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
                        ToastUtil.show("取消成功");
                        // On success the cancelled row is removed from the list.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated once and kept, so setup and the first load run only on the first
        // call.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
            xUtils();

        }

        // Detaches the cached view from any old parent, because adding a view that has a parent
        // throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // The click position is one past the data index. The row is passed as a
                // Parcelable, so the cast throws if OrderListBean.ReturnDataBean does not
                // implement it.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the old rows before page 0 is requested, because the -106 branch only
                // appends.
                if (null != data && !data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, whose rows the handler appends.
                start_num++;
                xUtils();
            }
        });

        // 设置下拉刷新监听器
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list stays hidden while the empty view shows, so the adapter is not notified
                // here.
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
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        // The adapter receives the handler, so its 514 and 515 messages reach the branches above.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        lvNoorder.setVisibility(View.GONE);

        dialog = DialogUtils.GetDialog(getActivity());
    }

    /**
     * Requests page start_num of the "待付款" orders; the reply arrives as -106.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "order_list");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_type", "待付款");
        // With 15 rows per page, page 1 sends offset "15".
        maps.put("start_num", start_num * 15 + "");
        maps.put("per_pager_nums", "15");

        Futil.xutils("https://api.order-service.example/", maps, handler, -106);
    }

    private void cancelOrder(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "cancel_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Cancels the order in row index; the reply arrives as -107.
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        String s = maps.toString();
        Futil.xutils("https://api.order-service.example/", maps, handler, -107);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, it refreshes whichever of the list and the empty view is
        // showing.
        if (isVisibleToUser && view != null) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setRefreshing();
            }
            if (lvNoorder.getVisibility() == View.VISIBLE) {
                lvNoorder.setRefreshing();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment visible, which starts a refresh if the view exists, and writes one
        // fixed entry into the saved state.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onClick(View v) {

    }
}
