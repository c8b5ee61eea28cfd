/*
 * Runs the order form for a buy-on-behalf errand. The user picks a purchase address, a delivery
 * address (defaulting to the location passed in the intent), a contact phone, a goods type, a time
 * and options, and the screen shows a running fee. On start it requests the price standard, whose
 * mileage tiers and night tiers reach mLiCheng and mYeJian through mHandler. Each address pair
 * starts a Baidu walking route search; its callback turns the distance into mZongjia, setdatePrice
 * adds or removes the night surcharge for the chosen time, and setMoney shows mZongjia plus the
 * typed goods price mV. Submitting validates the form, fetches a save token, posts the order under
 * message -154, and on success opens the online payment screen with the returned fee and order id.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solsano.adapter.SelectAddressActivity;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.map.MyTransitDlg;
import com.solsano.paotui.activity.OnlinePaymentRun;
import com.solsano.paotui.activity.PaoTuiJiaGeActivity;
import com.solsano.paotui.bean.JiaGeBean;
import com.solsano.paotui.bean.JiaGeQuJianBean;
import com.solsano.paotui.bean.PaoLeiXingBean;
import com.solsano.paotui.bean.PoiInfoBean;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.MyPopupWindowTime;
import com.solsano.util.PopupWindowGoodsType;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮买东西界面
 */
public class buySomethingActivity extends BaseActivity implements View.OnClickListener {

    // 步行线路规划路径
    private WalkingRouteLine mWalkingRouteLine;

    /**
     * Location handed in through the intent extra "PoiInfo". It is the default delivery point, and
     * the fallback for routing, for the address picker and for the city name whenever no point has
     * been chosen.
     */
    private PoiInfoBean mPoiInfoBean;// 当前位置对象

    /**
     * Purchase point returned by SelectAddressActivity for request 112. It stays null until the
     * user picks one, and its coordinates go into the order only when set.
     */
    private PoiInfoBean mPoiInfoStart;// 起点位置对象

    /**
     * Delivery point returned for request 113. While null, mPoiInfoBean supplies the end
     * coordinates for routing and for the order.
     */
    private PoiInfoBean mPoiInfoStop;// 终点位置对象

    private EditText etRemarks;
    private TextView tvHeatBao;
    private TextView tvInsured;
    private TextView tvStartAddress;// 购买地址
    private TextView tvStopAddress;// 收货地址（默认当前位置）

    private TextView tvGoodsType;

    private ImageView ivHeatBao;
    private ImageView ivInsured;

    private TextView tvMoney;
    private TextView tvGoPay;
    private TextView tvIKnow;
    private TextView tvIDonotKnow;
    private ImageView ivIKnow;
    private ImageView ivIDonotKnow;

    /**
     * Single phone field, which the contact picker can fill. Its text is sent as both tel_start
     * and tel_end.
     */
    private EditText etStartPhone;//联系人电话

    private String is_heat_box = "N";// 是否使用保温箱（Y:是；N:否）

    private String is_insured = "N";// 是否保价（Y:是；N:否）

    private RelativeLayout rrStartAddress;

    private RelativeLayout rrStopAddress;

    private RelativeLayout rrGoodsType;

    private LinearLayout mAllRoot;

    /**
     * Created on the first contacts-permission failure and reused after that.
     */
    private DialogPermission dialogPermission;
    private PopupWindowGoodsType goodsType;
    /**
     * Name of the picked goods type; getData refuses to submit while it is empty.
     */
    private String GoodsType;
    private Activity context;
    /**
     * Two-decimal formatter, used both to round the route length in km and to print the total.
     */
    private DecimalFormat mDf;
    /**
     * Goods price input. It is visible only when knowPrice is false, and its parsed value goes to
     * mV.
     */
    private EditText mEtJiaGe;
    /**
     * Set only through select(). True hides the goods price input and makes the order send
     * is_know_price "N" with good_price "0". False shows the input and sends the typed price.
     */
    private boolean knowPrice;
    private RoutePlanSearch mSearch;
    /**
     * Delivery fee without the goods price: the base 10, plus the mileage tiers, plus any night
     * surcharge currently applied (tracked by mJiaguo).
     */
    private double mZongjia;
    /**
     * Walking route length in metres, as returned by the route line.
     */
    private double mDistance;
    private String usernumber;
    /**
     * Parameters of the price-standard request, kept so the fee detail screen receives the same
     * map.
     */
    private HashMap<String, String> mMaps;
    private TextView mTVBuyTime;
    private RelativeLayout mTimeRl;
    private TextView mTvJiaGe;
    /**
     * Goods price parsed from mEtJiaGe. It is 0 when the text is not a number or when the user
     * switches to the typed-price option.
     */
    private double mV;

