/*
 * Shows a paged list of coupons loaded from a server and lets the user claim one or open the shop
 * that offers it. Every request starts with getSave_Token(handler). The handler's -10000 branch
 * then reads save_token and calls either getCoupon or xUtils, depending on whether getCoupon_id is
 * non-empty. Replies return to the same handler: -150 appends a page to mData, which the adapter
 * shares, or shows the empty view. -153 updates the tapped coupon. The click, refresh and handler
 * code all read and write the shared fields start_num, mPos, coupon_id, mCoupon_type and
 * getCoupon_id.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.solsano.discovery.shopping.Merchant;
import com.solsano.discovery.shopping.Store;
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

public class SideDiscountAllFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private SideDiscountAdapter adapter;
    /**
     * Page index, not an item offset: xUtils sends start_num * 15, so page 2 becomes offset 30.
     */
    private int start_num = 0;
    /**
     * The adapter built in initBase holds this same list, so it is only changed in place (add,
     * clear, set) and then notifyDataSetChanged is called; replacing the reference would leave the
     * adapter showing the old list.
     */
    private List<CouponBean.ReturnDataBean> mData = new ArrayList<>();
    private Activity context;
    /**
     * Never changed here, so every list request sends distance "0".
     */
    private int distance = 0;
    private CommunitDao mDao;
    /**
     * coupon_id and mCoupon_type are captured when the claim dialog opens and read later by
     * getCoupon, once the token reply arrives.
     */
    private String coupon_id;
    private String mCoupon_type;
    private DialogOneTitle oneTitle;
    /**
     * Works as a flag: any non-empty value makes the next token reply start a claim instead of a
     * list load. The handler resets it to "" before calling getCoupon, so later refreshes load the
     * list again.
     */
    private String getCoupon_id = "";
    /**
     * The click position minus one; the handlers use it as the index into mData.
     */
    private int mPos;//列表位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. Later calls reuse it, so listeners are not
        // added twice and the first load is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context = getActivity();
            initView();
            initBase();

            initLinear();
            // getCoupon_id is still empty here, so the token reply leads to xUtils for page 0.
            getSave_Token(handler);
            dialog.show();
        }
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so the cached view is detached before it is returned again.
        ViewGroup parent = (ViewGroup) view .getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listView条目点击

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPos = position - 1;
                if (mData.get(mPos).getIs_get().equals("Y")) {//Y是已领取
                    // A seller_id of "0" opens Merchant with the saved coordinates. Any other
                    // non-empty id opens Store for that seller. An empty id does nothing.
                    String seller_id = mData.get(mPos).getSeller_id();
                    if (!TextUtils.isEmpty(seller_id)) {
                        if (seller_id.equals("0")) {
                            Intent intent = new Intent(context, Merchant.class);
                            String lat1 = SharedPreUtils.getString("lat1", context);
                            String lng1 = SharedPreUtils.getString("lng1", context);
                            intent.putExtra("gps_lat", lat1);
                            intent.putExtra("gps_lng", lng1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Store.class);
                            intent.putExtra("sellerId", seller_id);
                            startActivity(intent);
                        }
                    }
                } else {//未领取
                    CouponBean.ReturnDataBean returnDataBean = mData.get(mPos);//当前第几个
                    String nums = returnDataBean.getNums();//总数
                    String issued_nums = returnDataBean.getIssued_nums();//已领取数
                    // Empty counts become "0". If both are empty, 0 >= 0 is true and the coupon is
                    // treated as all taken. A non-numeric count makes Integer.parseInt throw
                    // NumberFormatException.
                    if (TextUtils.isEmpty(nums)) {
                        nums = "0";
                    }
                    if (TextUtils.isEmpty(issued_nums)) {
                        issued_nums = "0";
                    }
                    int i1 = Integer.parseInt(nums);
                    int i11 = Integer.parseInt(issued_nums);
                    // Example: nums "10" with issued_nums "10" opens the shop; issued_nums "7"
                    // opens the claim dialog.
                    if (i11 >= i1) {//都领取完了
                        String seller_id = mData.get(mPos).getSeller_id();//商家Id
                        if (!TextUtils.isEmpty(seller_id)) {
                            if (seller_id.equals("0")) {
                                Intent intent = new Intent(context, Merchant.class);
                                String lat1 = SharedPreUtils.getString("lat1", context);
                                String lng1 = SharedPreUtils.getString("lng1", context);
                                intent.putExtra("gps_lat", lat1);
                                intent.putExtra("gps_lng", lng1);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, Store.class);
                                intent.putExtra("sellerId", seller_id);
                                startActivity(intent);
                            }
                        }
                    } else {//还有
                        // The dialog and its confirm listener are created once and reused. Confirm
                        // sets the claim flag and asks for a token, and the token reply then calls
                        // getCoupon.
                        if (oneTitle == null) {
                            oneTitle = new DialogOneTitle(context, "领取优惠券", "取消", "确定");
                            oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                                @Override
                                public void confirm() {
                                    getCoupon_id = "sgdsfds";
                                    getSave_Token(handler);
                                    dialog.show();
                                    oneTitle.dismiss();
                                }
                            });
                        }
                        // These are refreshed on every tap before the dialog shows, so confirm
                        // always claims the coupon tapped most recently.
                        coupon_id = mData.get(position - 1).getCoupon_id();
                        mCoupon_type = mData.get(position - 1).getCoupon_type();
                        oneTitle.showDialog2();
                    }
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 and clearing the list means the appended reply replaces the
                // old rows instead of adding to them.
                start_num = 0;
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }

                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; the -150 reply appends its rows after the ones already
                // shown.
                start_num++;
                getSave_Token(handler);
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling on the empty-state view reloads from page 0, the same way a pull-down on
                // the list does.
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the reply that carries save_token. With state "1" it chains to the next
            // request; for any other state it stops the progress dialog and both refresh
            // indicators, because no follow-up request will do so.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        if (!TextUtils.isEmpty(getCoupon_id)) {
                            getCoupon_id = "";
                            getCoupon(save_token);
                        } else {
                            xUtils(save_token);
                        }
                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -150) {
                JSONObject object = (JSONObject) msg.obj;
                // The spinner and refresh indicators are stopped before parsing, so they end
                // whatever the state turns out to be.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object==" + object.toString());
                try {
                    if (object.getString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // The whole reply is parsed into CouponBean, and each return_data entry is
                        // appended to the shared list.
                        CouponBean couponBean = gson.fromJson(object.toString(), CouponBean.class);
                        List<CouponBean.ReturnDataBean> return_data = couponBean.getReturn_data();
                        for (CouponBean.ReturnDataBean bean : return_data) {
                            mData.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (object.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        // Any other state means no data. On a later page this shows a toast and
                        // keeps the current rows; on page 0 it swaps in the empty-state view.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据！");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -153) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // Marks the tapped item as claimed, so the next tap on it takes the is_get "Y"
                    // branch and opens the shop.
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("领取成功！");
                        CouponBean.ReturnDataBean returnDataBean = mData.get(mPos);
                        returnDataBean.setIs_get("Y");
                        mData.set(mPos, returnDataBean);
                        adapter.notifyDataSetChanged();
                    } else if (object.getString("state").equals("4")) {
                        // Sets the claim flag again before fetching a new token, so the claim is
                        // retried rather than the list reloaded.
                        getCoupon_id = "sgdsfds";
                        getSave_Token(handler);
                    } else if (object.getString("state").equals("0")) {
                        String s = object.optString("return_data");
                        if (!TextUtils.isEmpty(s)) {
                            // For that particular server text, issued_nums is set to nums. The
                            // next tap on this item then takes the all-taken branch and opens the
                            // shop instead of the dialog.
                            if (s.contains("优惠券已发光了")) {
                                CouponBean.ReturnDataBean returnDataBean = mData.get(mPos);
                                String nums = returnDataBean.getNums();
                                returnDataBean.setIssued_nums(nums);
                                adapter.notifyDataSetChanged();
                                Futil.showErrorMessage(context, "手慢了,优惠券被抢!");
                            } else {
                                Futil.showErrorMessage(context, s);
                            }
                        }
                    } else {
                        Futil.showErrorMessage(context, "网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the paged list request: user and session from SharedPreUtils, coordinates, and city
     * and community ids from the first row of mDao. The reply is delivered to the handler as what
     * -150. If the database throws SQLException, the two ids are left out of the request.
     */
    public void xUtils(String save_token) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "coupon", "coupon_list3");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("lat", SharedPreUtils.getString("lat1", getActivity()));
            maps.put("lng", SharedPreUtils.getString("lng1", getActivity()));
            maps.put("distance", "" + distance);
            try {
                maps.put("city_id", mDao.getCalls().get(0).getCity_id());
                maps.put("community_id", mDao.getCalls().get(0).getCommunity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Page size is fixed at 15, so start_num 0, 1, 2 request offsets 0, 15, 30.
            maps.put("start_num", "" + start_num * 15);
            maps.put("per_pager_nums", "15");
            maps.toString();
            Futil.xutils("https://api.coupon-service.example/", maps, handler, -150);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the claim for the coupon_id and mCoupon_type captured on the last tap, with the city
     * id from the first stored row. The reply arrives in the handler as what -153, where it is
     * applied to the item at mPos.
     */
    public void getCoupon(String save_token) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "coupon", "coupon_get");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                maps.put("city_id", CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            maps.put("save_token", save_token);
            maps.put("coupon_id", coupon_id);
            maps.put("coupon_type", mCoupon_type);
            maps.toString();
            Futil.xutils("https://api.coupon-service.example/", maps, handler, -153);
        } else {
            ToastUtil.show("无网络");
        }
    }

}
