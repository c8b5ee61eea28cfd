/*
 * Shows a mall home page: an ad banner, three pages of recommended goods, shortcut entries, a cart
 * badge and a merchant list filtered by five radio tabs. A load is driven by location. dingWei
 * checks the fine-location permission and starts the application's location client, then
 * Receiver(Context, Intent) stores the coordinates and calls getData. The reply reaches handler
 * under code -74, which caches it under the key shangcheng74 and renders it through shangcheng74.
 * duhuancun renders the same cached JSON when the view is created, so the page fills before the
 * network answers. The static fields context, listBars, car_count and car_press are shared with
 * the static sql method, which sets the cart badge from the cart database.
 */
package com.solsano.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.Gson;
import com.solsano.adapter.MallFirstPageAdapter;
import com.solsano.banner.BannerItem;
import com.solsano.banner.SimpleImageBanner;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.Men;
import com.solsano.bean.ShopBean;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.Mall;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.discovery.shopping.Merchant;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.ProductDetails;
import com.solsano.discovery.shopping.ShoppingCartYes;
import com.solsano.discovery.shopping.ShoppingStore;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.my.collection.CommodityOrder;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DensityUtil;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.GestureSwipeRefreshLayout;
import com.solsano.view.MyFragmntAdapter;
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.socialize.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, radio-change and message listener. The two receiver callbacks are
 * only routed here after MyMessageReceiver.setOnMessage(this) runs from shauxin,
 * setUserVisibleHint or onResume.
 */
public class Fragment3 extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage, RadioGroup.OnCheckedChangeListener {
    /**
     * Number of radio tabs and indicator slots. startAnimation ignores indexes outside 0 to 4, and
     * the indicator step is the screen width divided by 5, matching this count.
     */
    private static final int TOP_BTN_NUMBER = 5;
    /**
     * Root view, inflated once and kept across onCreateView calls. init re-runs each time but
     * finds the same child views inside it.
     */
    View Views;
    /**
     * Latitude and longitude as strings from the last location broadcast. They are null until one
     * arrives, and are passed as they are to Merchant and in getData.
     */
    private String mLat;
    private String mLng;
    private RelativeLayout mMore;
    private SimpleImageBanner mSibTheMostComlexUsage;
    private LinearLayout jishang, fushang, qiang, baoyou, youjishipin, jinkoushangpin, nanbeitechan;
    private GestureSwipeRefreshLayout mShuaXin;
    /**
     * Index of the selected merchant tab, 0 to 4. setTopBtnStatus writes it and shangcheng74 reads
     * it, so a reload keeps showing the tab the user had chosen.
     */
    private int tag;
    /**
     * Static copy of the last attached activity, replaced on each onCreateView. The static sql
     * method and the banner and popup intents use it.
     */
    private static Context context;
    private CommunitDao dao;
    private List<Community> comList = new ArrayList<Community>();
    /**
     * urlList, titleList, linkList and typeList are parallel: index i of each comes from ad i of
     * the last parsed ad_list. A banner click position therefore indexes all four, together with
     * mAd_list.
     */
    private List<String> urlList = new ArrayList<String>();
    private List<String> titleList = new ArrayList<String>();
    private List<String> linkList = new ArrayList<String>();
    /**
     * Backing list given to mAdapter's constructor. It is only cleared and refilled in place and
     * never reassigned, so notifyDataSetChanged always refers to the same object.
     */
    private List<ShopBean.MchListBean> merchantListBeen = new ArrayList<>();
    private MallFirstPageAdapter mAdapter;
    /**
     * guessLikeBeen holds the whole guess_like list from the last reply. guessLikeBeen1, 2 and 3
     * hold items 0 to 2, 3 to 5 and 6 to 8 for the three recommendation pages.
     */
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen1 = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen2 = new ArrayList<>();
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> guessLikeBeen3 = new ArrayList<>();
    /**
     * Ad beans from the last parsed reply. The banner click listener reads it by position,
     * alongside typeList and linkList.
     */
    private List<Mall.ReturnDataBean.AdListBean> mAd_list;

    private SmartTabLayout mViewpagertab;
    private ViewPager mViewpager;

    /**
     * Five Men entries, one per tab, whose tag marks the tab the indicator currently sits under.
     * The list is static and is recreated in onCreateView before init fills it.
     */
    private static List<Men> listBars;

    /**
     * Fourth parallel ad list: the open_type of each ad, which decides what a banner click does.
     */
    private List<String> typeList = new ArrayList<>();