    /**
     * Order matters here. initView must bind tvMoney and mTvJiaGe before select() and setMoney()
     * run, initData needs tvStopAddress bound, and xutils1 reads the mPoiInfoBean that initData
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_something);
        context = this;
        // Base fee of 10, shown before any route has been measured.
        mZongjia = 10;
        mDf = new DecimalFormat("######0.00");

        // can turns true once a route with at least one line has been priced. show lets the
        // ambiguity dialog open and is cleared while one is on screen.
        can = false;
        show = true;
        initView();
        initData();
        addListener();
        xutils1();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // An ambiguous address returns suggestion lists for the start and the end instead
                // of a route. The user resolves them through MyTransitDlg, which fills the fields
                // starNode and stopNode and re-runs the search once both are set.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    SuggestAddrInfo suggestAddrInfo = walkingRouteResult.getSuggestAddrInfo();
                    final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    // The show flag keeps a second dialog from opening while one is visible; the
                    // dismiss listener sets it back.
                    if (suggestStartNode.size() > 0 && show) {
                        // One-element array so that both anonymous listeners can share and change
                        // the flag. It records whether the dismissed dialog ended with a pick.
                        final boolean[] chosen = {false};
                        final MyTransitDlg myTransitDlg = new MyTransitDlg(buySomethingActivity.this.context,
                                suggestStartNode, 0);
                        // After a pick, the same dialog reopens for whichever node is still
                        // missing: the end list (type 1) first, then the start list (type 0).
                        // Dismissing without a pick ends the sequence.
                        myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                show = true;
                                if (!chosen[0]) {
                                    return;
                                }
                                chosen[0] = false;
                                if (stopNode == null) {
                                    myTransitDlg.setType(1, suggestEndNode);
                                    myTransitDlg.show();
                                }
                                if (starNode == null) {
                                    myTransitDlg.setType(0, suggestStartNode);
                                    myTransitDlg.show();
                                }
                            }
                        });

                        myTransitDlg.setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {
                            @Override
                            public void onItemClick(int position, int type) {
                                chosen[0] = true;
                                // Type 1 indexes the end suggestions and type 0 the start
                                // suggestions; position is the row tapped in the dialog.
                                PoiInfo info = (type == 1 ? suggestEndNode : suggestStartNode).get(position);
                                LatLng latLng1 = null;
                                LatLng latLng2 = null;
                                if (type == 0) {
                                    latLng1 = info.location;
                                    starNode = PlanNode.withLocation(latLng1);
                                }
                                if (type == 1) {
                                    latLng2 = info.location;
                                    stopNode = PlanNode.withLocation(latLng2);
                                }
                                // A new search is issued only once both ends are resolved, and its
                                // result comes back into this same callback.
                                if (starNode != null && stopNode != null) {
                                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(starNode).to(stopNode));
                                }
                            }
                        });
                        myTransitDlg.show();
                        show = false;
                    }
                } else {
                    // Any other error, or a null result, stops here and leaves the previous fee
                    // and route in place.
                    if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                    if (routeLines.size() > 0) {
                        can = true;
                        // Only the first route line is used, both for the distance and for the
                        // detail screen.
                        mWalkingRouteLine = routeLines.get(0);

                        mDistance = mWalkingRouteLine.getDistance();
                        // Metres are converted to kilometres and then rounded to two decimals
                        // through mDf, so 7312 m becomes i = 7.31.
                        double v = ArithUtil.div(mDistance, 1000d);

                        double i = Double.parseDouble(mDf.format(v));
                        // 基础价格10
                        mZongjia = 10;
                        // Each mileage tier adds its per-km price for the part of i that falls
                        // inside it. A tier whose end is 0 is open-ended, a tier lying wholly
                        // below i adds its full width (end − start) times its price, and up to 2
                        // km the fee stays at 10. Example with tiers 2–5 at 2 and 5–0 at 3, and i
                        // = 7.31: the first tier adds 3 × 2 = 6 and the second adds 2.31 × 3 =
                        // 6.93, giving 22.93.
                        for (int j = 0; mLiCheng != null && j < mLiCheng.size(); j++) {
                            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(j);
                            int start = itemBean.getStart();
                            int end = itemBean.getEnd();

                            if (i <= 2) {
                                mZongjia = 10;
                            } else {
                                if (i > start && (i <= end || end == 0) && start >= 2) {
                                    double v1 = ArithUtil.sub(i, start);
                                    double v2_perk = Double.parseDouble(itemBean.getPrice());
                                    double v2 = ArithUtil.mul(v1, v2_perk);
                                    mZongjia = ArithUtil.add(mZongjia, v2);
                                } else if (i > end && end > 2) {
                                    double v1 = ArithUtil.sub(end, start);
                                    double v2_perk = Double.parseDouble(itemBean.getPrice());
                                    double v2 = ArithUtil.mul(v1, v2_perk);
                                    mZongjia = ArithUtil.add(mZongjia, v2);
                                }
                            }
                        }
                        // mZongjia was just reset to 10, so a night surcharge that was already
                        // applied is added back to keep mJiaguo matching the fee.
                        if (mJiaguo) {
                            mZongjia = ArithUtil.add(mZongjia, yejianPrice);
                        }
                        // For immediate pickup the surcharge is checked again against the current
                        // time. For a scheduled time it was settled when the time was picked.
                        if (mTime.equals("立即取货")) {
                            Date date = new Date();
                            setdatePrice(date);
                        }
                        setMoney();
                    } else {
                        can = false;
                        ToastUtil.show("未检测到两地距离");
                    }
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    /**
     * Copies the intent's PoiInfo into a fresh mPoiInfoBean and shows it as the delivery address
     * in the form "name-address". The purchase address starts empty with a hint, which getData
     * treats as not yet filled.
     */
    private void initData() {
        Intent intent = getIntent();
        mPoiInfoBean = new PoiInfoBean();
        PoiInfoBean poiInfo = intent.getParcelableExtra("PoiInfo");
        mPoiInfoBean.setHome(poiInfo.getHome());
        mPoiInfoBean.setPos(poiInfo.getPos());
        mPoiInfoBean.setLatLng(poiInfo.getLatLng());
        mPoiInfoBean.setPoiInfo(poiInfo.getPoiInfo());
        tvStopAddress.setText(mPoiInfoBean.getPoiInfo().name + "-" + mPoiInfoBean.getPoiInfo().address);
        tvStartAddress.setText("");
        tvStartAddress.setHint(R.string.tv_Choice);
    }

