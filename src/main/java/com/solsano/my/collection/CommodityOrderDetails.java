/*
 * Shows the details of one shop order. An order id is taken from the launching Intent, and xutils
 * requests the order info with the stored member id and session key. The reply reaches handler,
 * which parses it into data (a DingDanBean), and initData then fills the address, status,
 * delivery, invoice, product rows and money fields. The customer-service button copies the
 * seller's contacts into mKefu_josn, syncs them into the local chat user store and opens a picker
 * that starts a chat. The rr_point row hides or shows the product list, and showPopWindows builds
 * a falling-flake popup that offers a coupon share.
 */
package com.solsano.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.bean.ChatUser;
import com.solsano.bean.bean.DingDanBean;
import com.solsano.bean.bean.KeFuBean;
import com.solsano.bean.bean.OrderListBean;
import com.solsano.bean.bean.ShangBean;
import com.solsano.bean.bean.utils.dao.ChatUserDao;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.my.hongbao.flake.FlakeView;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.PopupWindowPropertyShangKeFu;
import com.solsano.util.SharePopwindows;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.xutlstools.httptools.LoadNetImageView;
import com.solsano.yunchart.utils.DemoHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back button and the rr_point toggle through its own onClick; every other view gets
 * an inline listener.
 */
public class CommodityOrderDetails extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView mHongBao;
    private TextView tvConsignee;
    private TextView tvContact;
    private TextView tvAddress;
    private TextView tvOrderNumber;
    private TextView mSelletName;
    private TextView tvOrderState;
    private TextView tvDeliverCompany;
    private TextView tvDeliverNumber;
    private TextView tvBuyTime;
    private TextView tvDeliveryTime;
    private TextView tvPayMode;
    private TextView tvInvoice;
    private RelativeLayout rrPoint;
    private ImageView ivPoint;
    private LinearLayout llyOrderDetail;
    private TextView tvName;
    private LoadNetImageView imgProduct;
    private TextView tvProductPrice;
    private TextView tvProductNumber;
    private TextView tvTotalMoney;
    private TextView tvDeliveryMoney;
    private TextView tvCouponMoney;
    private TextView tvIntegralMoney;
    private TextView tvRealityMoney;
    /**
     * True while llyOrderDetail is visible. Each tap on rrPoint flips it, and it starts true, so
     * the first tap hides the list.
     */
    private boolean isShow = true;
    /**
     * Order item passed as the parcelable extra "data". When present, its gorder_id overrides the
     * plain "gorder_id" string extra.
     */
    private OrderListBean.ReturnDataBean data1;
    private TextView mPaystatus;
    private LinearLayout mDeliver;
    private LinearLayout mJiFen;
    private TextView mTui;
    private Activity context;
    /**
     * Pattern "######0.00" gives at least one integer digit and exactly two decimals, e.g. 3 →
     * "3.00" and 12.5 → "12.50".
     */
    private DecimalFormat mFormat;
    /**
     * Assigned by showPopWindows; the image-click listener built there dismisses it.
     */
    private PopupWindow pop;
    private String mGorder_id;
    /**
     * A single instance, created in onCreate and reused by every showPopWindows call.
     */
    private FlakeView flakeView;
    private Animation mShowAction;
    /**
     * Null until the handler's -181 branch parses a reply with state "1". initData and the popup
     * listeners dereference it.
     */
    private DingDanBean data;
    private ChatUserDao mChatUserDao;
    private TextView mKeFu;
    /**
     * Cleared and refilled in place on each customer-service tap rather than replaced, so the
     * reference handed to propertyKeFu on first use stays the same list object.
     */
    private List<ShangBean> mKefu_josn;
    /**
     * Created lazily by the first initPop and reused by later taps.
     */
    private PopupWindowPropertyShangKeFu propertyKeFu;
    /**
     * Hidden when the "jifen" extra is exactly 0.
     */
    private LinearLayout mZhuFu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_commodity_order_details);
        // context must be set before ChatUserDao.getInstance and before any request, because
        // xutils reads SharedPreUtils through it.
        context = this;
        mChatUserDao = ChatUserDao.getInstance(context);
        flakeView = new FlakeView(this);
        mFormat = new DecimalFormat("######0.00");
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.view_show);
        // initView must run before getData, since getData may hide mZhuFu and the reply fills the
        // views found here.
        initView();
        initListener();
        getData();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Calls pause and resume on flakeView in step with the activity lifecycle.
        flakeView.pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        flakeView.resume();

    }

    /**
     * Picks the order id: the parcelable "data" wins, otherwise the "gorder_id" string is used. If
     * neither is present, no request is made and the screen stays unfilled.
     */
    private void getData() {
        Intent intent=getIntent();
        data1 = intent.getParcelableExtra("data");
        mGorder_id = intent.getStringExtra("gorder_id");
        // The default is -1 when the extra is absent, so only an explicit 0 hides the payment
        // block.
        int jifen = intent.getIntExtra("jifen", -1);
        if (jifen==0){
            mZhuFu.setVisibility(View.GONE);
        }
        if (data1!=null){
            mGorder_id = data1.getGorder_id();
            xutils(mGorder_id);
            if(Futil.isNetworkConnected()){
                // The dialog is shown only when connected, matching xutils, which sends only when
                // connected. The -181 reply is what dismisses it.
                dialog.show();
            }
        } else {
            if (!TextUtils.isEmpty(mGorder_id)){
                xutils(mGorder_id);
                if(Futil.isNetworkConnected()){
                    dialog.show();
                }
            }
        }
    }
    /**
     * Created on the main thread during construction, so replies are handled on that thread's
     * looper. msg.what -181 matches the code passed in xutils, and msg.obj carries the response
     * JSONObject.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -181:
                    // Dismissed before any parsing, so the dialog closes whatever the reply holds.
                    dialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = null;
                    try {
                        // getString throws JSONException when "state" is missing; that is only
                        // logged below and the page stays empty. Any state other than "1" shows
                        // nothing.
                        state = obj.getString("state");
                        if (state.equals("1")) {
                            try {
                                // initData runs inside this try, so an exception from parsing or
                                // from filling the views, such as a missing nested object or a
                                // non-numeric price, shows the "order error" toast and closes the
                                // activity.
                                data = new Gson().fromJson(obj.toString(), DingDanBean.class);
                                if (data!=null){
                                    initData();
                                }
                            }catch (Exception e){
                                Futil.showErrorMessage(context,"订单错误");
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sends an order_info request for gorder_id. Encrypt.setMap seeds the map from the three
     * names, and the member id and session key fall back to "" when not stored. The reply is
     * delivered to handler with what -181, and when offline the "no network" toast is shown and
     * nothing is posted.
     */
    public void xutils(String gorder_id){
        if(Futil.isNetworkConnected()){
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "shop", "order_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "",context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "",context));
            maps.put("gorder_id", gorder_id);
            maps.toString();
            Futil.xutils("https://api.shop.example/",maps,handler,-181);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Does nothing while mKefu_josn is null, which holds until the first customer-service tap. The
     * tapped position indexes mKefu_josn to get the chat account and nick name passed to
     * DemoHelper.SendToUser.
     */
    private void initPop(){
        if (mKefu_josn!=null){
            if (propertyKeFu==null){
                propertyKeFu=new PopupWindowPropertyShangKeFu(context,mKefu_josn);
                propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                    @Override
                    public void onClick(int pos) {
                        ShangBean shangBean = mKefu_josn.get(pos);
                        String nick_name = shangBean.getNick_name();
                        String chat_account = shangBean.getChat_account();
                        DemoHelper.getInstance().SendToUser(context, chat_account, nick_name);
                    }
                });
            }
            // The popup is anchored to the root layout llll_allRoot on every call, including
            // reuse.
            propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
        }
    }

    /**
     * Must run only after data is set. It installs the customer-service listener and fills every
     * field from data.getReturn_data().
     */
    private void initData() {
        mKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps one list object across taps (see the mKefu_josn field).
                if (mKefu_josn ==null){
                    mKefu_josn =new ArrayList<ShangBean>();
                } else {
                    mKefu_josn.clear();
                }
                // Seller info is read from data at tap time, not when the listener is installed.
                DingDanBean.ReturnDataBean.SellerInfoBean seller_info = data.getReturn_data().getSeller_info();
                List<DingDanBean.ReturnDataBean.SellerInfoBean.KefuJosnBean> kefu_josn = seller_info.getKefu_josn();
                // An empty contact list gives the "merchant not online right now" toast and opens
                // no popup.
                if (kefu_josn.size()>0){
                    // Only the first contact's chat_account decides whether the chat path runs;
                    // the other contacts' accounts are not checked for this.
                    DingDanBean.ReturnDataBean.SellerInfoBean.KefuJosnBean kefuJosnBean = kefu_josn.get(0);
                    String chat_account = kefuJosnBean.getChat_account();
                    String welcomes = seller_info.getWelcomes();
                    KeFuBean keFuBean=new KeFuBean();
                    List<ShangBean> shangBeens=new ArrayList<ShangBean>();
                    // Copies each KefuJosnBean field by field into a ShangBean, keeping server
                    // order so popup positions match.
                    for (int i=0;i<kefu_josn.size();i++){
                        DingDanBean.ReturnDataBean.SellerInfoBean.KefuJosnBean kefuJosnBean1 = kefu_josn.get(i);
                        String avatar = kefuJosnBean1.getAvatar();
                        String chat_account1 = kefuJosnBean1.getChat_account();
                        String chat_pwd = kefuJosnBean1.getChat_pwd();
                        String nick_name = kefuJosnBean1.getNick_name();
                        String ture_name = kefuJosnBean1.getTure_name();
                        String user_id = kefuJosnBean1.getUser_id();
                        ShangBean shangBean=new ShangBean();
                        shangBean.setAvatar(avatar);
                        shangBean.setChat_account(chat_account1);
                        shangBean.setChat_pwd(chat_pwd);
                        shangBean.setNick_name(nick_name);
                        shangBean.setTure_name(ture_name);
                        shangBean.setUser_id(user_id);
                        shangBeens.add(shangBean);
                    }
                    // mKefu_josn is filled before the account check, so it holds the contacts even
                    // when the toast path runs.
                    mKefu_josn.addAll(shangBeens);
                    keFuBean.setShangBean(shangBeens);
                    keFuBean.setWelcomes(welcomes);
                    if (!TextUtils.isEmpty(chat_account)){
                        List<ShangBean> shangBean = keFuBean.getShangBean();
                        // Upserts each contact by chat account. The first stored match gets its
                        // nick name and avatar refreshed, otherwise a new ChatUser is added. For
                        // example, with two contacts where one is already stored, this makes one
                        // update and one add.
                        for (int i=0;i<shangBean.size();i++){
                            ShangBean shangBean1 = shangBean.get(i);
                            String chat_account1 = shangBean1.getChat_account();
                            List<ChatUser> chatUsers = mChatUserDao.queryByChatAccount(chat_account1);
                            if (chatUsers!=null&&chatUsers.size()>0){
                                ChatUser chatUser = chatUsers.get(0);
                                String avatar = shangBean1.getAvatar();
                                String nick_name = shangBean1.getNick_name();
                                chatUser.setNick_name(nick_name);
                                chatUser.setAvatar(avatar);
                                mChatUserDao.update(chatUser);
                            }else {
                                ChatUser chatUser=new ChatUser();
                                String avatar = shangBean1.getAvatar();
                                String nick_name = shangBean1.getNick_name();
                                String chat_account2 = shangBean1.getChat_account();
                                chatUser.setAvatar(avatar);
                                chatUser.setNick_name(nick_name);
                                chatUser.setChat_account(chat_account2);
                                mChatUserDao.add(chatUser);
                            }
                        }
                        // The picker opens only after every contact has been synced to the store.
                        initPop();
                    }else {
                        ToastUtil.show("当前商家暂不在线");
                    }
                }else {
                    ToastUtil.show("当前商家暂不在线");
                }

            }
        });
        // A missing seller_info or address_info throws here, and the handler's catch turns that
        // into the error toast and finish.
        mSelletName.setText(data.getReturn_data().getSeller_info().getSeller_name());
        tvConsignee.setText(data.getReturn_data().getAddress_info().getConsignee());
        tvContact.setText(data.getReturn_data().getAddress_info().getContact());
        DingDanBean.ReturnDataBean.AddressInfoBean address_info = data.getReturn_data().getAddress_info();
        // Province, city, area and detailed address are joined with no separators.
        tvAddress.setText(address_info.getProvince() + address_info.getCity() + address_info.getArea() + address_info.getDetailed());
        tvOrderNumber.setText(data.getReturn_data().getOrder_no());
        tvOrderState.setText(data.getReturn_data().getOrder_status());
        mPaystatus.setText(data.getReturn_data().getPay_status());
        tvDeliverCompany.setText(data.getReturn_data().getExpress_company());
        tvDeliverNumber.setText(data.getReturn_data().getExpress_no());
        String order_status = data.getReturn_data().getOrder_status();
        // The delivery company and number block is shown only when order_status is exactly "已发货"
        // (shipped). A null status throws here.
        if (order_status.equals("已发货")) {
            mDeliver.setVisibility(View.VISIBLE);
        } else {
            mDeliver.setVisibility(View.GONE);
        }
        tvBuyTime.setText(data.getReturn_data().getPost_time());
        tvDeliveryTime.setText(data.getReturn_data().getDeliver_method());
        tvPayMode.setText(data.getReturn_data().getPay_method());
        // TextUtils.equals is null-safe. Only "N" shows "no invoice"; any other value, null
        // included, shows title and content joined by a comma.
        if (TextUtils.equals(data.getReturn_data().getIs_invoice(), "N")) {
            tvInvoice.setText("不开发票");
        } else {
            tvInvoice.setText(data.getReturn_data().getInvoice_title() + "," + data.getReturn_data().getInvoice_content());
        }
        final List<DingDanBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = data.getReturn_data().getProduct_info().getProduct_list();
        Double s = 0.00;
        for (int i = 0; i < product_list.size(); i++) {
            final DingDanBean.ReturnDataBean.ProductInfoBean.ProductListBean Product = product_list.get(i);
            // Rows are appended to llyOrderDetail, not replaced, so one call to initData adds one
            // row per product.
            View view = LayoutInflater.from(context).inflate(R.layout.orderproduct, null);
            // Product is final per iteration, so each row's listener opens DetailSortActivity with
            // its own goods_id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailSortActivity.class);
                    intent.putExtra("goods_id", Product.getGoods_id());
                    context.startActivity(intent);
                }
            });
            // These fields are overwritten for each row, so after the loop they refer to the last
            // row's views.
            mTui = (TextView) view.findViewById(R.id.tv_tui);
            if (order_status.equals("已完成")) {
                mTui.setVisibility(View.GONE);
            } else {
                mTui.setVisibility(View.GONE);
            }
            imgProduct = (LoadNetImageView) view.findViewById(R.id.img_product);
            tvName = (TextView) view.findViewById(R.id.tv_Name);
            tvProductPrice = (TextView) view.findViewById(R.id.tv_productPrice);
            tvProductNumber = (TextView) view.findViewById(R.id.tv_productNumber);
            imgProduct.setImageUrl(context, Product.getGoods_images());
            tvName.setText(Product.getGoods_name());
            tvProductPrice.setText(Product.getGoods_price());
            // The quantity is shown as "X", a tab, then the number.
            tvProductNumber.setText("X\t" + Product.getGoods_num());
            llyOrderDetail.addView(view);
            String goods_price = product_list.get(i).getGoods_price();
            String goods_num = product_list.get(i).getGoods_num();
            // products with a missing price or quantity are left out of the total
            if (!TextUtils.isEmpty(goods_price) && !TextUtils.isEmpty(goods_num)) {
                // Double.valueOf throws NumberFormatException on non-numeric text; the handler's
                // catch then closes the screen.
                double v = ArithUtil.mul(Double.valueOf(goods_price), Double.valueOf(goods_num));
                s = ArithUtil.add(s, v);
            }
        }
        String format;
        // The Double is unboxed for this comparison, so it tests the value. A zero total,
        // including an empty product list, shows "0.00".
        if (s == 0.00) {
            format = "0.00";
        } else {
            format = mFormat.format(s);
        }
        // Only this goods total is computed locally. Courier fee, discount and tvRealityMoney show
        // the server's strings unchanged.
        tvTotalMoney.setText("￥ " + format);
        tvDeliveryMoney.setText("￥ " + data.getReturn_data().getCourier_fee());
        tvCouponMoney.setText("- ￥" + data.getReturn_data().getDiscount_fee());
        tvRealityMoney.setText("￥ " + data.getReturn_data().getTotal_price());
        // use_integral "N" hides the points row; any other value shows the integral amount as a
        // deduction. A null value throws here.
        if (data.getReturn_data().getUse_integral().equals("N")) {
            mJiFen.setVisibility(View.GONE);
        } else {
            mJiFen.setVisibility(View.VISIBLE);
            tvIntegralMoney.setText("- " + data.getReturn_data().getIntegral());
        }
    }

    /**
     * Looks up every view by id. The red-packet image starts hidden and is revealed by the popup's
     * dismiss listener.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mHongBao = (ImageView) findViewById(R.id.img_hongbao);
        mHongBao.setVisibility(View.GONE);
        tvConsignee = (TextView) findViewById(R.id.tv_consignee);//收货人
        tvContact = (TextView) findViewById(R.id.tv_contact);//联系方式
        tvAddress = (TextView) findViewById(R.id.tv_address);//详细地址
        tvOrderNumber = (TextView) findViewById(R.id.tv_orderNumber);//订单
        mSelletName= (TextView) findViewById(R.id.tv_selletName);//卖家
        tvOrderState = (TextView) findViewById(R.id.tv_orderState);//订单状态
        tvDeliverCompany = (TextView) findViewById(R.id.tv_deliverCompany);
        tvDeliverNumber = (TextView) findViewById(R.id.tv_deliverNumber);
        tvBuyTime = (TextView) findViewById(R.id.tv_buyTime);
        tvDeliveryTime = (TextView) findViewById(R.id.tv_deliveryTime);
        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        tvInvoice = (TextView) findViewById(R.id.tv_invoice);
        rrPoint = (RelativeLayout) findViewById(R.id.rr_point);
        ivPoint = (ImageView) findViewById(R.id.iv_point);
        llyOrderDetail = (LinearLayout) findViewById(R.id.lly_orderDetail);
        tvTotalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        tvDeliveryMoney = (TextView) findViewById(R.id.tv_deliveryMoney);
        tvCouponMoney = (TextView) findViewById(R.id.tv_couponMoney);
        tvIntegralMoney = (TextView) findViewById(R.id.tv_integralMoney);
        tvRealityMoney = (TextView) findViewById(R.id.tv_realityMoney);
        mPaystatus = (TextView) findViewById(R.id.tv_paystatus);
        mDeliver = (LinearLayout) findViewById(R.id.ll_deliver);
        mJiFen = (LinearLayout) findViewById(R.id.ll_jf);
        mKeFu = (TextView) findViewById(R.id.kefu);
        mZhuFu = (LinearLayout) findViewById(R.id.zhifu);
    }
    /**
     * Only back and rr_point are routed to onClick; the customer-service listener is set later, in
     * initData.
     */
    private void initListener() {
        back.setOnClickListener(this);
        rrPoint.setOnClickListener(this);
    }

    /**
     * Builds a full-screen popup holding flakeView with 14 flakes and returns it without showing
     * it. When show is false, the flakes are removed after 2000 ms; when true, they stay until the
     * image is tapped. Each call also sets the window background to opaque black and plays the
     * shake sound.
     */
    private PopupWindow showPopWindows(boolean show) {
        View view = getLayoutInflater().inflate(R.layout.view_login_reward, null);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        // ViewGroup.addView throws IllegalStateException if the child already has a parent, so
        // flakeView must be detached (image tap or timer) before this method runs again.
        container.addView(flakeView);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        flakeView.addFlakes(14);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
        view.findViewById(io.rong.imlib.R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.removeAllViews();
                }
                // The image tap removes the flakes and dismisses the popup, then offers the coupon
                // share.
                pop.dismiss();
                DingDanBean.ReturnDataBean.ShareCouponBean share_coupon = data.getReturn_data().getShare_coupon();
                if (share_coupon != null) {
                    String share_img = share_coupon.getShare_img();
                    String share_intro = share_coupon.getShare_intro();
                    String share_title = share_coupon.getShare_title();
                    String share_url = share_coupon.getShare_url();
                    // All four share fields must be non-empty; otherwise no share sheet is shown.
                    if (TextUtils.isEmpty(share_img) || TextUtils.isEmpty(share_intro) || TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_url)) {
                        return;
                    } else {
                        SharePopwindows.show(CommodityOrderDetails.this, share_title, share_intro, share_img, share_url);
                    }
                }
            }
        });
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popwindow背景
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.half_color));
        pop.setBackgroundDrawable(dw);
        // Outside touch and focus let a tap outside dismiss the popup, which also triggers the
        // dismiss listener below.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.hongbao);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After any dismissal, mHongBao appears with the view_show animation so the share
                // can be reached again.
                mHongBao.setAnimation(mShowAction);
                mHongBao.setVisibility(View.VISIBLE);
            }
        });
        // Repeats the same four-field share check without the popup.
        mHongBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DingDanBean.ReturnDataBean.ShareCouponBean share_coupon = data.getReturn_data().getShare_coupon();
                if (share_coupon != null) {
                    String share_img = share_coupon.getShare_img();
                    String share_intro = share_coupon.getShare_intro();
                    String share_title = share_coupon.getShare_title();
                    String share_url = share_coupon.getShare_url();
                    if (TextUtils.isEmpty(share_img) || TextUtils.isEmpty(share_intro) || TextUtils.isEmpty(share_title) || TextUtils.isEmpty(share_url)) {

                    } else {
                        SharePopwindows.show(CommodityOrderDetails.this, share_title, share_intro, share_img, share_url);
                    }
                }
            }
        });
        // The delay sleeps off the main thread, and the view removal is posted back with
        // runOnUiThread because views are only touched on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        if (!show) {
            thread.start();
        }
        // MediaPlayer.create prepares the raw shake sound, which starts immediately on every call.
        MediaPlayer player = MediaPlayer.create(this, R.raw.shake);
        player.start();
        return pop;
    }

    /**
     * back closes the activity. rr_point flips isShow, shows or hides the product list, and swaps
     * the arrow image to match.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_point:
                if (isShow == true) {
                    llyOrderDetail.setVisibility(View.GONE);
                    ivPoint.setImageResource(R.drawable.sj1x_011);
                    isShow = false;
                } else {
                    llyOrderDetail.setVisibility(View.VISIBLE);
                    ivPoint.setImageResource(R.drawable.sj1x_012);
                    isShow = true;
                }
                break;
        }
    }
}
