/*
 * Shows a pull-to-refresh list of shop orders of one fixed order type, 15 per page, and lets a row
 * be removed after a server action. Every network reply comes back through the shared handler as a
 * message keyed by its what code: -113 fills the list, 515 and 514 start the two row actions,
 * -10000 carries a save token, and -112 and -108 report the action result. The row actions run in
 * a fixed order: store the row index, fetch a save token, send del_order or confirm_order with
 * that token, and on success drop the row. data is shared by the adapter and the handler, and
 * changes to it are followed by notifyDataSetChanged so the list matches.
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

public class CommodityOrderFragment7 extends Fragment implements View.OnClickListener {
    private Context context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private View view;
    private MyOrderAdapter1 adapter;
    private Gson gson;
    private AlertDialog mAlertDialog;
    /**
     * Row position taken from msg.arg1 of a 515 or 514 message; cancelOrder, delOrder and the
     * success branches of -112 and -108 all read it, so it must still point into data when the
     * reply arrives.
     */
    private int index;
    /**
     * Chooses what happens once a save token arrives: true (set by the 515 confirm button) sends
     * cancelOrder, false (set by 514) sends delOrder.
     */
    private boolean mFlag;
    public MyDialog dialog;
    /**
     * Page number, not a row offset; xUtils turns it into start_num*15, so page 2 requests from
     * row 30.
     */
    private int start_num = 0;
    /**
     * The same list instance is handed to the adapter in initView, so it is mutated in place and
     * never reassigned.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept across onCreateView calls, so views, listeners and loaded rows
        // survive when the fragment's view is recreated.
        if(view==null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container, false);
            initView();
            initBase();
        }
        // A reused view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached before being returned to the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible after its view exists, whichever of the two
        // pull-to-refresh views is showing is put into refreshing, which runs the refresh listener
        // set in initBase.
        if(isVisibleToUser&&view!=null){
            if(listView.getVisibility()==View.VISIBLE){
                listView.setRefreshing();
            }
            if(lvNoorder.getVisibility()==View.VISIBLE){
                lvNoorder.setRefreshing();
            }
        }
    }

    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,CommodityOrderDetails.class);
                // Position 0 is the list's refresh header, so the click position is shifted by
                // one: position 1 opens data.get(0). The row bean is cast to Parcelable to travel
                // in the intent.
                intent.putExtra("data",(Parcelable) data.get(position-1));
                startActivity(intent);
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request means the handler's addAll rebuilds page 0 from an
                // empty list instead of appending to old rows.
                if(!data.isEmpty()){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance to the next page; the reply is appended to data by the -113 branch.
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The empty-state view's refresh also restarts from page 0.
                if(!data.isEmpty()){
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
        // The adapter receives data and the handler; the handler's 515 and 514 branches expect the
        // row index in arg1.
        adapter = new MyOrderAdapter1(data,context,handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // The empty-state view starts hidden and is shown only by a failed first-page reply.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }

    public void xUtils() {
        HashMap<String ,String > maps = new HashMap<>();
        // Request parameters: user id and session key from shared preferences (empty string if
        // absent), a fixed order_type, and a 15-row page starting at start_num*15; the reply comes
        // back as message -113.
        Encrypt.setMap(maps,"ml_api","shop","order_list");
        maps.put("user_id", SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context));
        maps.put("order_type","退款售后");
        maps.put("start_num",start_num*15+"");
        maps.put("per_pager_nums","15");
        Futil.xutils("https://api.example/",maps,handler,-113);
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment;
     * replies and row actions are handled here one message at a time.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==-113){
                JSONObject object = (JSONObject) msg.obj;
                // Both refresh views are finished first, whichever started the request, so neither
                // keeps spinning whatever the reply state.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if(object.getString("state").equals("1")){
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        OrderListBean orderListBean = gson.fromJson(object.toString(), OrderListBean.class);
                        List<OrderListBean.ReturnDataBean> return_data = orderListBean.getReturn_data();
                        // Rows are appended; a fresh load relies on the pull-down listener having
                        // already cleared data.
                        data.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    }else {
                        // A failed reply on a later page keeps the current rows and only shows a
                        // toast; on page 0 it switches to the empty-state view.
                        if(start_num>0){
                            ToastUtil.show("没有更多数据!");
                        }else{
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==515){
                index = msg.arg1;
                // The confirmation dialog is built once and reused; index is updated before each
                // show, so the reused buttons act on the latest row.
                if(mAlertDialog==null) {
                    mAlertDialog = new AlertDialog.Builder(context)
                            .setMessage("是否删除")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogs, int which) {
                                    // Confirming marks the token reply for cancelOrder, requests a
                                    // save token whose reply arrives as -10000, and shows the
                                    // progress dialog until a result branch dismisses it.
                                    mFlag = true;
                                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context), handler, -10000);
                                    dialog.show();
                                    dialogs.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mAlertDialog.show();
            }else if(msg.what==514){
                // The 514 action has no confirmation and goes straight to the token request with
                // mFlag false, so the token reply sends delOrder.
                index = msg.arg1;
                mFlag = false;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context), handler, -10000);
                dialog.show();
            }else if(msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if(object.getString("state").equals("1")){
                        // The token is read from return_data.save_token and passed on; the
                        // progress dialog stays up until the -112 or -108 reply.
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if(mFlag){
                            cancelOrder(save_token);
                        }else{
                            delOrder(save_token);
                        }
                    }else{
                        dialog.dismiss();
                        Futil.showErrorMessage(context,"加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-112){
                // 取消订单的回调
                JSONObject object = (JSONObject) msg.obj;
                // -112 answers cancelOrder; the progress dialog is dismissed before parsing so it
                // closes on any reply.
                dialog.dismiss();
                try {
                    if(object.getString("state").equals("1")){
                        ToastUtil.show("删除成功");
                        // Success removes the row at index and refreshes the adapter without
                        // reloading the page.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    }else {
                        Futil.showErrorMessage(context,"删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-108){
                // 收货成功回调
                JSONObject object = (JSONObject) msg.obj;
                // -108 answers delOrder; as with -112 the dialog closes first, and success drops
                // the row at index.
                dialog.dismiss();
                try {
                    if(object.getString("state").equals("1")){
                        Futil.showMessage(context,"收货成功！");
                        // 直接从集合中将该订单删除
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    }else {
                        Futil.showErrorMessage(context,"收货失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void cancelOrder(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        // Sends del_order for the order id of data.get(index) with the save token from the -10000
        // reply; the result arrives as -112.
        Encrypt.setMap(maps,"ml_api","shop","del_order");
        maps.put("user_id",SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context));
        maps.put("order_id",data.get(index).getGorder_id());
        maps.put("save_token",save_token);
        Futil.xutils("https://api.example/",maps,handler,-112);
    }

    private void delOrder(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        // Sends confirm_order for the order id of data.get(index) with the save token; the result
        // arrives as -108.
        Encrypt.setMap(maps,"ml_api","shop","confirm_order");
        maps.put("user_id",SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context));
        maps.put("order_id",data.get(index).getGorder_id());
        maps.put("save_token",save_token);
        Futil.xutils("https://api.example/",maps,handler,-108);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Calling setUserVisibleHint(true) here starts the same refresh as becoming visible
        // whenever the state is saved after the view exists; a fixed entry is always written into
        // the bundle.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH","OK");
    }
}
