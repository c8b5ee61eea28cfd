/*
 * Shows the user's water cards as a paged pull-to-refresh list, or shows an empty-state scroll
 * view when the first page has no cards. Each load takes two network steps. getSave_Token asks for
 * a save token with code -10000, the handler passes that token to xUtils, and xUtils requests the
 * card page with code -122. Pull-down resets to page 0 and clears the list, while pull-up advances
 * one page. The field start_num1 is shared between the listeners, the request and the reply, and
 * it decides whether the reply builds a new adapter or appends to the existing one. Tapping a card
 * opens the purchase screen with that card.
 */
package com.solsano.wuye;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.MyWaterCardAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.MyWaterCardListBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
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

/**
 * 我的水卡的初始页面
 */
public class MyWaterCardFragment extends Fragment {

    private CommunitDao Cdao;
    private Context context;
    /**
     * The inflated root is kept across view recreation, so loading and setup happen only on the
     * first onCreateView.
     */
    private View view;
    private Gson gson;
    private PullToRefreshListView listView;
    /**
     * Backs the adapter directly; replies append to this list, and refreshes clear it in place
     * rather than replacing it.
     */
    private List<MyWaterCardListBean.ReturnDataBean> data;
    private MyWaterCardAdapter adapter;
    private PullToRefreshScrollView lvNoorder;
    private String community_id;
    /**
     * Zero-based page index; the request converts it to an item offset of 15 per page.
     */
    private int start_num1=0;
    private RelativeLayout rrRoot;
    private MyDialog dialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null) {
            context = getActivity();
            view = inflater.inflate(R.layout.mywatercardfragment, null);
            initView();
            initData();
            dialog = DialogUtils.GetDialog(context);
            getSave_Token(handler);
            dialog.show();
        }
        ViewGroup f = (ViewGroup) view.getParent();
        // A cached view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        if(f!=null) f.removeView(view);
        return view;
    }

    private void initData() {
        data = new ArrayList<>();
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the first stored community. If the query throws SQLException, community_id
            // stays null and is sent that way.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

        rrRoot = (RelativeLayout) view.findViewById(R.id.rr_root);
        rrRoot.setVisibility(View.GONE);

        lvNoorder.setVisibility(View.GONE);
        // The empty-state view's pull also restarts from page 0, so the user can retry after
        // seeing no cards.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(!data.isEmpty())data.clear();
                start_num1 = 0;
                getSave_Token(handler);
                dialog.show();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter is notified right after clearing, so the list does not show stale
                // rows while the new first page loads.
                if(!data.isEmpty()){
                    data.clear();
                    if(adapter!=null)adapter.notifyDataSetChanged();
                }
                start_num1 = 0;
                getSave_Token(handler);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, so the reply sees start_num1 > 0
                // and appends instead of rebuilding.
                start_num1++;
                getSave_Token(handler);
                dialog.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(context,WaterCad_BuyWaterActivity.class);
                intent.putExtra("tag", 610);
                // Reads data at i-1 and passes that bean, together with tag 610, to the purchase
                // screen.
                intent.putExtra("bean", (Parcelable) data.get(i-1));
                startActivity(intent);
            }
        });
    }

    public void getSave_Token(Handler handler){
        // Step one of every load: the token reply comes back to the handler as what -10000 and
        // triggers xUtils.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context),handler,-10000);
    }

    public void xUtils(String save_token) {
        if(Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps,"ml_api","service","my_water_card");
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key", SharedPreUtils.getString("session_key","",context));
            maps.put("save_token", save_token);
            maps.put("community_id", community_id);
            // The page index is turned into an item offset, for example page 2 becomes start_num
            // "30" with 15 items per page.
            maps.put("start_num", start_num1*15+"");
            maps.put("per_pager_nums", "15");
            // Futil adds city and community identifiers to the same map before sending, with false
            // passed as its flag.
            Futil.addCityIdAndCommCommunityID(maps,context,false);
            Futil.xutils("https://api.app-backend.example/", maps, handler, -122);
        }else {
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Handles both steps of a load. Every non-success or parse-failure path dismisses the dialog
     * and ends both refresh spinners, so the UI never stays in a loading state.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // Only state "1" carries a token; any other state ends the load without
                    // requesting cards.
                    if(object.getString("state").equals("1")){
                        String save_token=object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    }else {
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
            }
            else if(msg.what==-122){
                JSONObject object = (JSONObject) msg.obj;
                // The spinners are stopped before parsing, so a JSONException below still leaves
                // the views idle.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if(object.getString("state").equals("1")){
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        MyWaterCardListBean myWaterCardListBean = gson.fromJson(object.toString(), MyWaterCardListBean.class);
                        List<MyWaterCardListBean.ReturnDataBean> return_data = myWaterCardListBean.getReturn_data();
                        for (MyWaterCardListBean.ReturnDataBean d:return_data){
                            data.add(d);
                        }
                        // Page 0 gets a fresh adapter bound to data. Later pages only notify,
                        // because they reuse the adapter created for page 0.
                        if(start_num1==0)
                        {
                            adapter = new MyWaterCardAdapter(data,handler,context, ImageLoader.getImageLoader());
                            listView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // A failed reply on a later page only means the list has ended. On page 0
                        // it swaps in the empty-state view.
                        if(start_num1>0)
                        {
                            ToastUtil.show("没有更多数据");
                        }else
                        {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

}
