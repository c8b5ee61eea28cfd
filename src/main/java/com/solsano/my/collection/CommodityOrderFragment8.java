/*
 * Shows a pull-to-refresh list of housekeeping service orders filtered by the state string given
 * to initFragment, 15 per page, and handles pay, delete and cancel actions reported by the
 * adapter. Replies come back through one handler keyed by what code: -121 loads or appends a page,
 * -10000 carries a save token, and -123 reports a delete or cancel. A delete or cancel runs in
 * order: onGoToPay stores the row in mPos and sets tag, a token is fetched, then xUtilsDelete or
 * xUtilsCancel sends it, and success removes that row. The list and an empty-state scroll view
 * swap visibility depending on whether data holds any rows.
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
import com.solsano.discovery.shopping.ProductPaymentActivity2;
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

public class CommodityOrderFragment8 extends Fragment implements JiaZhengOrderAdapter.GoToPay {
    private PullToRefreshListView listView;
    private Context context;
    private View view;
    private JiaZhengOrderAdapter adapter;
    /**
     * Order state from the arguments; sent as status in list requests and passed to the adapter.
     */
    private String mState;
    private Gson gson;
    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private int start_num = 0;//初始页数是0
    public MyDialog dialog;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Row chosen in onGoToPay; the cancel and delete requests and the -123 success branch all use
     * it.
     */
    private int mPos;
    /**
     * true after 删除订单, false after 取消订单; decides which request the token reply sends.
     */
    private boolean tag;

    /**
     * Stores s under "state" in the arguments; onCreateView reads it through getArguments(), so
     * the fragment needs these arguments set before its view is created.
     */
    public static Fragment initFragment(String s) {
        CommodityOrderFragment8 commodityOrderFragment6 = new CommodityOrderFragment8();
        Bundle args = new Bundle();
        args.putString("state",s);
        commodityOrderFragment6.setArguments(args);
        return commodityOrderFragment6;
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==-121){//订单列表
                JSONObject object = (JSONObject) msg.obj;
                // The progress dialog and both refresh indicators are ended before parsing, so
                // they close whatever the reply state.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if(object.getString("state").equals("1")){
                        // Page 0 replaces the rows and later pages append; clearing here rather
                        // than in the pull listener keeps old rows visible until new ones arrive.
                        if(start_num==0){
                            data.clear();
                        }
                        HousekeepingOrderBean housekeepingOrderBean = gson.fromJson(object.toString(), HousekeepingOrderBean.class);
                        List<HousekeepingOrderBean.ReturnDataBean> return_data = housekeepingOrderBean.getReturn_data();
                        for (HousekeepingOrderBean.ReturnDataBean dataS : return_data) {
                            data.add(dataS);
                        }
                        // The adapter is created on the first successful reply, which is also when
                        // this fragment is registered as its GoToPay callback; later replies only
                        // notify it.
                        if(adapter==null){
                            adapter = new JiaZhengOrderAdapter(data,handler,context,mState);
                            adapter.setGoToPay(CommodityOrderFragment8.this);
                            listView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view shows when a successful reply leaves data empty, for
                        // example page 0 returning no rows.
                        if(data.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A failed reply past page 0 keeps the rows and shows a toast; on page 0
                        // the empty view is shown instead.
                        if(start_num>0){
                            ToastUtil.show("没有更多数据");
                        }else{
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if(object.getString("state").equals("1")){
                        // The token from return_data.save_token goes to the request chosen by tag;
                        // the progress dialog stays up until the -123 reply or an offline branch
                        // in those methods.
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if(tag){
                            //删除订单
                            xUtilsDelete(save_token);
                        }else{
                            //取消订单
                            xUtilsCancel(save_token);
                        }
                    }else{
                        dialog.dismiss();
                        ToastUtil.show("请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-123){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // Delete and cancel both answer here. On state "1" the return_data text is
                    // shown, the row at mPos removed, and the empty view shown if that was the
                    // last row; state "0" only shows the message.
                    if(object.getString("state").equals("1")){
                        String return_data = object.optString("return_data");
                        ToastUtil.show(return_data);
                        data.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if(data.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            lvNoorder.setVisibility(View.GONE);
                        }else{
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }else if(object.getString("state").equals("0")){
                        //返回值在return_data 中
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        dialog = DialogUtils.GetDialog(context);

        if(view==null) {
            view = inflater.inflate(R.layout.jiazheng_activity, container, false);
            // State is read once, on first inflation, because later calls reuse the cached view.
            mState = getArguments().getString("state");
            initView();
            addListener();
            // If the fragment is already visible at first inflation, page 0 is loaded at once; the
            // progress dialog is shown only when connected, because xUtils sends nothing offline
            // and the -121 reply that dismisses it would never come.
            boolean userVisibleHint = getUserVisibleHint();
            if(userVisibleHint){
                start_num = 0;
                xUtils();
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
            }
        }
        // The cached view is detached from any previous parent before being returned, as a View
        // can have only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible after the view exists, the list is set refreshing, which goes
        // through the listeners set in addListener.
        if(isVisibleToUser&&view!=null){
            listView.setRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including one for the request code 100 payment screen, are only passed to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the list's refresh header, so i-1 indexes data; only the row's
                // hservice_id is sent to the details screen under "bean".
                HousekeepingOrderBean.ReturnDataBean returnDataBean = data.get(i-1);

                startActivity(new Intent(context, HousekeepingOrderDetailsActivity1.class)
                        .putExtra("bean", returnDataBean.getHservice_id()));
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //上拉加载更多.下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the -121 branch clear data before adding the reply.
                start_num = 0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num++;
                xUtils();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The empty view's refresh also reloads page 0.
                start_num = 0;
                xUtils();
            }
        });
    }

    private void initView() {
        gson = new Gson();
        // data is created once here with the view; the adapter built later keeps this same
        // instance.
        data = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);//暂没有
        lvNoorder.setVisibility(View.GONE);
    }

    private void xUtils() {
        // Without a network no request is sent; a toast is shown and any pull is ended.
        if (Futil.isNetworkConnected()) {

            HashMap<String ,String> maps = new HashMap<>();
            Encrypt.setMap(maps,"ml_api","service","service_order_list2");
            //获取用户id 会话秘钥
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("status",mState);
            //开始序号  页数×15 因为默认一次请求15条记录
            maps.put("start_num",start_num*15+"");
            //每分页显示数量 默认每页15条数据
            maps.put("per_pager_nums","15");
            // Futil.addCityIdAndCommCommunityID adds its fields to the map with flag false before
            // it is posted; the reply arrives as -121.
            Futil.addCityIdAndCommCommunityID(maps, context,false);

            Futil.xutils("https://api.example/", maps, handler, -121);
        } else {
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsCancel(String save_token) {
        if(Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps,"ml_api","service","cancel_service");
            //会话秘钥 用户  save token
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token",save_token);
            //获得订单id
            maps.put("hservice_id",data.get(mPos).getHservice_id());

            // The cancel result arrives as -123, the same code as delete, so the handler treats
            // both alike.
            Futil.xutils("https://api.example/", maps, handler, -123);
        }else {
            // Offline, the progress dialog shown by onGoToPay is dismissed here, since no reply
            // will close it.
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void xUtilsDelete(String save_token) {
        if(Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps,"ml_api","service","del_service");
            //获取用户id  save token
            // 删除我的服务列表
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token",save_token);

            // Unlike xUtilsCancel, the delete request also passes through
            // Futil.addCityIdAndCommCommunityID; its result is also -123.
            maps.put("hservice_id",data.get(mPos).getHservice_id());
            Futil.addCityIdAndCommCommunityID(maps, context,false);
            Futil.xutils("https://api.example/", maps, handler, -123);
        }else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onGoToPay(int pos, String state) {

        // mPos is stored before any branch, since the token reply and the -123 branch read it
        // later.
        mPos = pos;
        switch (state) {
            case "去支付":
                // Opens the payment screen with the row's total_fee as "jine" and its hservice_id
                // as "orderID" under request code 100, then finishes the host activity.
                startActivityForResult(new Intent(context, ProductPaymentActivity2.class)
                        .putExtra("jine", data.get(pos).getTotal_fee())
                        .putExtra("orderID", data.get(pos).getHservice_id()),100);

                getActivity().finish();
                break;
            case "删除订单":
                // The save token is requested through Futil with this handler; tag is set right
                // after and read by the -10000 branch, which then sends xUtilsDelete.
                Futil.getSave_Token(handler, context);
                dialog.show();
                CommodityOrderFragment8.this.tag = true;
                break;
            case "取消订单":
                // Same token request with tag false, so the -10000 branch sends xUtilsCancel.
                Futil.getSave_Token(handler,context);
                dialog.show();
                CommodityOrderFragment8.this.tag = false;
                break;
            // Any other state text does nothing.
            default:
                break;
        }
    }
}