    private RadioGroup mShop;
    private RadioButton mAll;
    private RadioButton mMen;
    private RadioButton mLou;
    private RadioButton mHao;
    private RadioButton mSheng;
    /**
     * Static so the static sql method can update the cart badge and cart button. They are null
     * until init finds them, which sql checks through car_count.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;
    private ImageView view1;

    /**
     * Merchant lists for the five tabs from the last successful parse, swapped into
     * merchantListBeen on a tab change. They are empty until data arrives, so switching tabs
     * before that shows an empty list.
     */
    private List<ShopBean.MchListBean> mMAll;
    private List<ShopBean.MchListBean> mMMen;
    private List<ShopBean.MchListBean> mMLou;
    private List<ShopBean.MchListBean> mMHao;
    private List<ShopBean.MchListBean> mMSheng;
    private Context mContext;
    /**
     * Request code sent with the fine-location permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 1;
    /**
     * Used only to check whether the GPS provider is enabled when a location broadcast arrives
     * without coordinates.
     */
    private LocationManager mLocManager;
    /**
     * Application singleton whose client field is the location client started and stopped
     * throughout this class.
     */
    private AppcationHome myapp;
    /**
     * Created the first time the denial dialog's button is pressed, and reused on later presses.
     */
    private DialogPermission dialogPermission;
    private static final String TAG = "fragment3";
    /**
     * Popup from the most recent showRedHot call. Each call builds a new one and replaces this
     * reference.
     */
    private PopupWindow mPopupWindow;
    /**
     * Built lazily once in dingWei and reused, so repeated refreshes show the same permission
     * dialog.
     */
    private AlertDialog mAlertDialog;
    private ShopCartDao shopCartDao;

