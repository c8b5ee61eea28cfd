/*
 * Drives an order-confirmation screen: it groups the selected shopping-cart rows by seller, prices
 * each group with delivery fees, coupons and optional points, and submits the order to the server.
 * Startup runs in a fixed order. First come the views and the cart DAO, then one row per seller
 * and the adapter, then an address request whose reply chains a points request, then a first price
 * pass. Every network reply returns through one Handler, switched on the message code the request
 * was given. Any change to delivery, message, coupon or the points toggle re-runs iniPrice, which
 * rewrites both the payable total and the product_info string sent on submit. Submitting and
 * leaving both begin with a save-token request, and mBoolean tells the token reply whether to
 * place the order or to send the chosen coupons back with is_used "N".
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShangJiaXiang;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.AddressListBean;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.discovery.shopping.adapter.QueRenCartAdapter;
import com.solsano.discovery.shopping.bean.QueRenDingDanBean;
import com.solsano.discovery.shopping.intface.ChageData;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.UnScrollListView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算
 */
public class Settlement extends BaseActivity implements View.OnClickListener, ChageData, QueRenCartAdapter.XuanZeKuaiDi {

    /**
     * Day labels for the date wheel. Each initDialog call rebuilds it: a blank entry at index 0,
     * one entry per day of the current month, then 15 days of the next month.
     */
    private static String[] PLANETS;
    /**
     * Set to this at the very start of initView. The DAO, the inflater and every request helper
     * read it, so initView must run before any of them.
     */
    private Activity context;
    private ImageView back;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private TextView tvNoAddress;
    private ImageView lvLocationXiao22;
    private TextView tvName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvSelectAd;
    private TextView tvInvoice; //发票
    private TextView tvIntegral;
    private ToggleButton toggleButton;
    private LinearLayout siBo;
    private TextView tv_ActualMoney;
    private LinearLayout ll_confirmOrder;
    private double ProductTotal;

    private WheelView wvday,//月份
            wvshangwu,//时间
            wvhour,//小时
            wvfenzhong;//分钟
    /**
     * One row per seller that has at least one selected cart item. Each row holds that seller's
     * delivery choice, message and coupon. The same list is handed to the adapter, so edits made
     * there are what iniPrice reads when it re-prices.
     */
    private List<QueRenDingDanBean> mDanBeanList;
    private QueRenCartAdapter mQueRenCartAdapter;
    private UnScrollListView mList;
    private ShopCartDao mShopCartDao;
    private Gson gson;
    /**
     * Cleared when the address reply picks an entry. The code after the reply's loop checks it
     * before falling back to the no-address state.
     */
    private boolean isAddress = true;
    private List<Address> addresses;
    /**
     * Row index whose coupon the token reply acts on, or -100 when the leave dialog sent every
     * chosen coupon. The -205 reply reads it again to decide between resetting one row and
     * finishing.
     */
    private int mArg1;
    private String mCoupon_id;
    private String mCoupon_amount;
    private double couponMoney = 0; //优惠券的总价
    /**
     * Sent as stor[courier_fee]. Nothing in this class reassigns it, so the request always carries
     * 0.
     */
    private double freightMoney = 0; //运费价钱
    /**
     * Money value of the points: total_integral times 0.001 while the toggle is on, otherwise 0.
     * It is passed to iniPrice as the third argument.
     */
    private double integralMoney = 0;
    /**
     * Taken from the first stored Community row and sent as stor[community_id].
     */
    private String community_id;
    /**
     * Point balance as the server returned it. It stays "0" until the -44 reply arrives, and is
     * parsed with Integer.parseInt when the toggle turns on.
     */
    private String total_integral = "0";
    private String address_id;
    /**
     * Underscore-joined id, consignee, contact, province, city, area, an empty field and the
     * detailed address. The address reply and the picker result both build it this way.
     */
    private String address_info;
    /**
     * Index of the row last given a coupon by the coupon result, or -1. iniPrice receives it but
     * prices every row from that row's own bean.
     */
    private int mPos;
    /**
     * Built by iniPrice and sent as stor[product_info].
     */
    private String product_info = "";
    private String is_invoice = "N";
    private String payMode = "在线支付";
    private String deliverMode = "普通快递";
    private String use_coupon = "N";
    /**
     * "Y" while the points toggle is on. It decides whether iniPrice fills integral with the
     * balance or with "0".
     */
    private String use_integral = "N";
    private double mYouhui = 0;

    /**
     * Payable amount left by the last iniPrice pass. It is shown on screen and sent as
     * stor[total_price].
     */
    private double totalMoney;

