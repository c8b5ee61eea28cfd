/*
 * Shows a coupon list fixed at distance 3, loaded page by page, and lets the user claim a coupon
 * through a confirm dialog. Each request first calls getSave_Token(handler). The handler's -10000
 * branch takes the save_token and passes it either to xUtils for the list (reply -151) or to
 * getCoupon for a claim (reply -153). A non-empty getCoupon_id marks a pending claim and is
 * cleared as the claim is sent. start_num and mData are shared by the pull listeners and the
 * handler, and mData is the list the adapter shows.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.SideDiscountAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.CouponBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SideDiscountThirdFragment extends BaseFragment{
    private View view;
    private Activity context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Page index starting at 0. It is multiplied by 15 for the offset, and a failed reply while it
     * is above 0 means the list is exhausted.
     */
    private int start_num = 0;
    private SideDiscountAdapter adapter;
    private List<CouponBean.ReturnDataBean> mData = new ArrayList<CouponBean.ReturnDataBean>();
    private CommunitDao mDao;
    /**
     * Sent unchanged with every list request, since nothing in this class changes it.
     */
    private int distance = 3;
    private DialogOneTitle oneTitle;
    /**
     * Set on each tap and read by getCoupon when the claim is built.
     */
    private String coupon_id;
    /**
     * mData index of the tapped row, read after a successful claim.
     */
    private int mPos;
    /**
     * Any non-empty value routes the next token reply to getCoupon; empty routes it to xUtils.
     */
    private String getCoupon_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so listeners are not attached twice and the first
        // load is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context = getActivity();
            initView();
            initBase();
            initLinear();
            getSave_Token(handler);
            dialog.show();
        }
        // A reused view can still belong to its previous container, and adding a view that has a
        // parent throws, so it is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so row position 1 is mData index 0.
                mPos = position - 1;
                // Built on first tap only. Its confirm listener reads coupon_id and mPos as they
                // stand when confirm is pressed.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "领取优惠券", "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            //就随便取一个值
                            getCoupon_id = "sgdsfds";
                            // The token request comes first, and the -10000 branch then sends the
                            // claim.
                            getSave_Token(handler);
                            dialog.show();
                            oneTitle.dismiss();
                        }
                    });
                }
                coupon_id = mData.get(position - 1).getCoupon_id();
                oneTitle.showDialog2();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                start_num = 0;
                // The list goes blank at once, while page 0 is requested again.
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                start_num++;
                // Next page. For example, the second pull-up after a reload sends offset "30", and
                // the rows are appended.
                getSave_Token(handler);
            }
        });
        // Empty-state view. Pulling it restarts from page 0.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                start_num = 0;
                if (!mData.isEmpty()) {
                    mData.clear();
                }
                getSave_Token(handler);
            }

        });
    }

    private void initBase() {
        adapter = new SideDiscountAdapter(context, mData);
        listView.setAdapter(adapter);
        mDao = new CommunitDao(context);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    /**
     * Sends the coupon list request with location, distance 3, city and paging. The reply is
     * delivered to the handler as what -151.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "coupon", "coupon_list3");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("lat",SharedPreUtils.getString("lat1",getActivity()));
            maps.put("lng", SharedPreUtils.getString("lng1", getActivity()));
            maps.put("distance", distance + "");
            try {
                // City from the DAO's first row. If the query throws SQLException, city_id is
                // omitted.
                maps.put("city_id", mDao.getCalls().get(0).getCity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Offset in rows: page index times the page size of 15.
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            // log the request without session credentials
            HashMap<String, String> logMaps = new HashMap<String, String>(maps);
            logMaps.remove("session_key");
            logMaps.remove("save_token");
            LogG.V(logMaps.toString());
            Futil.xutils("https://api.app.example/", maps, handler, -151);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the claim for coupon_id with the given token. The reply arrives as what -153.
     */
    public void getCoupon(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "coupon", "coupon_get");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("coupon_id", coupon_id);
            // log the request without session credentials
            HashMap<String, String> logMaps = new HashMap<String, String>(maps);
            logMaps.remove("session_key");
            logMaps.remove("save_token");
            LogG.V(logMaps.toString());
            Futil.xutils("https://api.app.example/", maps, handler, -153);
        }else {
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a state "1" token reply continues. The flag is reset before the claim, so later
            // token replies fetch the list.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if (!TextUtils.isEmpty(getCoupon_id)) {
                            getCoupon_id = "";
                            getCoupon(save_token);
                        }else {
                            xUtils(save_token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -151) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                // Ends the pull animation on both views whether the reply succeeded or not.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object==" + object.toString());
                try {
                    // Success shows the list and appends the rows, so earlier pages stay until a
                    // refresh clears mData.
                    if (object.getString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        CouponBean couponBean = gson.fromJson(object.toString(), CouponBean.class);
                        List<CouponBean.ReturnDataBean> return_data = couponBean.getReturn_data();
                        for (CouponBean.ReturnDataBean bean : return_data) {
                            mData.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Past page 0, a failure means no more rows. On page 0 the list is swapped
                        // for the empty view.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据！");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                            Futil.showErrorMessage(context, "网络错误!");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -153) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("领取成功！");
                        // Notifying the adapter after the claim redraws the rows.
                        CouponBean.ReturnDataBean returnDataBean = mData.get(mPos);
                        mData.set(mPos,returnDataBean);
                        adapter.notifyDataSetChanged();
                    }else if (object.getString("state").equals("4")){
                        getCoupon_id = "sgdsfds";
                        getSave_Token(handler);
                    }else {
                        Futil.showErrorMessage(context, "网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