    /**
     * Public entry for starting a refresh from outside. Only when the fragment is user-visible and
     * attached does it re-register this receiver, run dingWei and show the spinner. The spinner is
     * cleared when the -74 reply is handled or in onPause.
     */
    public void shauxin() {
        boolean v = getUserVisibleHint();
        if (v && getContext() != null) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            mShuaXin.setRefreshing(true);
        }
    }

    /**
     * Reuses the cached root and rebuilds the static state, the DAOs and the five empty tab lists.
     * It then finds the views, wires the listeners and renders any cached reply before returning
     * the root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when Views is null keeps the page's content when the fragment's view is
        // recreated.
        if (Views == null) {
            Views = LayoutInflater.from(getActivity()).inflate(R.layout.fragment5, null);
        }
        // A view can have only one parent. Detaching the cached root from its previous container
        // avoids an IllegalStateException when the framework adds it again.
        ViewGroup parent = (ViewGroup) Views.getParent();                                            //判断view的父控件
        if (parent != null) {
            parent.removeView(Views);
        }
        // listBars must be fresh before init, because init appends five entries. Reusing the old
        // list would grow it to 10, then 15, and so on.
        listBars = new ArrayList<Men>();
        dao = new CommunitDao(AppcationHome.getInstance());
        shopCartDao = new ShopCartDao(AppcationHome.getInstance());
        mContext = getActivity();
        // mContext and the static context both point at the host activity. sql and the banner and
        // popup intents use the static one.
        context = getActivity();
        mLocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        myapp = AppcationHome.getInstance();
        mMAll = new ArrayList<>();
        mMMen = new ArrayList<>();
        mMLou = new ArrayList<>();
        mMHao = new ArrayList<>();
        mMSheng = new ArrayList<>();
        // Order matters: init finds the views, setListener needs them non-null, and duhuancun
        // renders the cached page into them.
        init();
        setListener();
        duhuancun();
        return Views;
    }

    /**
     * The pager calls this when the page's visibility changes, possibly before onCreateView. The
     * Views check keeps it from touching mShuaXin before init has found it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && Views != null) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            mShuaXin.setRefreshing(true);
        }
    }

    /**
     * 设置顶部按钮的选中状态并移动指示条
     */
    private void setTopBtnStatus(int selectedPos) {
        // Stores the selection first, so a later shangcheng74 refill shows this tab even when no
        // animation runs.
        tag = selectedPos;
        // Finds the tab currently flagged and slides the indicator from it to selectedPos. If no
        // entry is flagged, nothing is animated.
        for (int i = 0; i < listBars.size(); i++) {
            Men slidebar = listBars.get(i);
            // This local shadows the int field tag, which was already set above.
            boolean tag = slidebar.isTag();
            if (tag) {
                startAnimation(i, selectedPos);
                break;
            }
        }

        // Then flags only the selected index, so the next call animates from here. A selectedPos
        // outside the list leaves every entry unflagged.
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectedPos) {
                listBars.get(selectedPos).setTag(true);
            } else {
                listBars.get(i).setTag(false);
            }
        }
    }

    /**
     * 开始动画
     *
     * @param lastIndex
     * @param curIndex
     */
    private void startAnimation(int lastIndex, int curIndex) {
        // Indexes outside 0 to 4 are ignored, and equal indexes need no movement.
        if (lastIndex >= 0 && lastIndex < TOP_BTN_NUMBER && curIndex >= 0 && curIndex < TOP_BTN_NUMBER) {
            if (lastIndex == curIndex) {
                // do nothing
            } else {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenW = dm.widthPixels;
                // Worked example: on a 1080 px wide screen each slot is 216 px. Moving from tab 0
                // to tab 2 gives fromX = 216 - 108 = 108 and toX = 648 - 108 = 540, the centres of
                // slots 0 and 2.
                int position_one = screenW / 5;//计算好一屏幕之后的偏移量
                int fromX = (position_one * (lastIndex + 1) - position_one / 2);//按上一次值
                // OriginX is the indicator's laid-out centre. A TranslateAnimation only shifts
                // drawing, so this value stays fixed and both endpoints are offsets from it.
                int OriginX = view1.getRight() - view1.getWidth() / 2;//滑块原来位于最左侧的位置以,Right是滑块本身原因要剪去布局的左间距
                int toX = (position_one * (curIndex + 1) - position_one / 2);//算出本次要移到的位置
                TranslateAnimation translateAnimation = new TranslateAnimation(fromX - OriginX, toX - OriginX, 0, 0);
                // Fill-after keeps the indicator drawn at the target after the 200 ms. The next
                // animation starts from the previous tab's computed centre, so the two positions
                // line up.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(200);
                view1.startAnimation(translateAnimation);
            }
        }
    }

    /**
     * Renders the last reply that handler cached under shangcheng74. An empty cache does nothing,
     * and text that fails to parse is ignored, leaving the page as it was.
     */
    private void duhuancun() {
        String string = SharedPreUtils.getString("shangcheng74", context);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                shangcheng74(jsonObject);
            } catch (JSONException e) {
                //do nothing
            }
        }
    }

    /**
     * Refreshes the cart badge from the database on every resume. Only a user-visible page
     * re-registers the receiver and starts a location-driven load, and its spinner is turned on
     * 500 ms later rather than at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        sql();
        boolean v = getUserVisibleHint();
        if (v) {
            MyMessageReceiver.setOnMessage(this);
            dingWei();
            mShuaXin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShuaXin.setRefreshing(true);
                }
            }, 500);
        }
    }

    /**
     * Registers this fragment for the shortcut entries, mMore (id ll1), the cart button and the
     * tab group. It must run after init, or these fields are still null.
     */
    private void setListener() {
        mShop.setOnCheckedChangeListener(this);
        jishang.setOnClickListener(this);
        fushang.setOnClickListener(this);
        mMore.setOnClickListener(this);
        qiang.setOnClickListener(this);
        baoyou.setOnClickListener(this);
        youjishipin.setOnClickListener(this);
        jinkoushangpin.setOnClickListener(this);
        nanbeitechan.setOnClickListener(this);
        car_press.setOnClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void init() {

        // Finds every widget in the cached root and prepares the tab icons, the indicator state
        // and the merchant list with its adapter.
        view1 = (ImageView) Views.findViewById(R.id.img);
        mShop = (RadioGroup) Views.findViewById(R.id.rg_shop);
        mAll = (RadioButton) Views.findViewById(R.id.shop_all);
        mMen = (RadioButton) Views.findViewById(R.id.shop_men);
        mLou = (RadioButton) Views.findViewById(R.id.shop_lou);
        mHao = (RadioButton) Views.findViewById(R.id.shop_hao);
        mSheng = (RadioButton) Views.findViewById(R.id.shop_sheng);
        // The pull gesture only calls dingWei. The spinner then stays up until handler gets the
        // -74 reply or onPause clears it.
        mShuaXin = ((GestureSwipeRefreshLayout) Views.findViewById(R.id.swipe_refresh));
        //设置刷新控件颜色
        mShuaXin.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        mShuaXin.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dingWei();
            }
        });
        // Five entries, one per tab and matching TOP_BTN_NUMBER; setTopBtnStatus indexes into
        // them.
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());
        listBars.add(new Men());

        // The bounds (i4, i2, i1, i3) give each tab icon a box from 0 to 50 dp across and 4 to 54
        // dp down. Every icon is therefore drawn at 50 by 50 dp with a 4 dp top offset, whatever
        // the image's own size.
        int i1 = DensityUtil.dip2px(getContext(), 50);
        int i3 = DensityUtil.dip2px(getContext(), 54);
        int i2 = DensityUtil.dip2px(getContext(), 4);
        int i4 = DensityUtil.dip2px(getContext(), 0);

        Drawable drawablehome = getResources().getDrawable(R.drawable.mlsc_icon_01);
        drawablehome.setBounds(i4, i2, i1, i3);
        mAll.setCompoundDrawables(null, drawablehome, null, null);
        Drawable drawableshow = getResources().getDrawable(R.drawable.mlsc_icon_02);
        drawableshow.setBounds(i4, i2, i1, i3);
        mMen.setCompoundDrawables(null, drawableshow, null, null);
        Drawable drawablelocal = getResources().getDrawable(R.drawable.mlsc_icon_03);
        drawablelocal.setBounds(i4, i2, i1, i3);
        mLou.setCompoundDrawables(null, drawablelocal, null, null);
        Drawable drawableuser = getResources().getDrawable(R.drawable.mlsc_icon_04);
        drawableuser.setBounds(i4, i2, i1, i3);
        mHao.setCompoundDrawables(null, drawableuser, null, null);
        Drawable drawableuser1 = getResources().getDrawable(R.drawable.mlsc_icon_05);
        drawableuser1.setBounds(i4, i2, i1, i3);
        mSheng.setCompoundDrawables(null, drawableuser1, null, null);
        // Selects tab 0 at start. It runs before the remaining views are found, but it touches
        // only view1 and listBars, which are already set.
        setTopBtnStatus(0);

        car_count = (TextView) Views.findViewById(R.id.car_count);
        car_press = (RelativeLayout) Views.findViewById(R.id.car_press);
        jishang = (LinearLayout) Views.findViewById(R.id.jishang);
        fushang = (LinearLayout) Views.findViewById(R.id.fushang);
        qiang = (LinearLayout) Views.findViewById(R.id.qiang);
        mMore = (RelativeLayout) Views.findViewById(R.id.ll1);
        baoyou = (LinearLayout) Views.findViewById(R.id.baoyou);
        youjishipin = (LinearLayout) Views.findViewById(R.id.youjishipin);
        jinkoushangpin = (LinearLayout) Views.findViewById(R.id.jinkoushangpin);
        nanbeitechan = (LinearLayout) Views.findViewById(R.id.nanbeitechan);
        mSibTheMostComlexUsage = (SimpleImageBanner) Views.findViewById(R.id.sib_the_most_comlex_usage);
        RecyclerView mScMerchant = ((RecyclerView) Views.findViewById(R.id.sc_merchant));
        // The adapter receives merchantListBeen itself, so a later clear and addAll on that list,
        // followed by notifyDataSetChanged, changes what the list shows.
        mAdapter = new MallFirstPageAdapter(getActivity(), merchantListBeen);//店铺们的数据
        // The adapter calls back with a password string and a shop id; showRedHot asks for that
        // password before opening the shop.
        mAdapter.setPassWordListent(new MallFirstPageAdapter.NeedPassWord() {
            @Override
            public void showPassWordDiolag(String redHot, String shopId) {
                showRedHot(redHot, shopId);
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        // Auto-measure lets the RecyclerView take the height of all its rows, and with focus
        // disabled it does not take focus itself.
        layout.setAutoMeasureEnabled(true);
        mScMerchant.setLayoutManager(layout); // 设置管理器
        mScMerchant.setAdapter(mAdapter); // 设置适配器
        mScMerchant.setFocusable(false);

        mViewpagertab = (SmartTabLayout) Views.findViewById(R.id.viewpagertab);
        mViewpager = (ViewPager) Views.findViewById(R.id.viewpager);
    }

    /**
     * Shows a centred password popup over a window dimmed to half opacity. An exact match against
     * redHot closes it and opens Store with the shop id. An empty entry or a mismatch only shows a
     * toast and leaves the popup open.
     */
    private void showRedHot(String redHot, String shopId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mima_item, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setFocusable(true) lets outside touches and Back
        // dismiss the popup. The interceptor returns false, so touches are handled as usual.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final EditText viewById = (EditText) view.findViewById(R.id.et_pwd);
        Button viewById1 = (Button) view.findViewById(R.id.next);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redPwd = viewById.getText().toString();
                if (TextUtils.isEmpty(redPwd)) {
                    ToastUtil.show("请输入密码!");
                } else {
                    // String.equals is exact and case-sensitive: a typed 1234 matches only a
                    // redHot of 1234 with no spaces around it.
                    boolean equals = redHot.equals(redPwd);
                    if (equals) {
                        mPopupWindow.dismiss();
                        Intent intent = new Intent(context, Store.class);
                        intent.putExtra("sellerId", shopId);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show("密码错误!");
                    }
                }
            }
        });
        // Anchored at the centre of the activity's content view. The dismiss listener set next
        // restores full opacity for every way the popup closes: Cancel, a correct password or an
        // outside touch.
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole host window, 0.5 while the popup shows and 1 afterwards. It
     * needs the fragment to be attached, since it goes through getActivity().
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Maps each registered view to a screen. fushang and the ll1 header both open Merchant with
     * the current coordinates, which are null if no location has arrived yet. The five shortcut
     * entries all open OrganicFood and differ only in the sign extra.
     */
    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.jishang:
                in = new Intent(mContext, IntegralMall.class);
                startActivity(in);
                break;
            case R.id.fushang:
            case R.id.ll1:
                in = new Intent(mContext, Merchant.class);
                in.putExtra("gps_lat", mLat);
                in.putExtra("gps_lng", mLng);
                startActivity(in);
                break;
            case R.id.qiang:
                in = new Intent(mContext, OrganicFood.class);
                in.putExtra("sign", "buy");
                startActivity(in);
                break;
            case R.id.baoyou:
                in = new Intent(mContext, OrganicFood.class);
                in.putExtra("sign", "free");
                startActivity(in);
                break;
            case R.id.youjishipin:
                in = new Intent(mContext, OrganicFood.class);
                in.putExtra("sign", "organic");
                startActivity(in);
                break;
            case R.id.jinkoushangpin:
                in = new Intent(mContext, OrganicFood.class);
                in.putExtra("sign", "import");
                startActivity(in);
                break;
            case R.id.nanbeitechan:
                in = new Intent(mContext, OrganicFood.class);
                in.putExtra("sign", "area");
                startActivity(in);
                break;
            case R.id.car_press:
                in = new Intent(mContext, ShoppingCartYes.class);
                startActivity(in);
                break;
            case R.id.xi1:
            case R.id.xi2:
            case R.id.xi3:
                in = new Intent(mContext, ProductDetails.class);
                startActivity(in);
                break;
            case R.id.qing1:
            case R.id.qing2:
            case R.id.qing3:
            case R.id.qing4:
                in = new Intent(mContext, ShoppingStore.class);
                startActivity(in);
                break;
        }

    }

    /**
     * Renders one home-page reply, either fresh from handler or cached via duhuancun. Any state
     * other than 1 leaves every list and view unchanged. A missing state key makes getString throw
     * JSONException, which is caught and printed.
     */
    private void shangcheng74(JSONObject json) {
        try {
            String status = json.getString("state");
            if (status.equals("1")) {
                // Clearing every list first makes a repeated load replace the page rather than
                // append to it. The ad lists are refilled below only when ad_list exists and the
                // banner view was found.
                titleList.clear();
                linkList.clear();
                urlList.clear();
                typeList.clear();
                merchantListBeen.clear();
                guessLikeBeen.clear();
                guessLikeBeen1.clear();
                guessLikeBeen2.clear();
                guessLikeBeen3.clear();
                String json1 = json.toString();
                Gson gson = new Gson();
                Mall mall = new Mall();
                // The whole reply is mapped once with Gson for guess_like and ad_list, while
                // merchant_list_bytag is parsed again separately through ShopBean. A state 1 reply
                // is expected to carry return_data.
                mall = gson.fromJson(json1, Mall.class);
                mall.getReturn_data().getMerchant_list();
                JSONObject jsonObject = new JSONObject(json1);
                JSONObject return_data = jsonObject.optJSONObject("return_data");
                JSONObject merchant_list_bytag = return_data.optJSONObject("merchant_list_bytag");
                if (merchant_list_bytag != null) {
                    String s1 = merchant_list_bytag.toString();
                    ShopBean shopBean = ShopBean.objectFromData(s1);
                    // The five tag groups map to the tabs in order, matching onCheckedChanged:
                    // mch_n to 0, mch_m to 1, mch_l to 2, mch_h to 3 and mch_s to 4. Only the
                    // group for the current tag is copied into the visible list now.
                    mMAll = shopBean.getMch_n().getMch_list();
                    mMMen = shopBean.getMch_m().getMch_list();
                    mMLou = shopBean.getMch_l().getMch_list();
                    mMHao = shopBean.getMch_h().getMch_list();
                    mMSheng = shopBean.getMch_s().getMch_list();
                    switch (tag) {
                        case 0:
                            merchantListBeen.addAll(mMAll);
                            break;
                        case 1:
                            merchantListBeen.addAll(mMMen);
                            break;
                        case 2:
                            merchantListBeen.addAll(mMLou);
                            break;
                        case 3:
                            merchantListBeen.addAll(mMHao);
                            break;
                        case 4:
                            merchantListBeen.addAll(mMSheng);
                            break;
                    }
                    // The adapter is notified 300 ms later through handler, not immediately.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 300);
                }

                // Splits guess_like into three pages of up to three items. Five items give pages
                // [0,1,2], [3,4] and an empty third. The third page is filled only when there are
                // exactly 9 items, so 7 or 8 also leave it empty.
                guessLikeBeen = (ArrayList<Mall.ReturnDataBean.GuessLikeBean>) mall.getReturn_data().getGuess_like();
                int size = guessLikeBeen.size();
                if (guessLikeBeen.size() > 0) {
                    if (size > 0) {
                        guessLikeBeen1.add(guessLikeBeen.get(0));
                    }
                    if (size > 1) {
                        guessLikeBeen1.add(guessLikeBeen.get(1));
                    }
                    if (size > 2)
                        guessLikeBeen1.add(guessLikeBeen.get(2));
                }
                if (guessLikeBeen.size() > 3) {
                    if (size > 3) {
                        guessLikeBeen2.add(guessLikeBeen.get(3));
                    }
                    if (size > 4) {
                        guessLikeBeen2.add(guessLikeBeen.get(4));
                    }
                    if (size > 5)
                        guessLikeBeen2.add(guessLikeBeen.get(5));
                }
                if (guessLikeBeen.size() > 6) {
                    if (guessLikeBeen.size() == 9) {
                        if (size > 6) {
                            guessLikeBeen3.add(guessLikeBeen.get(6));
                        }
                        if (size > 7) {
                            guessLikeBeen3.add(guessLikeBeen.get(7));
                        }
                        if (size > 8)
                            guessLikeBeen3.add(guessLikeBeen.get(8));
                    }
                }
                // Exactly three pages are built, each a MallItemFragment given its slice under the
                // key list1. A short guess_like list still produces three tabs, some of them
                // empty.
                FragmentPagerItems pages = FragmentPagerItems.with(getContext())
                        .add("", MallItemFragment.class, new Bundler()
                                .putParcelableArrayList("list1", guessLikeBeen1)
                                .get())
                        .add("", MallItemFragment.class, new Bundler()
                                .putParcelableArrayList("list1", guessLikeBeen2)
                                .get())
                        .add("", MallItemFragment.class, new Bundler()
                                .putParcelableArrayList("list1", guessLikeBeen3)
                                .get())
                        .create();
                // Skips all view work once the host activity is destroyed, since a new pager
                // adapter needs the child fragment manager.
                if (!getActivity().isDestroyed()) {
                    MyFragmntAdapter itemdapter = new MyFragmntAdapter(getChildFragmentManager(), pages);
                    if (mViewpager != null && itemdapter != null) {
                        mViewpager.setAdapter(itemdapter);
                        mViewpagertab.setViewPager(mViewpager);
                    }
                    // Ads are shown only when ad_list is present and the banner view exists. Each
                    // ad adds one entry to each of the four parallel lists, and banner items are
                    // built from urlList and titleList in the same order.
                    if (mall.getReturn_data().getAd_list() != null) {
                       if(mSibTheMostComlexUsage!=null){
                           mAd_list = mall.getReturn_data().getAd_list();
                           for (int i = 0; i < mAd_list.size(); i++) {
                               titleList.add(mall.getReturn_data().getAd_list().get(i).getAd_name());
                               linkList.add(mall.getReturn_data().getAd_list().get(i).getAd_url());
                               urlList.add(mall.getReturn_data().getAd_list().get(i).getImg_url());
                               typeList.add(mall.getReturn_data().getAd_list().get(i).getOpen_type());
                           }
                           ArrayList<BannerItem> list = new ArrayList<>();
                           for (int i = 0; i < urlList.size(); i++) {
                               BannerItem item = new BannerItem();
                               item.imgUrl = urlList.get(i);
                               item.title = titleList.get(i);
                               list.add(item);
                           }

                           // Sets the zoom-in selection animation, gives the banner the new items
                           // and starts auto-scrolling, in that order.
                           mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class)
                                   .setSource(list)
                                   .startScroll();
                           // The click position indexes mAd_list and typeList. Type 3 opens the
                           // ad's link in PlayVideoActivityTwo, types 1 and 2 route by app_key,
                           // and any other type does nothing.
                           mSibTheMostComlexUsage.setOnItemClickL(new BaseBanner.OnItemClickL() {
                               @Override
                               public void onItemClick(int position) {
                                   Mall.ReturnDataBean.AdListBean adListBean = mAd_list.get(position);
                                   String type = typeList.get(position);
                                   if (type.equals("3")) {
                                       Intent intent = new Intent(getContext(), PlayVideoActivityTwo.class);
                                       intent.putExtra("from", "wangzhi");
                                       intent.putExtra("url", linkList.get(position));
                                       getContext().startActivity(intent);
                                   } else if (type.equals("1") || type.equals("2")) {
                                       // app_id is passed on as the target id by the routes that
                                       // take one. Routes such as 305, 4, 3, 200 and 201 ignore
                                       // it.
                                       String app_key = adListBean.getApp_key();// 应用标示
                                       final String string2 = adListBean.getApp_id();// 应用ID
                                       Intent intent;
                                       if (app_key.equals("304")) {        //报修详情
                                           intent = new Intent(context, RepairInfoActivity1.class);
                                           intent.putExtra("repair_id", string2);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("2")) {        //店铺详情
                                           intent = new Intent(context, LlyVipDetailActivity.class)
                                                   .putExtra("id", string2)
                                                   .putExtra("location", "")
                                                   .putExtra("member_id", "");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("305")) {        //物流详情页
                                           intent = new Intent(getActivity(), CommodityOrder.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("4")) {        //管理请求
                                           intent = new Intent(context, FriRequestActivity.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("3")) {        //按话题搜索管子组相关的文章！
                                           intent = new Intent(context, GuanZhu2Activity.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("129")) {     //公告pag文章ID
                                           String articleId = string2;
                                           intent = new Intent(context, NoticeDetailActivity.class);
                                           intent.putExtra("article_id", articleId);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("200")) {// 积分商城
                                           intent = new Intent(context, IntegralMall.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("201")) {// 包邮
                                           intent = new Intent(context, OrganicFood.class);
                                           intent.putExtra("sign", "free");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("203")) {// 抢购
                                           intent = new Intent(context, OrganicFood.class);
                                           intent.putExtra("sign", "buy");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("204")) {// 有机食品
                                           intent = new Intent(context, OrganicFood.class);
                                           intent.putExtra("sign", "organic");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("205")) {// 进口商品页
                                           intent = new Intent(context, OrganicFood.class);
                                           intent.putExtra("sign", "import");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("206")) {// 地区特产
                                           intent = new Intent(context, OrganicFood.class);
                                           intent.putExtra("sign", "area");
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("301")) {
                                           if (!TextUtils.isEmpty(string2)) {
                                               intent = new Intent(context, Store.class);
                                               intent.putExtra("sellerId", string2);
                                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                               context.startActivity(intent);
                                           }
                                       } else if (app_key.equals("303")) {
                                           intent = new Intent();
                                           intent.setAction("android.intent.action.VIEW");
                                           Uri content_url = Uri.parse(string2 + "");
                                           intent.setData(content_url);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("5")) {
                                           String billId = string2;
                                           if (!TextUtils.isEmpty(billId)) {
                                               intent = new Intent(context, BillDetailActivity.class);
                                               intent.putExtra("bill_id", billId);
                                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                               context.startActivity(intent);
                                           }
                                       } else if (app_key.equals("302")) {
                                           String goodsId = string2;
                                           intent = new Intent(context, DetailSortActivity.class);
                                           intent.putExtra("goods_id", goodsId);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       } else if (app_key.equals("55")) {
                                           Intent intent3 = new Intent();
                                           intent3.setAction("shaxinshouye");
                                           context.sendBroadcast(intent3, "com.solsano.tyzx.permission.SolsaNoReceiver");
                                           if (!HomeActivity.isForeground) {
                                               intent = new Intent(context, HomeActivity.class);
                                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                               context.startActivity(intent);
                                           }
                                       } else {
                                           // Any app_key not matched above falls back to
                                           // HomeActivity.
                                           intent = new Intent(context, HomeActivity.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           context.startActivity(intent);
                                       }
                                   }
                               }
                           });
                       }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首页数据
     */
    public void getData() {
        // Builds and sends the home request only when a network connection exists; otherwise it
        // shows the no-network string. It needs at least one row from both dao.getCalls() and
        // dao.queryAll(): community_id comes from the first and city_id from the second.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "shop", "home");
            System.out.println("useId:  " + SharedPreUtils.getString("member_id", "", context));
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            try {
                // The coordinates are added after both queries, so an SQLException from either
                // leaves them out while the request is still sent with the other params.
                List<Community> call = dao.getCalls();
                Community community = call.get(0);
                String community_id = community.getCommunity_id();
                params.put("community_id", community_id);

                List<Community> call1 = dao.queryAll();
                Community community1 = call1.get(0);
                String city_id = community1.getCity_id();
                params.put("city_id", city_id);
                params.put("gps_lng", mLng);
                params.put("gps_lat", mLat);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // 日志中不输出session_key
            HashMap<String, String> logParams = new HashMap<>(params);
            logParams.remove("session_key");
            String s = logParams.toString();
            Log.d("qing", s);
            // The reply goes to handler with what = -74, the code handled there, so nothing comes
            // back to this method.
            Futil.xutils("https://api.mall-service.example/", params, handler, -74);
        } else {
            ToastUtil.show(getActivity().getResources().getString(R.string.no_network));
        }
    }

    /**
     * Static so it can run without an instance, using the static context and the views from the
     * last onCreateView. A count of 0 hides both the badge and the cart button, and any other
     * count shows them with the number (3 shows 3). Before init the views are null and nothing on
     * screen changes.
     */
    public static void sql() {
        ShopCartDao dao = ShopCartDao.getInstance(context);
        int dbcount = dao.getCount();
        if (dbcount == 0) {
            if (car_count != null) {
                car_count.setText(dbcount + "");
                car_count.setVisibility(View.INVISIBLE);
                car_press.setVisibility(View.INVISIBLE);
            }
        } else {
            if (car_count != null) {
                car_count.setVisibility(View.VISIBLE);
                car_press.setVisibility(View.VISIBLE);
                car_count.setText(dbcount + "");
            }
        }
    }

    //接口
    @Override
    public void Receiver() {

    }

    /**
     * Entry point of each load, and it does nothing while detached. Without fine-location
     * permission it shows the explanation dialog, whose button calls requestCameraPermission. With
     * the permission it starts the application's location client if it isn't running, and the fix
     * arrives later through Receiver(Context, Intent).
     */
    private void dingWei() {
        if (getContext() != null) {
            if (mAlertDialog == null && getContext() != null) {
                mAlertDialog = new AlertDialog.Builder(getContext())
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestCameraPermission();
                            }
                        })
                        .setTitle("提示")
                        .setMessage("请授予定位权限,定位权限用于获取附近商家,否则无法获取商家信息")
                        .create();
            }
            // Checks against mContext, the activity stored in onCreateView.
            int lacksPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            if (lacksPermission != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)){
                    mAlertDialog.show();
                }
                mAlertDialog.show();
            } else {
                // isStarted keeps repeated refreshes from starting a client that is already
                // running.
                boolean started = myapp.client.isStarted();
                if (!started) {
                    myapp.client.start();
                }
            }
        }
    }

    /**
     * Handles the result of REQUEST_PERMISSION_CAMERA_CODE. A refusal shows a non-cancelable
     * dialog that leads to DialogPermission. A grant starts the location client, continuing the
     * load that dingWei began.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                // Only one permission is requested, so the first result decides.
                boolean authorization = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!authorization) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle("没有定位权限无法检测到附近商家,去手动打开定位权限")
                            .setCancelable(false)
                            .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (dialogPermission == null) {
                                        //控制系统弹框
                                        dialogPermission = new DialogPermission(context);
                                        dialogPermission.setTitle("定位权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    } else {
                                        dialogPermission.setTitle("定位权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    }
                                }
                            }).create();
                    dialog.show();
                } else {
                    boolean started = myapp.client.isStarted();
                    if (!started) {
                        myapp.client.start();
                    }
                }
                break;
        }
    }

    /**
     * 请求定位权限
     */
    private void requestCameraPermission() {
        // Requests through the host activity with the code that onRequestPermissionsResult
        // matches. mContext must be an Activity for the cast to succeed.
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_CAMERA_CODE);
    }

    /**
     * Stops the spinner. If the location client is running, it stops the client and cancels the
     * pending Futil.httpPost; the request is cancelled only on that branch.
     */
    @Override
    public void onPause() {
        android.util.Log.d(TAG, "onPause: 执行了");
        mShuaXin.setRefreshing(false);
        boolean started = myapp.client.isStarted();
        if (started) {
            myapp.client.stop();
            Futil.httpPost.cancel();
        }
        super.onPause();
    }

    /**
     * Handles location broadcasts whose action is com.solsano.application.AppcationHome and
     * ignores other actions. If both coordinates are present it calls getData. If either is empty,
     * it prompts to enable GPS when the GPS provider is off, or shows a toast otherwise, and then
     * stops the client.
     */
    @Override
    public void Receiver(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.solsano.application.AppcationHome".equals(action)) {
            mLat = intent.getStringExtra("lat");
            mLng = intent.getStringExtra("lng");
            if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
                if (!mLocManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                    new AlertDialog.Builder(mContext).setMessage("请打开GPS获得更准确定位").setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 转到手机设置界面，用户设置GPS
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // Opens the system location settings screen.
                                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                                }
                            }).show();
                } else {
                    ToastUtil.show("获取位置信息错误!");
                }
                myapp.client.stop();
            } else {
                getData();
            }
        }
    }

    /**
     * Re-renders the page from the cache, then starts the location client directly, without the
     * permission check dingWei makes. A fresh load follows once a fix is delivered to
     * Receiver(Context, Intent).
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {
        Log.d("lalalala", "商城更新");
        duhuancun();
        myapp.client.start();
    }


    /**
     * Swaps merchantListBeen to the checked tab's stored list and moves the indicator; unknown ids
     * do nothing. The order of steps differs between cases, but the result is the same, since
     * setTopBtnStatus touches only tag, listBars and view1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.shop_all:
                setTopBtnStatus(0);
                merchantListBeen.clear();
                merchantListBeen.addAll(mMAll);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.shop_men:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMMen);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(1);
                break;
            case R.id.shop_lou:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMLou);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(2);
                break;
            case R.id.shop_hao:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMHao);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(3);
                break;
            case R.id.shop_sheng:
                merchantListBeen.clear();
                merchantListBeen.addAll(mMSheng);
                mAdapter.notifyDataSetChanged();
                setTopBtnStatus(4);
                break;

        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. It receives Futil.xutils replies and the delayed adapter refresh
     * from shangcheng74.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("firstPageResult", msg.what + "");

            switch (msg.what) {
                // 商城首页数据返回
                case -74:
                    // -74 is the code getData passes to Futil.xutils. The location client is
                    // stopped once the reply arrives, and only state 1 replies are cached, so a
                    // failed reply never overwrites the last good page stored under shangcheng74.
                    myapp.client.stop();
                    // msg.obj must be a JSONObject. shangcheng74 still runs for other states but
                    // returns without changing anything.
                    JSONObject json = (JSONObject) msg.obj;
                    String s = json.toString();
                    String status = json.optString("state");
                    if (status.equals("1")) {
                        SharedPreUtils.putString("shangcheng74",s,context);
                    }

                    shangcheng74(json);
                    // Ends the spinner started by the refresh paths, whatever the reply's state.
                    mShuaXin.setRefreshing(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