    private String delivery_time;
    private String invoiceContent;
    private String invoiceTitle;
    private String seller_id;
    private DecimalFormat df;
    /**
     * Coupon ids of every row that has a coupon, joined with "|". The leave dialog's confirm
     * button builds it.
     */
    private String mS;
    /**
     * Points to send as stor[integral]; set on every iniPrice pass.
     */
    private String integral;
    /**
     * Chooses what the next save-token reply does. True after the confirm-order button, which
     * leads to submitOrder; false after the leave dialog, which leads to the coupon request.
     */
    private boolean mBoolean;
    /**
     * Leave-confirmation layout, inflated once in onCreate. It is passed to showPopwindow the
     * first time the back button or the back key is used.
     */
    private View view;

    /**
     * Built without a Looper argument, so the handler is bound to the main thread that creates it.
     * Each reply is therefore handled only after the click or lifecycle callback that sent the
     * request has returned.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Address-list reply to showAddress. The points request is fired first, whatever the
            // state, so the -44 reply is what closes the loading dialog that showAddress opened.
            if (msg.what == -38) {
                xUtils();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        AddressListBean Address = gson.fromJson((obj.toString()), AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> return_data = Address.getReturn_data();
                        // Takes the first entry whose is_default is not "N"; if there is none, the
                        // last iteration falls back to entry 0. Example: N, N, Y picks entry 2,
                        // while N, N, N picks entry 0. Both paths return, so the code after the
                        // loop runs for an empty list.
                        for (int i = 0; i < return_data.size(); i++) {
                            if (!return_data.get(i).getIs_default().equals("N")) {
                                isAddress = false;
                                address_id = return_data.get(i).getAddress_id();
                                // The seventh field is left empty; the picker result in
                                // onActivityResult builds the same layout.
                                address_info = address_id + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" + return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "_" + "" + "_" + return_data.get(i).getDetailed() + "";
                                // The fields may be GONE from an earlier no-address state, so they
                                // are made visible before their text is set.
                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);
                                tvName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                // The shown text starts at the city here; the picker result also
                                // shows the province. The confirm button only checks that this
                                // text is non-empty.
                                tvAddress.setText(return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());
                                return;
                            }
                            if (i == return_data.size() - 1) {
                                // Resets i to 0 so the lines below read the first entry. The
                                // return after them ends the loop.
                                i = 0;
                                isAddress = false;
                                address_id = return_data.get(i).getAddress_id();
                                address_info = address_id + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" + return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "_" + "" + "_" + return_data.get(i).getDetailed() + "";

                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);
                                tvName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                tvAddress.setText(return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());
                                return;
                            }
                        }
                        // Reached after the loop only with an empty return_data, so the size check
                        // fails and control drops to the no-address state below.
                        if (isAddress) {
                            if (return_data.size() > 0) {
                                if (tvName.getVisibility() == View.GONE) {
                                    tvName.setVisibility(View.VISIBLE);
                                }
                                if (tvPhoneNumber.getVisibility() == View.GONE) {
                                    tvPhoneNumber.setVisibility(View.VISIBLE);
                                }
                                if (tvAddress.getVisibility() == View.GONE) {
                                    tvAddress.setVisibility(View.VISIBLE);
                                }
                                tvNoAddress.setVisibility(View.GONE);
                                address_id = return_data.get(0).getAddress_id();
                                tvName.setText(return_data.get(0).getConsignee());
                                tvPhoneNumber.setText(return_data.get(0).getContact());
                                tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                                return;

                            }
                        }
                        // No usable address. Clearing tvAddress is what later makes the confirm
                        // button ask for an address.
                        tvAddress.setText("");
                        tvName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);

                    } else {
                        // Same no-address state when the reply's state is not "1".
                        tvAddress.setText("");
                        tvName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -44) {
                // Points-balance reply to xUtils. The dialog is dismissed before parsing, so a
                // malformed reply still closes the loading dialog.
                JSONObject obj = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // return_data is read before state is compared. A reply without that object
                    // therefore goes to the catch and leaves the label unchanged. The label's 1000
                    // points per 1 unit matches the 0.001 factor the toggle uses.
                    String state = obj.getString("state");
                    JSONObject data = obj.getJSONObject("return_data");
                    if (state.equals("1")) {
                        total_integral = data.getString("total_integral");
                        tvIntegral.setText("您有可用" + total_integral + "积分，每满1000积分兑换1元");

                    } else {
                        tvIntegral.setText("您有可用0积分，每满1000积分兑换1元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                // Save-token reply. The token is passed on at once to whichever request mBoolean
                // selects.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        if (mBoolean) {
                            submitOrder(save_token);
                        } else {
                            // msg.arg1 is kept in mArg1 so the later -205 reply handles the same
                            // row, or the -100 all-coupons case.
                            mArg1 = msg.arg1;
                            if (mArg1 == -100) {//确定不使用优惠券
                                // Sends every chosen coupon id at once, as the "|"-joined mS built
                                // by the leave dialog.
                                String coupon_id = mS;
                                xutils3(coupon_id, "N", save_token);
                            } else {
                                // 取出到底使用哪张优惠券
                                QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(mArg1);
                                String coupon_id = queRenDingDanBean.getCoupon_id();
                                // Coupon id "0" marks a row without a coupon, so nothing is sent
                                // for it.
                                if (!coupon_id.equals("0")) {
                                    xutils3(coupon_id, "N", save_token);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -105) {
                // Order-submission reply. On success it opens the payment screen with total_price
                // as "jine" and order_id as "orderID", removes the selected cart rows and closes
                // this screen. Any other state only dismisses the dialog.
                dialog.dismiss();

                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        startActivity(new Intent(context, ProductPaymentActivity.class).putExtra("jine", return_data.getString("total_price")).putExtra("orderID", return_data.getString("order_id")));
                        clearcrp();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -205) {
                // Coupon reply. With mArg1 at -100 (the leave dialog), success closes the screen.
                // Otherwise the row goes back to coupon "0" with the 不使用优惠券 text and prices are
                // recomputed. State "0" shows return_data as a toast.
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                String s = obj.optString("state");
                if (s.equals("1")) {
                    if (mArg1 == -100){
                        finish();
                    }else {
                        QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(mArg1);
                        queRenDingDanBean.setCoupon_id("0");
                        queRenDingDanBean.setCoupon_amount("不使用优惠券");
                        mQueRenCartAdapter.notifyDataSetChanged();
                        // mPos and mCoupon_amount return to their onCreate values.
                        mPos = -1;
                        mCoupon_amount = "0";
                        iniPrice(mPos, mCoupon_amount, integralMoney);
                    }
                } else if (s.equals("0")) {
                    String s1 = obj.optString("return_data");
                    ToastUtil.show(s1);
                }
            }
        }
    };

    /**
     * The calls below run in dependency order. initView sets context and the DAO, the inflate
     * needs context, initData needs the DAO and the views, and the first iniPrice needs the rows
     * that initData added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_tettlement);
        initView();
        // Inflated only after initView, because it reads context.
        view = LayoutInflater.from(context).inflate(R.layout.delect_coupon2, null);
        //设置是的按钮
        view.findViewById(R.id.coupon_yes).setOnClickListener(new View.OnClickListener() {
            // Leave-dialog confirm. It closes the popup, collects the chosen coupons, and either
            // asks for a save token to send them or finishes at once when no row has a coupon.
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                StringBuilder sb = new StringBuilder();

                // Rows still showing 不使用优惠券 are skipped; every other row appends "id|". Example:
                // ids 12 and 40 give "12|40|", which is trimmed to "12|40".
                for (int i = 0; i < mDanBeanList.size(); i++) {
                    QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(i);
                    boolean equals = queRenDingDanBean.getCoupon_amount().equals("不使用优惠券");
                    if (!equals) {
                        String coupon_id = queRenDingDanBean.getCoupon_id();
                        sb.append(coupon_id + "|");
                    }
                }
                // deleteCharAt drops the trailing "|". The length guard matters because an empty
                // builder has no last character to remove.
                int length = sb.length();
                if (length>0){
                    sb.deleteCharAt(length-1);
                }
                //拼出了一个集合
                mS = sb.toString();
                if (mS.length()>0){
                    if (Futil.isNetworkConnected()) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000, -100);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show("请连接网络");
                    }
                }else {
                    dialog.dismiss();
                    finish();
                }
                // Set after the request is sent. The token reply is handled later on the main
                // thread, so it still sees false and takes the coupon path.
                mBoolean = false;
            }
        });
        //设置否的按钮
        view.findViewById(R.id.coupon_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        // Default before any click, so the first token reply goes to the coupon path unless the
        // confirm button set it to true.
        mBoolean = false;
        initListener();
        initData();
        showAddress();
        // -1 and "0" are the no-coupon starting values; the -205 reply restores the same values.
        mPos = -1;
        mCoupon_amount = "0";
        iniPrice(mPos, mCoupon_amount, integralMoney);
    }

    /**
     * Recomputes every seller's total from the cart DAO, rebuilds product_info and the payable
     * total, and shows the total. Only the third argument changes the result, and it carries the
     * points money; pos and price are not read. mDanBeanList must be filled and tv_ActualMoney
     * bound before the call.
     */
    private void iniPrice(int pos, String price, double couponMoney) {
        // Running sum of all seller totals, in the same units as vip_price.
        double all = 0;
        //动态拼接商品数据
        StringBuilder sb = new StringBuilder();
        // Builds one record per seller in product_info. Each record has a seller header, an '@',
        // then that seller's goods.
        for (int i = 0; i < mDanBeanList.size(); i++) {
            QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(i);
            //留言
            String liuyan = queRenDingDanBean.getLiuyan();
            // A null message becomes "", so the record never contains the text "null".
            if (TextUtils.isEmpty(liuyan)) liuyan = "";
            Integer integer = queRenDingDanBean.getInteger();
            // The row's seller id is the DAO key and also the first field of its record.
            List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(String.valueOf(integer));
            //去掉未选中的商品
            for (int j = shopCarts.size() - 1; j >= 0; j--) {
                ShopCart shopCart = shopCarts.get(j);
                if (!shopCart.isSelect()) shopCarts.remove(shopCart);
            }
            // 每一个商家的商品总价
            double allshangPrice = 0;
            // Adds vip_price × number for each selected item using ArithUtil. Example: 2 × 10.50
            // plus 1 × 8.00 gives 29.00.
            for (int j = 0; j < shopCarts.size(); j++) {
                ShopCart shopCart = shopCarts.get(j);
                String vip_price = shopCart.getVip_price();
                double v = Double.parseDouble(vip_price);

                Double number = Double.valueOf(shopCart.getNumber());
                double mul = ArithUtil.mul(v, number);
                allshangPrice = ArithUtil.add(allshangPrice, mul);
            }
            // The seller header is written only when some item is selected. The seller data comes
            // from the first item's seller_info JSON.
            if (shopCarts.size() > 0) {
                //将json装换成实体类
                ShopCart shopCart = shopCarts.get(0);

                String seller_info = shopCart.getSeller_info();
                ShangJiaXiang shangJiaXiang = new Gson().fromJson(seller_info, ShangJiaXiang.class);
                if (mDanBeanList.get(i).getPeisong().equals("普通快递")) {
                    //先判断 运费是多少
                    String delivery_free_price = shangJiaXiang.getLeast_free_post();
                    String delivery_price = shangJiaXiang.getPostage();
                    // An empty least_free_post becomes +Infinity, so postage is always charged.
                    // Example: subtotal 29, least_free_post 30 and postage 6 give 35. A subtotal
                    // of 30 or more pays no postage.
                    double v = TextUtils.isEmpty(delivery_free_price) ? Double.POSITIVE_INFINITY
                            : Double.parseDouble(delivery_free_price);
                    if (allshangPrice < v) {
                        double v1 = Double.parseDouble(delivery_price);
                        allshangPrice = ArithUtil.add(allshangPrice, v1);
                        // The row's coupon amount is then subtracted; a coupon of 5 turns the 35
                        // above into 30.
                        if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                            double v2 = Double.parseDouble(queRenDingDanBean.getCoupon_amount());
                            allshangPrice = ArithUtil.sub(allshangPrice, v2);
                        }
                        // Header fields, separated by '#': seller id, 在线支付, delivery mode, coupon
                        // flag Y or N, coupon id or 0, delivery fee, N, two empty fields, message,
                        // seller total after fee and coupon, coupon amount or 0, then '@'. Every
                        // seller after the first is prefixed with "{}".
                        if (i == 0) {
                            //代表使用了优惠券
                            if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                            } else {
                                sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                            }
                        } else {
                            if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                            } else {
                                sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                            }
                        }
                    } else {
                        // The subtotal reached the free-shipping threshold, so no postage is added
                        // and the fee field is written as "0"; the coupon is still subtracted.
                        if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                            double v2 = Double.parseDouble(queRenDingDanBean.getCoupon_amount());
                            allshangPrice = ArithUtil.sub(allshangPrice, v2);
                        }
                        if (i == 0) {
                            //代表使用了优惠券
                            if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                            } else {
                                sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                            }
                        } else {
                            if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                                sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                            } else {
                                sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                            }
                        }
                    }

                } else if (mDanBeanList.get(i).getPeisong().equals("商家自送")) {
                    // 商家自送 always adds the seller's delivery_price; there is no free threshold on
                    // this path.
                    String delivery_price = shangJiaXiang.getDelivery_price();
                    double v1 = Double.parseDouble(delivery_price);
                    allshangPrice = ArithUtil.add(allshangPrice, v1);
                    if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                        double v2 = Double.parseDouble(queRenDingDanBean.getCoupon_amount());
                        allshangPrice = ArithUtil.sub(allshangPrice, v2);
                    }
                    if (i == 0) {
                        //代表使用了优惠券
                        if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                        } else {
                            sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                        }
                    } else {
                        if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                        } else {
                            sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + delivery_price + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                        }
                    }
                } else {
                    // 请选择
                    if (!queRenDingDanBean.getCoupon_amount().equals("不使用优惠券")) {
                        // Delivery not chosen yet (请选择). No fee is added, so totals shown before a
                        // choice leave delivery out, and the fee field is "0".
                        double v2 = Double.parseDouble(queRenDingDanBean.getCoupon_amount());
                        allshangPrice = ArithUtil.sub(allshangPrice, v2);
                    }
                    if (i == 0) {
                        //代表使用了优惠券
                        if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                        } else {
                            sb.append(integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                        }
                    } else {
                        if (!mDanBeanList.get(i).getCoupon_amount().equals("不使用优惠券")) {
                            sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "Y" + "#" + queRenDingDanBean.getCoupon_id() + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + queRenDingDanBean.getCoupon_amount() + "@");
                        } else {
                            sb.append("{}" + integer.toString() + "#" + "在线支付" + "#" + mDanBeanList.get(i).getPeisong() + "#" + "N" + "#" + "0" + "#" + "0" + "#" + "N" + "#" + "" + "#" + "" + "#" + liuyan + "#" + allshangPrice + "#" + "0" + "@");
                        }
                    }
                }
            }
            //动态拼商品的信息
            for (int j = 0; j < shopCarts.size(); j++) {
                // Goods part after the '@'. Each item gives id, name, vip_price, thumb, number and
                // standard, each followed by '#', and items are joined by '|'.
                ShopCart bean = shopCarts.get(j);
                if (j == 0) {
                    sb.append(bean.getGoods_id() + "#" + bean.getGoods_name() + "#" + bean.getVip_price() + "#" + bean.getGoods_thumb() + "#" + bean.getNumber() + "#" + bean.getStandard() + "#");
                } else {
                    sb.append("|" + bean.getGoods_id() + "#" + bean.getGoods_name() + "#" + bean.getVip_price() + "#" + bean.getGoods_thumb() + "#" + bean.getNumber() + "#" + bean.getStandard() + "#");
                }
            }
            // A seller with no selected item adds 0 to the sum and writes nothing to product_info.
            all = ArithUtil.add(all, allshangPrice);
        }
        product_info = sb.toString();
        // couponMoney here holds the points money. If it fits within the sum, the full balance is
        // sent and its money deducted. Example: sum 30 with 3500 points takes 3.5 off, leaving
        // 26.5 payable and integral "3500".
        if (all >= couponMoney) {
            if (use_integral.equals("Y")) {
                integral = total_integral;
            } else {
                integral = "0";
            }
            all = ArithUtil.sub(all, couponMoney);
        } else {
            // Points worth more than the order: the payable total becomes 0 and only the points
            // needed are sent, at 1000 per unit. Example: sum 30 with 50000 points sends "30000.0"
            // and shows ¥0.0.
            if (use_integral.equals("Y")) {
                integral = 1000.0 * all + "";
            } else {
                integral = "0";
            }
            all = 0;
        }
        // all is joined with "+", so the label uses Java's double text, for example ¥26.5.
        totalMoney = all;
        tv_ActualMoney.setText("¥" + all);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the community id, then makes one row per distinct seller among the selected cart items
     * and binds the adapter to the list.
     */
    private void initData() {
        String community_id;
        try {
            // Reads index 0 of the stored communities, so at least one Community row must exist.
            List<Community> data = CommunitDao.getInstance(context).queryAll();
            community_id = data.get(0).getCommunity_id();
            this.community_id = community_id;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<ShopCart> data = mShopCartDao.queryAlls();
        // The map is used only for its key set, so a seller with several selected items gets one
        // row. The rows come out in the HashMap's key order.
        Map<Integer, ShopCart> shopCartMap = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            ShopCart shopCart = data.get(i);
            if (shopCart.isSelect()) {
                int seller_id1 = shopCart.getSeller_id();
                shopCartMap.put(seller_id1, null);
            }
        }
        Set<Integer> integers3 = shopCartMap.keySet();
        for (Integer sellerId : integers3) {
            QueRenDingDanBean queRenDingDanBean = new QueRenDingDanBean();
            queRenDingDanBean.setInteger(sellerId);
            queRenDingDanBean.setShopCartDao(mShopCartDao);
            // New rows start with coupon "0", the no-coupon text and 请选择; the confirm button
            // refuses to submit while any row still has 请选择.
            queRenDingDanBean.setCoupon_amount("不使用优惠券");
            queRenDingDanBean.setCoupon_id("0");
            mShopCartDao.queryBySellerId(String.valueOf(sellerId));
            queRenDingDanBean.setPeisong("请选择");
            mDanBeanList.add(queRenDingDanBean);
        }
        // this is passed for both interfaces it implements. chage and liuyan below re-price
        // whenever they are called.
        mQueRenCartAdapter = new QueRenCartAdapter(context, handler, mDanBeanList, this, dialog, this);
        mList.setAdapter(mQueRenCartAdapter);
    }

    private void initView() {
        // context is set first because the DAO and the later inflation depend on it.
        context = this;
        mShopCartDao = new ShopCartDao(context);
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        // Cart rows with a number of 0 or less are deleted before any rows or totals are built
        // from the cart.
        for (int i = 0; i < shopCarts.size(); i++) {
            ShopCart shopCart = shopCarts.get(i);
            int number = shopCart.getNumber();
            if (number > 0) {
                continue;
            } else {
                mShopCartDao.delete(shopCart);
            }
        }
        // Created here so initData can append to it.
        mDanBeanList = new ArrayList<>();
        gson = new Gson();
        df = new DecimalFormat("0.00");
        back = (ImageView) findViewById(R.id.back);
        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        lvLocationXiao22 = (ImageView) findViewById(R.id.lv_locationXiao22);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        tvSelectAd = (TextView) findViewById(R.id.tv_selectAd);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        siBo = (LinearLayout) findViewById(R.id.si_bo);
        tv_ActualMoney = (TextView) findViewById(R.id.tv_ActualMoney);
        ll_confirmOrder = (LinearLayout) findViewById(R.id.ll_confirmOrder);
        mList = (UnScrollListView) findViewById(R.id.sc_merchant);
    }


    /**
     * Clicks on back, the address area and the confirm button all go to onClick.
     */
    private void initListener() {
        back.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        ll_confirmOrder.setOnClickListener(this);
        // Toggling points recomputes the total at once. Example: a balance of 2500 gives
        // integralMoney 2.5.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    use_integral = "Y";
                    integralMoney = Integer.parseInt(total_integral) * 0.001;
                    iniPrice(mPos, mCoupon_amount, integralMoney);
                } else {
                    use_integral = "N";
                    integralMoney = 0;
                    iniPrice(mPos, mCoupon_amount, integralMoney);
                }
            }
        });
    }

    //显示收货地址
    private void showAddress() {
        // Requests the user's address list with reply code -38 and shows the loading dialog that
        // the -44 reply closes.
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "user", "myaddress");
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        Futil.xutils("https://api.shop.example/", maps, handler, -38);
        dialog.show();
    }

    /**
     * Requests the points balance with reply code -44. The -38 reply calls it.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "sign", "info");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://api.shop.example/", maps, handler, -44);
    }

    /**
     * Sends the order with reply code -105, using the fields iniPrice and the address steps left
     * behind. It needs the save_token just delivered by the -10000 reply, and the delivery time is
     * always sent as 尽快.
     */
    public void submitOrder(String save_token) {

        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", "sumbit_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token", save_token);
        maps.put("stor[community_id]", community_id);
        maps.put("stor[address_id]", address_id);
        maps.put("stor[address_info]", address_info);
        maps.put("stor[product_info]", product_info);
        maps.put("stor[delivery_time]", "尽快");
        maps.put("stor[total_price]", "" + totalMoney);
        maps.put("stor[use_integral]", use_integral);
        maps.put("stor[integral]", integral);
        maps.put("stor[courier_fee]", "" + freightMoney);
        maps.put("stor[order_type]", "1");
        maps.toString();
        Futil.xutils("https://api.shop.example/", maps, handler, -105);
    }

    /**
     * Sends coupon_id, which is either a single id or a "|"-joined list, with is_used; the reply
     * code is -205. The request goes out when a network is reported or when coupon_id is empty;
     * otherwise only a toast is shown.
     */
    public void xutils3(String coupon_id, String is_used, String save_token) {

        if (Futil.isNetworkConnected() || TextUtils.isEmpty(coupon_id)) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "coupon", "use_my_coupon");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("mcoupon_id", coupon_id);
            maps.put("is_used", is_used);
            maps.put("save_token", save_token);
            maps.toString();
            Futil.xutils("https://api.shop.example/", maps, handler, -205);
        } else {
            ToastUtil.show("无网络");
        }

    }

    //清除购物车
    private void clearcrp() {
        // Deletes every selected cart row. It runs only after a successful order, so unselected
        // items stay in the cart.
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        for (int i = 0; i < shopCarts.size(); i++) {
            ShopCart shopCart = shopCarts.get(i);
            boolean select = shopCart.isSelect();
            if (select) {
                mShopCartDao.delete(shopCart);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back button and onBackPressed route leaving through the popup.
        switch (v.getId()) {

            case R.id.back:
                // The first use builds the popup from view; later uses toggle whether it is
                // showing.
                if (menuWindow == null) {
                    // 创建PopupMenu对象
                    showPopwindow(view);
                } else {
                    boolean showing = menuWindow.isShowing();
                    if (showing) {
                        menuWindow.dismiss();
                    } else {
                        menuWindow.show();
                    }
                }
                break;

            case R.id.lly_selectAddress:
                // Opens the address picker; result code 513 with an "address" extra is handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;
            case R.id.ll_confirmOrder:

                // Every seller row must have a delivery mode other than 请选择 before an order is
                // sent.
                for (int i = 0; i < mDanBeanList.size(); i++) {
                    QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(i);
                    if (queRenDingDanBean.getPeisong().equals("请选择")) {
                        ToastUtil.show("请选择配送方式");
                        return;
                    }
                }
                // An empty tvAddress means no address is set, because every no-address branch
                // clears it.
                String s = tvAddress.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // mBoolean true makes the token reply call submitOrder.
                    mBoolean = true;
                    getSave_Token(handler);
                    dialog.show();

                } else {
                    ToastUtil.show("请选择收货地址!");
                }
                break;
        }
    }

    /**
     * Each branch needs both the request code and its paired result code to match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Invoice result. 不开发票 sets is_invoice to "N"; any other mode only updates the label and
        // the title and content fields.
        if (requestCode == 508 && resultCode == 509) {
            String invoiceMode = data.getStringExtra("invoiceMode");
            if (invoiceMode.equals("不开发票")) {
                tvInvoice.setText(invoiceMode);
                is_invoice = "N";
            } else {
                invoiceContent = data.getStringExtra("invoiceContent");
                invoiceTitle = data.getStringExtra("invoiceTitle");
                tvInvoice.setText(invoiceMode + "," + invoiceTitle + "," + invoiceContent);
            }
        }else if (requestCode == 512 && resultCode == 513){
            // The picked address replaces the shown one. address_id and address_info are rebuilt
            // in the same format the address reply uses.
            Address address = (Address) data.getSerializableExtra("address");

            if (tvName.getVisibility() == View.GONE) {
                tvName.setVisibility(View.VISIBLE);
            }
            if (tvPhoneNumber.getVisibility() == View.GONE) {
                tvPhoneNumber.setVisibility(View.VISIBLE);
            }
            if (tvAddress.getVisibility() == View.GONE) {
                tvAddress.setVisibility(View.VISIBLE);
            }
            tvNoAddress.setVisibility(View.GONE);
            address_id = address.getAddress_id();
            tvName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());
            address_info = address_id + "_" + address.getConsignee() + "_" + address.getContact() + "_" + address.getProvince() + "_" + address.getCity() + "_" + address.getArea() + "_" + "" + "_" + address.getDetailed() + "";


        }else if (requestCode == 510 && resultCode == -510){
            // Coupon result. pos names the seller row, and -1 or a missing extra changes nothing.
            // Otherwise the row's bean gets the coupon and all prices are recomputed.
            mCoupon_id = data.getStringExtra("coupon_id");
            mCoupon_amount = data.getStringExtra("coupon_amount");
            mPos = data.getIntExtra("pos", -1);
            if (mPos!=-1){
                QueRenDingDanBean queRenDingDanBean = mDanBeanList.get(mPos);
                queRenDingDanBean.setCoupon_id(mCoupon_id);
                queRenDingDanBean.setCoupon_amount(mCoupon_amount);
                mDanBeanList.set(mPos,queRenDingDanBean);
                mQueRenCartAdapter.notifyDataSetChanged();
                iniPrice(mPos, mCoupon_amount, integralMoney);
            }

        }
    }


    /**
     * Builds a date and time picker dialog from four wheels: day, 上午 or 下午, hour and minute. It
     * preselects today, the current hour and about half an hour ahead.
     */
    public void initDialog() {
        Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view, null);
        wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);
        wvhour = (WheelView) view.findViewById(R.id.wheel_view_wvhour);
        wvfenzhong = (WheelView) view.findViewById(R.id.wheel_view_wvfenzhong);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        wvhour.setVisibleItems(5);
        wvfenzhong.setVisibleItems(5);
        //获取当前年月
        Calendar c = Calendar.getInstance();
        //获取当前日期
        int day = c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
        String Month = String.valueOf(mMonth);
        // Days in the current month. With 31 days there are 47 labels: a blank, the 31 days, then
        // 15 days of the next month.
        int dayss = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS = new String[dayss + 16];
        String[] WUSHI = new String[]{"上午", "下午"};
        PLANETS[0] = " ";
        int q = 0;
        for (int i = 1; i <= dayss + 15; i++) {
            if (i <= dayss) {
                PLANETS[i] = Month + "月" + String.valueOf(i) + "日";
            } else {
                // mMonth % 12 + 1 wraps December to 1 for the next month's labels.
                PLANETS[i] = String.valueOf(mMonth % 12 + 1) + "月" + String.valueOf(i - dayss) + "日";
            }
            // Today's label is replaced with 今天, and its index is preselected on the day wheel.
            if (i == day) {
                PLANETS[i] = "今天";
                q = i;
            }
        }
        //实际日期
        final String[] d = new String[dayss + 16];
        // d runs parallel to PLANETS: the same index gives the date string for that day.
        for (int i = 1; i <= dayss + 15; i++) {
            if (i <= dayss) {
                d[i] = "2016-" + String.valueOf(mMonth) + "-" + String.valueOf(i);
            } else {
                d[i] = "2016-" + String.valueOf(mMonth + 1) + "-" + String.valueOf(i - dayss) + "日";
            }
        }
        //天
        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(q);
        //获取当前分钟比30大还是小
        int minute = c.get(Calendar.MINUTE);
        // The minute list starts 30 minutes ahead and wraps around. At minute 10 it holds 40..59
        // then 0..39, with index 0 ("40") preselected. At minute 40 it holds 20..59 then 0..19,
        // with "10" at index 50 preselected and t set to 1 for the next hour.
        String[] MINUTE = new String[60];
        int p2 = 0;
        int t = 0;
        for (int i = 0; i < MINUTE.length; i++) {
            if (minute >= 30) {
                if (60 - minute + i < 60) {
                    MINUTE[i] = String.valueOf(60 - minute + i);
                } else {
                    MINUTE[i] = String.valueOf(i - minute);
                    t = 1;
                    for (int j = 0; j < MINUTE.length; j++) {
                        if (String.valueOf(minute + 30 - 60).equals(MINUTE[j])) {
                            p2 = j;
                        }
                    }
                }
            } else {
                if (minute + 30 + i < 60) {
                    MINUTE[i] = String.valueOf(minute + 30 + i);
                    //点亮
                    for (int j = 0; j < MINUTE.length; j++) {
                        if (String.valueOf(minute + 30).equals(MINUTE[j])) {
                            p2 = j;
                        }
                    }
                } else {
                    MINUTE[i] = String.valueOf(i - (60 - minute - 30));
                }
            }
        }
        //分钟
        wvfenzhong.setViewAdapter(new ArrayWheelAdapter<String>(context, MINUTE));
        wvfenzhong.setCurrentItem(p2);
        //全部的小时
        final String[] HOUR = new String[24];
        // Hour wheel of 0 to 23, preselected at the current hour plus t.
        int p = 0;
        int j = c.get(Calendar.HOUR_OF_DAY);//获取当前小时
        for (int i = 0; i < HOUR.length; i++) {
            HOUR[i] = "" + i;
            if (j == i) {
                p = i;
            }
        }
        wvhour.setViewAdapter(new ArrayWheelAdapter<String>(context, HOUR));
        wvhour.setCurrentItem(t + p);

        // 上午 is preselected before 12 and 下午 from 12 on.
        if (j >= 12) {
            wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
            wvshangwu.setCurrentItem(1);
        } else {
            wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
            wvshangwu.setCurrentItem(0);
        }
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // Only the listener set last stays attached, so a tap runs the anonymous listener below.
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                String s = d[wvday.getCurrentItem()];
                String s1 = HOUR[wvhour.getCurrentItem()];
                String s2 = MINUTE[wvfenzhong.getCurrentItem()];
            }
        });

        Adialogexit.setContentView(view);
        // The dialog is sized to 80% of the display width, for example 864 on a 1080-pixel
        // display, with wrap-content height.
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //设置宽
        params.width = (int) (display.getWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * A row's message changed, so prices are recomputed and the message is written into
     * product_info.
     */
    @Override
    public void liuyan(String s) {
        iniPrice(mPos, mCoupon_amount, integralMoney);
    }

    /**
     * Row data changed through the adapter, so prices are recomputed with the current coupon and
     * points state.
     */
    @Override
    public void chage() {
        iniPrice(mPos, mCoupon_amount, integralMoney);
    }

    /**
     * super is not called, so the back key never closes the screen directly. Leaving goes through
     * the popup's confirm, which first sends any chosen coupons back.
     */
    @Override
    public void onBackPressed() {
        if (menuWindow == null) {
            // 创建PopupMenu对象
            showPopwindow(view);
        } else {
            boolean showing = menuWindow.isShowing();
            if (showing) {
                menuWindow.dismiss();
            } else {
                menuWindow.show();
            }
        }
    }
}