    /**
     * Every clickable control is routed to onClick, where the text and the icon of each toggle
     * share the same logic.
     */
    private void addListener() {
        rrGoodsType.setOnClickListener(this);
        tvHeatBao.setOnClickListener(this);
        ivHeatBao.setOnClickListener(this);
        tvInsured.setOnClickListener(this);
        tvIKnow.setOnClickListener(this);
        ivIKnow.setOnClickListener(this);
        tvIDonotKnow.setOnClickListener(this);
        ivIDonotKnow.setOnClickListener(this);
        rrStartAddress.setOnClickListener(this);
        rrStopAddress.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        findViewById(R.id.rr_stop_phone).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mTimeRl.setOnClickListener(this);
    }

    private void initView() {
        rrStartAddress = (RelativeLayout) findViewById(R.id.rr_start_address);
        TextView tvTitleAddress = (TextView) findViewById(R.id.tv_title_address);
        tvTitleAddress.setText("购买地");
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        rrStopAddress = (RelativeLayout) findViewById(R.id.rr_stop_address);
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);

        RelativeLayout rrPickUpTime = (RelativeLayout) findViewById(R.id.rr_Pick_up_time);
        View viewById = findViewById(R.id.line10);
        // The pickup-time row and its divider are hidden; this screen takes its time from the
        // rr_buy_up_time row instead.
        viewById.setVisibility(View.GONE);
        rrPickUpTime.setVisibility(View.GONE);
        rrGoodsType = (RelativeLayout) findViewById(R.id.rr_Goods_type);
        tvGoodsType = (TextView) findViewById(R.id.tv_Goods_type);
        tvHeatBao = (TextView) findViewById(R.id.tv_Heat_bao);
        ivHeatBao = (ImageView) findViewById(R.id.iv_Heat_bao);
        tvInsured = (TextView) findViewById(R.id.tv_Insured);
        ivInsured = (ImageView) findViewById(R.id.iv_Insured);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvGoPay = (TextView) findViewById(R.id.tv_goPay);
        tvIKnow = (TextView) findViewById(R.id.tv_IKnow);
        ivIKnow = (ImageView) findViewById(R.id.iv_IKnow);
        tvIDonotKnow = (TextView) findViewById(R.id.tv_I_donot_know);
        ivIDonotKnow = (ImageView) findViewById(R.id.iv_I_donot_know);

