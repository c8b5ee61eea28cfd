/*
 * Shows a paged list of the user's orders, filtered by one order_type value and fetched 15 at a
 * time from the shop API, which either list reloads when pulled. Every network reply and row
 * action arrives at one Handler, keyed by msg.what. A -109 reply appends a page or shows the empty
 * view, 514 opens the return screen with a computed refund amount, and 515 opens the evaluation
 * screen. Codes -10000 and -111 carry the two steps of deleting an order. The list in data, the
 * page counter start_num and the row index index are shared by the handler, the refresh listeners
 * and onActivityResult, which drops a row when a launched screen reports success.
 */
package com.solsano.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.solsano.discovery.shopping.shangchengxiangqing.TuiShopActivity;
import com.solsano.my.collection.pingjiaactivity.EvaluateActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment3 extends Fragment implements View.OnClickListener {
    private View view;
    private Context context;
    /**
     * Zero-based page number; only xUtils turns it into a row offset.
     */
    private int start_num = 0;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private MyOrderAdapter1 adapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    public MyDialog dialog;
    private Gson gson;
    private DecimalFormat mFormat;

    /**
     * Set from msg.arg1 by messages 514 and 515, then read by cancelOrder and the -111 branch, so
     * it must still name the same row when the delete reply arrives.
     */
    private int index;//用来存放 点击哪一个 是哪一条

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached in the field, so on later calls the setup runs once and the
        // existing list and adapter are reused.
        if (view == null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            mFormat = new DecimalFormat("######0.00");
            initView();
            initBase();
            if (data.size() > 0) {
                data.clear();
            }
        }
        // A cached view may still be attached to a container from an earlier call, and an Android
        // view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //重写此fragment对用户显示状态改变接口，在viewpager中可以实现滑动到此页面即刻进入fragment的刷新
        super.setUserVisibleHint(isVisibleToUser);
        // view is null until onCreateView has run, and both refresh views are assigned there;
        // starting a refresh on whichever is visible reloads through the listeners set in
        // initBase.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // PullToRefreshListView places its refresh header at position 0 of the wrapped
                // ListView, so clicked positions are one ahead of the indexes in data.
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                startActivity(intent);
            }
        });

        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before resetting start_num makes the -109 reply rebuild the list from
                // the first page instead of appending duplicates.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, and the -109 branch appends the reply to
                // what is already in data.
                start_num++;
                xUtils();
            }
        });

        // lvNoorder is the empty-state view shown when the first page has no orders; pulling it
        // reloads page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.isEmpty()) {
                } else {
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
        // The adapter receives this handler, so messages it posts, such as 514 and 515 with a row
        // index in arg1, are handled by this fragment.
        adapter = new MyOrderAdapter1(data, context, handler);
        listView.setAdapter(adapter);

        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // Stays hidden until a first-page reply reports no data.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    //加载网络
    public void xUtils() {

        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "order_list");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("order_type", "待评价");
        // Row offset for the page, e.g. start_num 2 sends "30" together with a page size of 15.
        maps.put("start_num", start_num * 15 + "");
        maps.put("per_pager_nums", "15");
        // The reply comes back on handler with what = -109.
        Futil.xutils("https://api.example/", maps, handler, -109);
    }

    /**
     * 删除订单
     */
    private void cancelOrder(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "del_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Deletes the row last selected through index, not a value passed in.
        maps.put("order_id", data.get(index).getGorder_id());
        maps.put("save_token", save_token);
        // The reply comes back as -111.
        Futil.xutils("https://api.example/", maps, handler, -111);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -109) {
                JSONObject object = (JSONObject) msg.obj;
                // Both indicators are stopped before parsing, so neither keeps spinning whatever
                // the reply says.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // Any other state means no rows: on a later page it only shows a toast, while
                    // on page 0 it swaps to the empty view.
                    if (object.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(object.toString(), OrderListBean.class);
                        data.addAll(orderListBean.getReturn_data());
                        adapter.notifyDataSetChanged();
                    } else {
                        //数据加载完成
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
                index = msg.arg1;
                Intent intent = new Intent(getContext(), EvaluateActivity.class);//去评价页面
                OrderListBean.ReturnDataBean returnDataBean = data.get(index);
                intent.putExtra("pos", index);
                intent.putExtra("shopList", returnDataBean);
                // Request code 101 lets onActivityResult tell evaluation results from return
                // results, which use 100.
                startActivityForResult(intent, 101);
            }
            else if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // Deleting takes two requests: this reply carries save_token, which
                    // cancelOrder sends with the delete call; on failure the dialog is closed here
                    // because no second reply will come.
                    if (json.getString("state").equals("1")) {
                        JSONObject return_data = json.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        cancelOrder(save_token);
                    }else{
                        dialog.dismiss();
                        Futil.showErrorMessage(context,"加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -111) {//取消成功
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // The row at index is removed only after the server confirms the delete.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 514) {//确认退货
                index = msg.arg1;
                OrderListBean.ReturnDataBean returnDataBean = data.get(index);
                // The refund amount is the sum of quantity times price over all products, minus
                // discount_fee, and minus courier_fee only when order_status equals the shipped
                // status. E.g. 2 × 10.00 plus 1 × 5.50 gives 25.5, a discount of 3 gives 22.5, and
                // a shipped order with a courier fee of 6 gives 16.5, formatted as "16.50".
                List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> list = returnDataBean.getProduct_info().getProduct_list();
                String order_status = returnDataBean.getOrder_status();
                boolean isFaHuo = order_status.equals("已发货");
                String goods_id = "";
                double jine = 0;
                for (int i = 0; i < list.size(); i++) {
                    OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean bean = list.get(i);
                    // Ids are joined with "|" and no trailing separator, e.g. "12|34".
                    if (i == list.size() - 1) {
                        goods_id += bean.getGoods_id();
                    } else {
                        goods_id += bean.getGoods_id() + "|";
                    }
                    String goods_num = bean.getGoods_num();
                    String goods_price = bean.getGoods_price();
                    // A missing quantity or price is read as zero, so that item adds nothing to
                    // the total.
                    if (TextUtils.isEmpty(goods_num)) {
                        goods_num = "0";
                    }
                    if (TextUtils.isEmpty(goods_price)) {
                        goods_price = "0";
                    }
                    double mul = Double.parseDouble(goods_num);
                    double price = Double.parseDouble(goods_price);
                    jine += ArithUtil.mul(mul, price);
                }
                String discount_fee = returnDataBean.getDiscount_fee();

                // A missing discount or courier fee likewise counts as zero.
                if (TextUtils.isEmpty(discount_fee)) {
                    discount_fee = "0";
                }
                double youhui = Double.parseDouble(discount_fee);
                double zong = ArithUtil.sub(jine, youhui);
                String courier_fee = returnDataBean.getCourier_fee();
                if (TextUtils.isEmpty(courier_fee)) {
                    courier_fee = "0";
                }
                double fei = Double.parseDouble(courier_fee);
                if (isFaHuo) {
                    zong = ArithUtil.sub(zong, fei);
                }
                String format1 = mFormat.format(zong);
                Intent intent = new Intent(context, TuiShopActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("jine", format1);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("order_id", returnDataBean.getGorder_id());
                intent.putExtra("seller_id", returnDataBean.getSeller_id());
                // The return screen receives the row position and is expected to echo it back for
                // onActivityResult to remove.
                intent.putExtra("pos", index);

                startActivityForResult(intent, 100);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The echoed position is range-checked against the current list, and -1 marks an
            // absent extra, so an invalid value removes nothing.
            int pos = data.getIntExtra("pos", -1);
            if (pos >= 0 && pos < this.data.size()) {
                this.data.remove(pos);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int pos = data.getIntExtra("pos", -1);
                // Same rule for evaluation results: only a position inside the list removes a row.
                if (pos >= 0 && this.data.size() > pos) {
                    this.data.remove(pos);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Since view is already set, this starts a refresh of whichever view is visible.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }
}