        // The first price option is selected by default, which corresponds to knowPrice being
        // true.
        ivIKnow.setSelected(true);
        ivIDonotKnow.setSelected(false);

        mEtJiaGe = (EditText) findViewById(R.id.et_jiage);

        mEtJiaGe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Non-empty text is parsed into mV and the total is refreshed; a value that is not a
            // number counts as 0. Clearing the field leaves mV at its last value, so the option
            // handlers reset mV themselves.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String string = s.toString();
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            mV = Double.parseDouble(string);
                        } catch (NumberFormatException e) {
                            mV = 0d;
                        }
                        setMoney();
                    }
                }
            }
        });
        mTvJiaGe = (TextView) findViewById(R.id.tv_jiage);

        // select() toggles both price views, so it runs only after mTvJiaGe is bound.
        select(true);

        mTimeRl = (RelativeLayout) findViewById(R.id.rr_buy_up_time);
        mTVBuyTime = (TextView) findViewById(R.id.tv_buy_up_time);
        mAllRoot = (LinearLayout) findViewById(R.id.llll_allRoot);

        ivIKnow.setSelected(true);
        // Shows the base total of 10.00 before any route exists.
        setMoney();

        etStartPhone = (EditText) findViewById(R.id.et_start_phone);

        View viewById1 = findViewById(R.id.chankanxiangqing);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen needs a priced route; without one, only a toast is shown. The
                // screen receives the distance, the night window mStart/mEnd, the goods price, the
                // fee, the night surcharge, the route line and the price-request map.
                if(mWalkingRouteLine!=null) {
                    Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
                    JiaGeQuJianBean jiaGeQuJianBean = new JiaGeQuJianBean();
                    jiaGeQuJianBean.setJuli(mDistance);
                    jiaGeQuJianBean.setStart(mStart);
                    jiaGeQuJianBean.setEnd(mEnd);
                    String s = mEtJiaGe.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        double v1 = Double.parseDouble(s);
                        jiaGeQuJianBean.setShangpinprice(v1);
                    } else {
                        jiaGeQuJianBean.setShangpinprice(0d);
                    }
                    jiaGeQuJianBean.setPrice(mZongjia);
                    jiaGeQuJianBean.setYejianprice(yejianPrice);
                    intent.putExtra("jiageBean", jiaGeQuJianBean);
                    intent.putExtra("RouteLine", mWalkingRouteLine);
                    intent.putExtra("map", mMaps);
                    startActivity(intent);
                }else{
                    ToastUtil.show("请选择正确规划路线");
                }
            }
        });
    }

    /**
     * Switches between the two price modes: true hides the editable goods price and shows
     * mTvJiaGe, and false does the reverse. It does not touch mV, so callers reset it.
     */
    private void select(boolean know) {
        knowPrice = know;
        if (knowPrice) {
            mEtJiaGe.setVisibility(View.GONE);
            mTvJiaGe.setVisibility(View.VISIBLE);
        } else {
            mEtJiaGe.setVisibility(View.VISIBLE);
            mTvJiaGe.setVisibility(View.GONE);
        }
    }

    /**
     * The shown total is mZongjia + mV, formatted to two decimals. With a fee of 22.93 and a goods
     * price of 15 it prints 37.93. This text is what the order sends as pay_fee.
     */
    private void setMoney() {
        double v = ArithUtil.add(mZongjia, mV);
        String format = mDf.format(v);
        tvMoney.setText(format);
    }

    /**
     * Builds the time popup once and then reuses it. A picked time updates mTime and the label,
     * then re-runs the night check. "立即取货" uses the current clock; other labels are parsed with
     * "今天HH点mm分" or "明天HH点mm分", depending on whether they contain "今天", which yields a Date whose
     * hour and minute are all setdatePrice reads. A label that fails to parse leaves the fee
     * unchanged.
     */
    public void setTime() {
        if (mMyPopupWindowTime == null) {
            mMyPopupWindowTime = new MyPopupWindowTime(context, "购买时间");
            mMyPopupWindowTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String time) {
                    mTime = time;
                    mTVBuyTime.setText(mTime);

                    if (mTime.equals("立即取货")) {
                        Date date = new Date();
                        setdatePrice(date);
                        setMoney();
                    } else {
                        String s1;
                        if (time.contains("今天")) {
                            s1 = "今天HH点mm分";
                        } else {
                            s1 = "明天HH点mm分";
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat(s1);
                        try {
                            Date parse1 = sdf.parse(time);
                            setdatePrice(parse1);
                            setMoney();
                        } catch (ParseException e) {
                        }
                    }
                }
            });
        }
        mMyPopupWindowTime.showPop(mAllRoot);
    }

    /**
     * Request codes 433, 112 and 113 tie these launches to the matching branches of
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_stop_phone:
                // Opens the contact picker; the chosen contact's phone number fills etStartPhone.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 433);
                break;
            case R.id.rr_buy_up_time:
                setTime();
                break;
            case R.id.tv_goPay:
                getData();
                break;
            case R.id.tv_IKnow:
                ivIKnow.setSelected(true);
                ivIDonotKnow.setSelected(false);
                select(true);
                break;
            case R.id.iv_IKnow:
                ivIKnow.setSelected(true);
                ivIDonotKnow.setSelected(false);
                select(true);
                break;
            // Choosing this option clears the typed price and zeroes mV before showing the input,
            // so no old goods price stays in the total.
            case R.id.tv_I_donot_know:
                mEtJiaGe.setText("");
                ivIKnow.setSelected(false);
                ivIDonotKnow.setSelected(true);
                mV = 0d;
                setMoney();
                select(false);
                break;
            case R.id.iv_I_donot_know:
                mEtJiaGe.setText("");
                ivIKnow.setSelected(false);
                ivIDonotKnow.setSelected(true);
                mV = 0d;
                setMoney();
                select(false);
                break;
            case R.id.rr_start_address:
                // 购买地
                Intent intent1 = new Intent(context, SelectAddressActivity.class);
                // The picker opens on the last chosen purchase point, or on the intent location
                // before one exists; the result arrives under 112.
                if (mPoiInfoStart != null) {
                    intent1.putExtra("PoiInfo", mPoiInfoStart);
                    startActivityForResult(intent1, 112);
                } else {
                    intent1.putExtra("PoiInfo", mPoiInfoBean);
                    startActivityForResult(intent1, 112);
                }
                break;
            case R.id.rr_stop_address:
                // 收货地
                Intent intent2 = new Intent(context, SelectAddressActivity.class);
                // Same pattern for the delivery point, with the result under 113.
                if (mPoiInfoStop != null) {
                    intent2.putExtra("PoiInfo", mPoiInfoStop);
                    startActivityForResult(intent2, 113);
                } else {
                    intent2.putExtra("PoiInfo", mPoiInfoBean);
                    startActivityForResult(intent2, 113);
                }
                break;
            case R.id.rr_Goods_type:
                // Goods types are fetched again on every tap, and the popup opens from the -203
                // reply.
                xutils();
                break;
            // Each toggle keeps its icon's selected state and its Y/N string in step; tapping the
            // text or the icon behaves the same.
            case R.id.tv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box = "N";
                } else {
                    ivHeatBao.setSelected(true);
                    is_heat_box = "Y";
                }
                break;
            case R.id.iv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box = "N";
                } else {
                    ivHeatBao.setSelected(true);
                    is_heat_box = "Y";
                }
                break;
            case R.id.tv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.iv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            default:
                break;
        }
    }

    // 确认支付给的数据
    private void getData() {
        // The checks run in a fixed order and stop at the first failure: purchase address,
        // delivery address, phone, goods type, then a typed price when knowPrice is false. Passing
        // all of them requests a save token with mHandler as receiver and shows the progress
        // dialog. The -10000 reply then submits the order.
        if (TextUtils.isEmpty(tvStartAddress.getText().toString())) {
            Futil.showErrorMessage(context, "请填写购买地址");
        } else if (TextUtils.isEmpty(tvStopAddress.getText().toString())) {
            Futil.showErrorMessage(context, "请填写收货地址");
        } else if (TextUtils.isEmpty(etStartPhone.getText().toString())) {
            Futil.showErrorMessage(context, "请填写联系电话");
        } else if (TextUtils.isEmpty(GoodsType)) {
            Futil.showErrorMessage(context, "请选择物品类型");
        } else {
            if (!knowPrice) {
                String s1 = mEtJiaGe.getText().toString();
                if (TextUtils.isEmpty(s1)) {
                    Futil.showErrorMessage(context, "请输入物品价格");
                    return;
                }
            }
            getSave_Token(mHandler);
            dialog.show();
        }
    }

    /**
     * Buy-time label, sent as legwork_time. It defaults to immediate pickup, which is checked
     * against the current clock.
     */
    private String mTime = "立即取货";

    /**
     * 下单
     */
    private void VisitorPasses(String save_token) {
        // Builds the order request for leg_type 3 and posts it with reply code -154. The city and
        // community come from the first stored Community row. Start coordinates are added only
        // when mPoiInfoStart is set, and that is also the only way tvStartAddress gets text, so a
        // form that passed validation carries them. The end falls back to the intent location.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_sumbit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            Community community = null;
            try {
                community = CommunitDao.getInstance(context).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[city_id]", community.getCity_id());
            map.put("subd[community_id]", community.getCommunity_id());
            map.put("subd[leg_type]", "3");
            map.put("subd[address_start]", tvStartAddress.getText().toString());
            if (mPoiInfoStart != null) {
                map.put("subd[start_lng]", mPoiInfoStart.getPoiInfo().location.longitude + "");
                map.put("subd[start_lat]", mPoiInfoStart.getPoiInfo().location.latitude + "");
            }
            map.put("subd[address_end]", tvStopAddress.getText().toString());
            if (mPoiInfoStop != null) {
                map.put("subd[end_lng]", mPoiInfoStop.getPoiInfo().location.longitude + "");
                map.put("subd[end_lat]", mPoiInfoStop.getPoiInfo().location.latitude + "");
            } else {
                map.put("subd[end_lng]", mPoiInfoBean.getPoiInfo().location.longitude + "");
                map.put("subd[end_lat]", mPoiInfoBean.getPoiInfo().location.latitude + "");
            }
            map.put("subd[tel_start]", etStartPhone.getText().toString());
            map.put("subd[tel_end]", etStartPhone.getText().toString());
            map.put("subd[legwork_time]", mTime);

            // knowPrice true sends is_know_price "N" with a zero goods price; false sends "Y" with
            // mV.
            if (knowPrice) {
                map.put("subd[is_know_price]", "N");
                map.put("subd[good_price]", "0");
            } else {
                map.put("subd[is_know_price]", "Y");
                map.put("subd[good_price]", mV + "");
            }

            map.put("subd[leg_item]", GoodsType);
            map.put("subd[is_insured]", is_insured);
            map.put("subd[is_heat_box]", is_heat_box);
            map.put("subd[remarks]", etRemarks.getText().toString());
            // The fee sent is the displayed two-decimal text, so it matches what the user saw.
            map.put("subd[pay_fee]", tvMoney.getText().toString());
            LogG.V(map.toString());
            Futil.xutils("https://api.example/", map, mHandler, -154);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so every reply is
     * handled on the UI thread. The codes are -203 for goods types, -202 for the price standard,
     * -10000 for the save token and -154 for the order result. A state of "1" means success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -203) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                if (obj.optString("state").equals("1")) {
                    PaoLeiXingBean paoLeiXingBean = PaoLeiXingBean.objectFromData(obj.toString());
                    List<PaoLeiXingBean.ReturnDataBean> return_data = paoLeiXingBean.getReturn_data();
                    // mData is cleared and refilled in place, which keeps the same list object
                    // that initPop handed to the popup.
                    mData.clear();
                    mData.addAll(return_data);
                    initPop();
                } else if (obj.optString("state").equals("0")) {
                    ToastUtil.show(obj.optString("return_data"));
                }
            } else if (msg.what == -202) {
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.optString("state").equals("1")) {
                    JiaGeBean jiaGeBean = JiaGeBean.objectFromData(obj.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = jiaGeBean.getReturn_data().getList_data();
                    // Entries are matched by name: "里程费" supplies the mileage tiers and "夜间服务费用"
                    // the night tiers. Other entries are ignored, and if a name is absent the
                    // previous list stays.
                    for (int i = 0; i < list_data.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(i);
                        boolean b = listDataBean.getName().equals("里程费");
                        if (b) {
                            mLiCheng = listDataBean.getItem();
                        }
                        boolean b1 = listDataBean.getName().equals("夜间服务费用");
                        if (b1) {
                            mYeJian = listDataBean.getItem();
                        }
                    }
                } else if (obj.optString("state").equals("0")) {
                    ToastUtil.show(obj.optString("return_data"));
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        // A valid token goes straight into the order request, and the progress
                        // dialog stays open until the -154 reply.
                        VisitorPasses(save_token);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -154) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                LogG.V(obj.toString());
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject obj_return = obj.optJSONObject("return_data");
                        String pay_fee = obj_return.optString("pay_fee");
                        String legwork_id = obj_return.optString("legwork_id");
                        // Payment opens only when both the fee and the order id are present, and
                        // then this screen finishes. A success reply missing either one only
                        // closes the progress dialog.
                        if (!TextUtils.isEmpty(pay_fee) && !TextUtils.isEmpty(legwork_id)) {
                            Intent intent = new Intent(context, OnlinePaymentRun.class);
                            intent.putExtra("jine", pay_fee);
                            intent.putExtra("legwork_id", legwork_id);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Futil.showErrorMessage(context,"网络错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Releases the route search created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 433) {
            if (data != null) {
                System.out.println("data==" + data);
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                // The picked contact URI is read for its _id, then the phone table is queried by
                // CONTACT_ID. When a contact has several numbers, the loop keeps the last one.
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                cursor.moveToFirst();
                String contacId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                try {
                    Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contacId}, null);
                    while (phone.moveToNext()) {
                        usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    etStartPhone.setText(usernumber);
                    phone.close();
                    cursor.close();
                } catch (RuntimeException e) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }
            }
        } else if (requestCode == 112 && resultCode == 114) {
            if (data != null) {
                mPoiInfoStart = data.getParcelableExtra("PoiInfo");
                tvStartAddress.setText(mPoiInfoStart.getPoiInfo().name + "-" + mPoiInfoStart.getPoiInfo().address);
                // A new purchase point is routed to the chosen delivery point or, if none is
                // chosen, to the intent location.
                PlanNode stNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                PlanNode enNode = null;
                if (mPoiInfoStop != null) {
                    enNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                } else {
                    enNode = PlanNode.withLocation(mPoiInfoBean.getPoiInfo().location);
                }
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            }
        } else if (requestCode == 113 && resultCode == 114) {
            if (data != null) {
                mPoiInfoStop = data.getParcelableExtra("PoiInfo");
                tvStopAddress.setText(mPoiInfoStop.getPoiInfo().name + "-" + mPoiInfoStop.getPoiInfo().address);
                // This local stopNode shadows the field of the same name, which only the
                // suggestion dialog sets. A new delivery point is routed only when a purchase
                // point exists.
                PlanNode stopNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                PlanNode fromNode = null;
                if (mPoiInfoStart != null) {
                    fromNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                    mSearch.walkingSearch(new WalkingRoutePlanOption().from(fromNode).to(stopNode));
                } else {
                    ToastUtil.show("请重新选择起点位置");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the price standard for leg_type 2 and for the city of the purchase point, or of the
     * intent location when none is chosen (always the case when called from onCreate). The -202
     * reply fills mLiCheng and mYeJian, and the map is kept in mMaps for the detail screen. Until
     * that reply arrives, a route is priced at the base fee only.
     */
    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            mMaps = new HashMap<>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            mMaps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            mMaps.put("leg_type", "2");
            if (mPoiInfoStart != null) {
                mMaps.put("city_name", mPoiInfoStart.getPoiInfo().city);
            } else {
                mMaps.put("city_name", mPoiInfoBean.getPoiInfo().city);
            }
            Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");
            System.out.println(mMaps.toString());
            Futil.xutils("https://api.example/", mMaps, mHandler, -202);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Set during a setdatePrice pass when a night tier covers the hour; only the first matching
     * tier counts.
     */
    private boolean mJia = false;

    /**
     * True while yejianPrice is included in mZongjia. The route callback and setdatePrice use it
     * to add or remove the surcharge exactly once.
     */
    private boolean mJiaguo = false;

    private List<PaoLeiXingBean.ReturnDataBean> mData = new ArrayList<>();

    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
    /**
     * Night surcharge of the last matched tier; it is reset to 0 when removed from the fee.
     */
    private double yejianPrice;
    private MyPopupWindowTime mMyPopupWindowTime;
    /**
     * True after a route with at least one line was priced, and false after an empty route result.
     */
    boolean can;
    /**
     * Hour window of the matched night tier, forwarded to the fee detail screen.
     */
    private int mStart;
    private int mEnd;

    /**
     * Nodes chosen from the ambiguity dialog. Once both are non-null, every further pick re-runs
     * the search with them.
     */
    PlanNode stopNode = null;
    PlanNode starNode = null;
    private boolean show;

    /**
     * Adds, swaps or removes the night surcharge in mZongjia for the given time, and does nothing
     * until the price standard has loaded. The hour is rounded up when the minutes are non-zero,
     * so 22:30 counts as 23. A tier matches when start ≤ hour ≤ end, so a tier whose start exceeds
     * its end can never match. Example: a tier 22–24 at 5 with a fee of 10 at 22:30 gives hour 23,
     * which matches, so the fee becomes 15. Picking 10:00 later finds no tier and takes the 5 off
     * again.
     */
    public void setdatePrice(Date date) {
        if (mYeJian != null) {
            mJia = false;
            for (int i = 0; i < mYeJian.size(); i++) {
                JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
                String e = itemBean.getPrice();
                double v = Double.parseDouble(e);
                int start = itemBean.getStart();

                int end = itemBean.getEnd();
                int hours = date.getHours();
                int minutes = date.getMinutes();
                if (minutes > 0) {
                    hours = hours + 1;
                }
                if (hours >= start && hours <= end && !mJia) {
                    mJia = true;
                    // The matched window is saved under "jiab" as start+end followed by "b". When
                    // a saved value differs from this window's start+end, the surcharge is first
                    // taken off mZongjia, so the new tier's price replaces it.
                    String jia = SharedPreUtils.getString("jiab", "", context);
                    if (!TextUtils.isEmpty(jia)) {
                        if (!jia.equals("" + (start + end))) {
                            mZongjia = ArithUtil.sub(mZongjia, yejianPrice);
                            yejianPrice = 0;
                            mJiaguo = false;
                        }
                    }

                    yejianPrice = v;
                    mStart = start;
                    mEnd = end;
                    SharedPreUtils.putString("jiab", "" + (start + end) + "b", context);
                }
            }
            // After the loop the fee is brought in line with the result: the surcharge is added
            // once if a tier matched and it is not yet applied, and removed if no tier matched but
            // it was applied.
            if (mJia) {
                if (!mJiaguo) {
                    mZongjia = ArithUtil.add(mZongjia, yejianPrice);
                    mJiaguo = true;
                }
            } else {
                if (mJiaguo) {
                    mZongjia = ArithUtil.sub(mZongjia, yejianPrice);
                    yejianPrice = 0;
                    mJiaguo = false;
                }
            }
        }
    }

    /**
     * Requests the goods types for leg_type 3; the -203 reply refills mData and opens the picker.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("leg_type", "3");
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_item");
            System.out.println(map.toString());
            Futil.xutils("https://api.example/", map, mHandler, -203);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Builds the goods type popup once over mData. A confirmed row stores its item name in
     * GoodsType, which getData requires and the order sends as leg_item.
     */
    private void initPop() {
        if (goodsType == null) {
            goodsType = new PopupWindowGoodsType(context, mData);
            goodsType.setConfirm(new Views.OnClickListener() {
                @Override
                public void onClick(int pos) {
                    GoodsType = mData.get(pos).getItem_name();
                    tvGoodsType.setText(GoodsType);
                }
            });
        }
        goodsType.showPop(findViewById(R.id.llll_allRoot));
    }

}
