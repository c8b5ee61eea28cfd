/*
 * Runs the order screen for a queueing errand, where the user picks a queue type, a place, a start
 * time, a duration, a contact phone and a reason, sees a price and submits an order. On creation
 * it starts a walking route search and requests the city's price rules; the response arrives in
 * mHandler as what -202 and sets the base price plus the night-fee bands. Picking a start time
 * adds or removes a night surcharge through setdatePrice, and picking a duration adds a per-step
 * fee. Submitting first fetches a save token (-10000) and then posts the order in VisitorPasses
 * (-154), which opens payment on success.
 */
package com.solsano.wuye;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solsano.adapter.Recycler;
import com.solsano.adapter.SelectAddressActivity;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.XuanXiangBean;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.map.MyTransitDlg;
import com.solsano.paotui.activity.OnlinePaymentRun;
import com.solsano.paotui.activity.ShiJianTuiJiaGeActivity;
import com.solsano.paotui.bean.JiaGeBean;
import com.solsano.paotui.bean.JiaGeQuJianBean;
import com.solsano.paotui.bean.PoiInfoBean;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.MyPopupWindowPaiTime;
import com.solsano.util.MyPopupWindowTime;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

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

public class LineUpActivity extends AppCompatActivity implements Recycler.SetclickLissenr, View.OnClickListener {

    /**
     * Keeps a second ambiguous-address dialog from opening: cleared when the dialog is shown, set
     * again when it is dismissed.
     */
    private boolean show;

    /**
     * Queue-type options shown in the grid; exactly one has its flag set, starting with the first,
     * and listent keeps it that way.
     */
    private List<XuanXiangBean> mXuanXiangBeens;
    private RecyclerView mXuanXiang;
    private Recycler mAdapter;
    private Context mContext;
    private MyDialog dialog;
    /**
     * Request parameters of the price-rule call, also passed to the price detail screen; stays
     * null if xutils1 found no network.
     */
    private HashMap<String, String> mMaps;
    private String usernumber;
    private EditText mEtPhone;
    private ImageView mPhone;
    private PoiInfoBean mPoiInfo;
    private TextView mAddress;
    private TextView mMoney;
    private SimpleDateFormat mSdf;
    private TextView mPaiDuiShiJian;
    /**
     * Hours and minutes of the chosen duration, added to the start time in VisitorPasses to build
     * the end of the order's time range.
     */
    private int mHour;
    private int mMinute;
    /**
     * Text of the chosen start time; the empty string set in onCreate means "not chosen yet",
     * which getData tests.
     */
    private String PickUpTime;
    /**
     * Text of the chosen duration; empty means not chosen, as tested in getData.
     */
    private String mS;
    private TextView mPaiDuiShiChang;
    /**
     * Chosen duration in whole minutes (hours × 60 + minutes), used to pick a price band and sent
     * to the detail screen.
     */
    private double mMPaitime;
    /**
     * Pattern "######0.00" always prints two decimals and at least one integer digit, e.g. 12.5
     * becomes "12.50" and 0.0 becomes "0.00".
     */
    private DecimalFormat mDf;
    /**
     * Total shown after a duration is picked: base price (with any night surcharge) plus mDouble;
     * reset to 0 on each duration pick.
     */
    private double mAdd;
    private RoutePlanSearch mSearch;
    private int mDistance;
    /**
     * Set true only when a walking search returns at least one route line, false when it returns
     * none.
     */
    private boolean can;
    /**
     * First route line of the last successful walking search, handed to the price detail screen.
     */
    private WalkingRouteLine mWalkingRouteLine;
    /**
     * Hour band (start and end) of the night-fee item last matched by setdatePrice, passed to the
     * detail screen.
     */
    private int mEnd;
    private int mStart;
    /**
     * Duration minus 60 minutes, the minutes that are charged per step in the non-base bands of
     * setPaiTime.
     */
    private double mSub;
    private TextView mTv_Pai;
    private RelativeLayout mDiDian;
    private MyPopupWindowTime popupWindowThreeTime;
    private MyPopupWindowPaiTime popupWindowThreePaiTime;

    /**
     * Dispatches network replies by what code: -202 price rules, -10000 save token, -154 order
     * submission; msg.obj is the JSON reply in every case.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Price-rule reply: keeps the items of the list named 排队费用 as mLiCheng and of 夜间服务费用
            // as mYeJian, then takes the base price from the mLiCheng item whose tids contain 起步.
            if (msg.what == -202) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.optString("state").equals("1")) {
                    JiaGeBean objectFromData = JiaGeBean.objectFromData(jsonObject.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = objectFromData.getReturn_data().getList_data();
                    for (int i = 0; i < list_data.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(i);
                        boolean b = listDataBean.getName().equals("排队费用");
                        if (b) {
                            mLiCheng = listDataBean.getItem();
                        }
                        boolean b2 = listDataBean.getName().equals("夜间服务费用");
                        if (b2) {
                            mYeJian = listDataBean.getItem();
                        }
                    }
                    // If several items contain 起步, the last one's price wins, since each match
                    // overwrites mZongjia.
                    for (int i = 0; i < mLiCheng.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
                        boolean b1 = itemBean.getTids().contains("起步");
                        if (b1) {
                            String price = itemBean.getPrice();
                            double v = Double.parseDouble(price);
                            mZongjia = v;
                        }
                    }
                    String format = mDf.format(mZongjia);
                    setMoney(format);

                } else if (jsonObject.optString("state").equals("0")) {
                    ToastUtil.show(jsonObject.optString("return_data"));
                }
            } else if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -154) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                LogG.V(jsonObject.toString());
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject transmit_data = jsonObject.optJSONObject("return_data");
                        String pay_fee = transmit_data.optString("pay_fee");
                        String legwork_id = transmit_data.optString("legwork_id");
                        if (!TextUtils.isEmpty(pay_fee)) {
                            if (!TextUtils.isEmpty(legwork_id)) {
                                Intent intent = new Intent(mContext, OnlinePaymentRun.class);
                                intent.putExtra("jine", pay_fee);
                                intent.putExtra("legwork_id", legwork_id);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Futil.showErrorMessage(mContext, "网络错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Reason text the user must fill; sent as the order's remarks.
     */
    private EditText mPaiBei;
    /**
     * Night surcharge currently tracked for the chosen time; it is part of mZongjia exactly while
     * mJiaguo is true.
     */
    private double v1;
    /**
     * Night-fee items (hour band plus price) from the price reply; null until that reply arrives,
     * and setTime ignores picks until then.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
    /**
     * Queue-fee items (minute bands plus price) from the price reply; null until then, and
     * setPaiTime ignores picks until it is set.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    /**
     * Base price: the 起步 item's price, plus v1 while a night surcharge is applied.
     */
    private double mZongjia;
    private DialogPermission dialogPermission;
    /**
     * True when the last date checked by setdatePrice fell inside some night band.
     */
    private boolean mJia;
    /**
     * True when v1 has been added into mZongjia; keeps the surcharge from being added or removed
     * twice.
     */
    private boolean mJiaguo;
    /**
     * Duration fee beyond the base price; kept between picks so setdatePrice can show base plus
     * this fee.
     */
    private double mDouble;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused text field visible by shifting the window instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_line_up);

        mContext = this;
        // Pattern is replaced by applyPattern in setTime before any parse or format, so
        // VisitorPasses parses PickUpTime with the same pattern that produced or read it.
        mSdf = new SimpleDateFormat();
        dialog = DialogUtils.GetDialog(mContext);
        PickUpTime = "";
        mS = "";
        mDf = new DecimalFormat("######0.00");
        can = false;
        show = true;

        // 检索实例
        mSearch = RoutePlanSearch.newInstance();
        //设置步行线路规划监听器
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // Ambiguous address: the user picks suggested start and end points in
                // MyTransitDlg; once both nodes are set the search runs again with them.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    SuggestAddrInfo suggestAddrInfo = walkingRouteResult.getSuggestAddrInfo();
                    final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    if (suggestStartNode.size() > 0) {
                        if (show) {
                            // Array so the listener classes can write it; records that an item was
                            // tapped before the dialog closed.
                            final boolean[] chosen = {false};
                            final MyTransitDlg myTransitDlg = new MyTransitDlg(mContext,
                                    suggestStartNode, 0);

                            myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    show = true;
                                    // Closing without a choice ends the flow; after a choice the
                                    // same dialog reopens for whichever node is still null, end
                                    // first.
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
                                public void onItemClick(int position, int type) {
                                    chosen[0] = true;
                                    // type 1 picks from the end-point list, type 0 from the
                                    // start-point list.
                                    PoiInfo poiInfo = (type == 1 ? suggestEndNode : suggestStartNode).get(position);
                                    if (type == 0) {
                                        LatLng location = poiInfo.location;
                                        starNode = PlanNode.withLocation(location);
                                    }
                                    if (type == 1) {
                                        LatLng location = poiInfo.location;
                                        stopNode = PlanNode.withLocation(location);
                                    }
                                    if ((starNode != null) && (stopNode != null)) {
                                        mSearch.walkingSearch((new WalkingRoutePlanOption())
                                                .from(starNode).to(stopNode));
                                    }

                                }
                            });
                            myTransitDlg.show();
                            show = false;
                        }
                    }
                } else {
                    if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();

                    int size = routeLines.size();
                    // Only the first route line is kept; its distance goes into mDistance.
                    if (size > 0) {
                        can = true;
                        mWalkingRouteLine = routeLines.get(0);
                        mDistance = mWalkingRouteLine.getDistance();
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

        // initView must run before initData, because initData writes the address text into the
        // view that initView looks up.
        initView();
        initData();
        mAddress.setText(mPoiInfo.getPoiInfo().name + "-" + mPoiInfo.getPoiInfo().address);
        // Start and end of the search are the same place, the chosen location.
        PlanNode stNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
        PlanNode enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        // Needs mPoiInfo from initData, since the request sends the place's city name.
        xutils1();


    }


    /**
     * Builds and posts the order with the token from the -10000 reply; the reply comes back as
     * -154. Start and end address, coordinates and phone all use the single place and phone
     * entered on this screen.
     */
    private void VisitorPasses(String save_token) {
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "legwork", "legwork_sumbit");
            String member_id = SharedPreUtils.getString("member_id", "", mContext);
            maps.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", mContext);
            maps.put("session_key", session_key);
            maps.put("save_token", save_token);
            Community community = null;
            try {
                // Uses the first stored community for the city and community ids.
                community = CommunitDao.getInstance(mContext).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            String city_id = community.getCity_id();
            maps.put("subd[city_id]", city_id);
            String community_id = community.getCommunity_id();
            maps.put("subd[community_id]", community_id);
            // The order type sent here is "4", while the price request in xutils1 uses "1".
            maps.put("subd[leg_type]", "4");
            maps.put("subd[address_start]", mAddress.getText().toString());
            if (mPoiInfo != null) {
                maps.put("subd[start_lng]", mPoiInfo.getPoiInfo().location.longitude + "");
                maps.put("subd[start_lat]", mPoiInfo.getPoiInfo().location.latitude + "");
            }

            maps.put("subd[address_end]", mAddress.getText().toString());
            if (mPoiInfo != null) {
                maps.put("subd[end_lng]", mPoiInfo.getPoiInfo().location.longitude + "");
                maps.put("subd[end_lat]", mPoiInfo.getPoiInfo().location.latitude + "");
            }
            maps.put("subd[tel_start]", mEtPhone.getText().toString());
            maps.put("subd[tel_end]", mEtPhone.getText().toString());
            String s = "";
            // End time = start time plus chosen duration; Date's setters roll over, so "今天14点30分"
            // plus 1 h 45 min gives 15:75, which is stored as 16:15 and printed "今天16点15分". If
            // parsing fails, s stays empty and the range ends with "-".
            try {
                Date parse = mSdf.parse(PickUpTime);
                int hours = parse.getHours();
                int minutes = parse.getMinutes();
                parse.setHours(hours + mHour);
                parse.setMinutes(minutes + mMinute);
                s = mSdf.format(parse);

            } catch (ParseException e) {
            }

            maps.put("subd[legwork_time]", PickUpTime + "-" + s);
            maps.put("subd[good_price]", "0");
            maps.put("subd[is_know_price]", "N");
            maps.put("subd[leg_item]", "");
            maps.put("subd[is_insured]", "N");
            maps.put("subd[is_heat_box]", "N");
            maps.put("subd[remarks]", mPaiBei.getText().toString());
            // The fee sent is whatever the price text shows.
            maps.put("subd[pay_fee]", mMoney.getText().toString());

            LogG.V(maps.toString());
            Futil.xutils("https://api.service.example/", maps, mHandler, -154);
        } else {
            ToastUtil.show("无网络");
        }


    }

    /**
     * Adds or removes the night surcharge for the picked start time, then shows base plus duration
     * fee. A time with minutes is rounded up an hour (21:10 counts as 22) before band matching;
     * only the first matching band is used. Example: base 10, band 22–24 at 5, pick 22:30 → 15;
     * pick 14:00 afterwards → back to 10.
     */
    public void setdatePrice(Date date) {
        if (mYeJian != null) {
            mJia = false;
            for (int i = 0; i < mYeJian.size(); i++) {
                JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
                String price = itemBean.getPrice();
                // This local shadows the field; this.v1 below is the field.
                double v1 = Double.parseDouble(price);
                int start = itemBean.getStart();
                int end = itemBean.getEnd();
                int hours = date.getHours();
                int minutes = date.getMinutes();
                if (minutes > 0) {
                    hours += 1;
                }
                if (hours >= start && hours <= end) {
                    if (!mJia) {
                        mJia = true;
                        // The stored key is the band's start+end sum; when it differs from the
                        // matched band, the old surcharge is taken out first so the new one
                        // replaces it instead of stacking.
                        String jia = SharedPreUtils.getString("jiaL", "", mContext);
                        if (!TextUtils.isEmpty(jia)) {
                            if (!jia.equals((start + end) + "")) {
                                mZongjia = ArithUtil.sub(mZongjia, this.v1);
                                this.v1 = 0;
                                mJiaguo = false;
                            }
                        }
                        this.v1 = v1;
                        mStart = start;
                        mEnd = end;
                        SharedPreUtils.putString("jiaL", (start + end) + "", mContext);
                    }

                }
            }

            if (mJia) {
                if (!mJiaguo) {
                    mZongjia = ArithUtil.add(mZongjia, this.v1);
                    mJiaguo = true;
                }

            } else {
                if (mJiaguo) {
                    mZongjia = ArithUtil.sub(mZongjia, this.v1);
                    this.v1 = 0;
                    mJiaguo = false;
                }

            }
            double add = ArithUtil.add(mZongjia, mDouble);
            String format = mDf.format(add);
            setMoney(format);

        }

    }

    private void initData() {
        // The caller must supply a PoiInfoBean extra "PoiInfo"; its four values are copied into a
        // new bean owned by this screen.
        Intent intent = getIntent();
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean poiInfoBean = intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setPoiInfo(poiInfoBean.getPoiInfo());
        mPoiInfo.setPos(poiInfoBean.getPos());
        mPoiInfo.setLatLng(poiInfoBean.getLatLng());
        mPoiInfo.setHome(poiInfoBean.getHome());
        PoiInfo poiInfo = mPoiInfo.getPoiInfo();
        if (poiInfo != null) {
            initTextdata(poiInfo);
        }
    }

    private void initTextdata(PoiInfo poiInfo) {
        mAddress.setText(poiInfo.name + "-" + poiInfo.address);
    }


    private void initView() {
        mXuanXiangBeens = new ArrayList<>();
        XuanXiangBean xuanXiangBean = new XuanXiangBean();
        xuanXiangBean.setString("万能排队");
        xuanXiangBean.setBoolean(true);
        mXuanXiangBeens.add(xuanXiangBean);

        XuanXiangBean xuanXiangBean1 = new XuanXiangBean();
        xuanXiangBean1.setString("办事排队");
        xuanXiangBean1.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean1);

        XuanXiangBean xuanXiangBean2 = new XuanXiangBean();
        xuanXiangBean2.setString("医院排队");
        xuanXiangBean2.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean2);

        XuanXiangBean xuanXiangBean3 = new XuanXiangBean();
        xuanXiangBean3.setString("银行排队");
        xuanXiangBean3.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean3);

        XuanXiangBean xuanXiangBean4 = new XuanXiangBean();
        xuanXiangBean4.setString("餐厅占座");
        xuanXiangBean4.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean4);


        mXuanXiang = (RecyclerView) findViewById(R.id.xuanxiang);

        mAdapter = new Recycler(this, mXuanXiangBeens, this);
        mXuanXiang.setAdapter(mAdapter);
        // Three options per row, so the five queue types take two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mXuanXiang.setLayoutManager(gridLayoutManager);


        mPaiDuiShiJian = (TextView) findViewById(R.id.paiduishijian);
        mPaiDuiShiChang = (TextView) findViewById(R.id.paiduishijian1);

        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_time1).setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mMoney = (TextView) findViewById(R.id.tv_money);
        // Placeholder price until the price reply arrives; it parses as 0.0 if details are opened
        // early.
        setMoney("00.00");
        mAddress = (TextView) findViewById(R.id.address);
        mTv_Pai = (TextView) findViewById(R.id.tv_pai);
        mDiDian = (RelativeLayout) findViewById(R.id.didian);
        mDiDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectAddressActivity.class);
                intent.putExtra("PoiInfo", mPoiInfo);
                // A result code of 114 from this request brings back the new place, handled in
                // onActivityResult.
                startActivityForResult(intent, 112);
            }
        });

        mPhone = (ImageView) findViewById(R.id.chagePhone);
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent4 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Contact picker; its result reaches the non-112 branch of onActivityResult.
                startActivityForResult(intent4, 433);
            }
        });

        mEtPhone = (EditText) findViewById(R.id.et_phone);
        // Price detail screen: sends the night surcharge, the shown total, the duration in
        // minutes, the night band, the route line and the price request parameters.
        findViewById(R.id.chankanxiangqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShiJianTuiJiaGeActivity.class);
                JiaGeQuJianBean jiaGeQuJianBean = new JiaGeQuJianBean();
                jiaGeQuJianBean.setYejianprice(v1);
                String s = mMoney.getText().toString();
                double v2 = Double.parseDouble(s);
                jiaGeQuJianBean.setPrice(v2);
                jiaGeQuJianBean.setJuli(mMPaitime);
                jiaGeQuJianBean.setEnd(mEnd);
                jiaGeQuJianBean.setStart(mStart);
                intent.putExtra("jiageBean", jiaGeQuJianBean);
                intent.putExtra("RouteLine", mWalkingRouteLine);
                intent.putExtra("map", mMaps);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_goPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        mPaiBei = (EditText) findViewById(R.id.et_paidui);
    }


    /**
     * Checks reason, address, start time, duration and phone in that order; the first empty one
     * shows its message and stops. When all are filled, the token request starts and the progress
     * dialog opens.
     */
    private void getData() {

        boolean empty = TextUtils.isEmpty(mPaiBei.getText().toString());
        if (empty) {
            Futil.showErrorMessage(mContext, "请填写理由");
        } else {
            boolean empty1 = TextUtils.isEmpty(mAddress.getText().toString());
            if (empty1) {
                Futil.showErrorMessage(mContext, "请填写取货地址");
            } else {
                boolean empty2 = TextUtils.isEmpty(PickUpTime);
                if (empty2) {
                    Futil.showErrorMessage(mContext, "请选择排队时间");
                } else {
                    boolean empty3 = TextUtils.isEmpty(mS);
                    if (empty3) {
                        Futil.showErrorMessage(mContext, "请选择排队时长");
                    } else {
                        boolean empty4 = TextUtils.isEmpty(mEtPhone.getText().toString());
                        if (empty4) {
                            Futil.showErrorMessage(mContext, "请填写联系电话");
                        } else {
                            getSave_Token(mHandler);
                            dialog.show();
                        }
                    }
                }
            }
        }

    }

    /**
     * The parameter shadows the field; the reply is sent to it with what -10000.
     */
    public void getSave_Token(Handler mHandler) {
        String member_id = SharedPreUtils.getString("member_id", "", mContext);
        Encrypt.GetSaveToken(member_id, mHandler, -10000);
    }

    /**
     * Requests the city's price rules; the reply is handled as what -202 and fills mLiCheng,
     * mYeJian and the base price.
     */
    public void xutils1() {
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            mMaps = new HashMap<>();
            String member_id = SharedPreUtils.getString("member_id", "", mContext);
            mMaps.put("user_id", member_id);
            mMaps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            mMaps.put("leg_type", "1");
            mMaps.put("city_name", mPoiInfo.getPoiInfo().city);
            // Adds the API routing fields to the map before the request is posted.
            Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");
            System.out.println(mMaps.toString());
            Futil.xutils("https://api.service.example/", mMaps, mHandler, -202);
        } else {
            ToastUtil.show("无网络");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New place from SelectAddressActivity: the address text and walking search are refreshed,
        // but the price rules are not requested again.
        if (requestCode == 112 && resultCode == 114) {
            if (data != null) {
                mPoiInfo = data.getParcelableExtra("PoiInfo");
                mAddress.setText(mPoiInfo.getPoiInfo().name + "-" + mPoiInfo.getPoiInfo().address);
                PlanNode stNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
                PlanNode enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            }
        } else {
            // Any other request with data is read as a contact pick: the contact id from the
            // picked row is used to query its phone rows.
            if (data != null) {
                Uri data1 = data.getData();
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(data1,
                        null, null, null, null);
                cursor.moveToFirst();

                //获得联系人ID
                String number = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                try {

                    Cursor phone = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{number},
                            null);
                    // When a contact has several numbers, the last row read wins.
                    while (phone.moveToNext()) {
                        usernumber = phone.getString(
                                phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        );
                    }


                    mEtPhone.setText(usernumber);
                    phone.close();
                    cursor.close();

                } catch (RuntimeException e) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(mContext);
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }

                }

            }
        }
    }

    private void setMoney(String money) {
        mMoney.setText(money);
    }

    @Override
    public void listent(int pos) {
        for (int i = 0; i < mXuanXiangBeens.size(); i++) {
            XuanXiangBean xuanXiangBean = mXuanXiangBeens.get(i);
            if (pos == i) {
                xuanXiangBean.setBoolean(true);

            } else {
                xuanXiangBean.setBoolean(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        mTv_Pai.setText(mXuanXiangBeens.get(pos).getString());
    }

    /**
     * The popup and its listener are created once and reused; picks are ignored until mYeJian is
     * loaded.
     */
    private void setTime() {

        if (popupWindowThreeTime == null) {
            popupWindowThreeTime = new MyPopupWindowTime(mContext, "选择排队时间");
            popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String str) {
                    if (mYeJian != null) {
                        // 立即取货 uses the current time and writes it in the "今天HH点mm分" form so
                        // VisitorPasses can parse it back.
                        if (str.equals("立即取货")) {
                            Date date = new Date();
                            setdatePrice(date);
                            mSdf.applyPattern("今天HH点mm分");
                            String format = mSdf.format(new Date());
                            mPaiDuiShiJian.setText(format);
                            PickUpTime = format;
                        } else {
                            mPaiDuiShiJian.setText(str);
                            PickUpTime = str;
                            // The pattern is chosen by whether the text contains 今天, so the parse
                            // matches the text's day prefix; a parse failure asks the user to pick
                            // again.
                            String s1 = str.contains("今天") ? "今天HH点mm分" : "明天HH点mm分";
                            mSdf.applyPattern(s1);
                            try {
                                Date parse = mSdf.parse(str);
                                setdatePrice(parse);
                            } catch (ParseException e) {
                                ToastUtil.show("请重新选择时间");
                            }
                        }
                    }


                }
            });
        }
        popupWindowThreeTime.showPop(findViewById(R.id.activity_line_up));
    }

    /**
     * Prices the chosen duration against the queue-fee bands. A 起步 band matching the minutes adds
     * nothing beyond the base; another band with start < minutes ≤ end, or an open band (end 0)
     * past its start, adds (minutes − 60) / 30 × price. Example: 150 min at price 3 → 90 / 30 × 3
     * = 9, base 10 → 19.00.
     */
    private void setPaiTime() {

        if (popupWindowThreePaiTime == null) {
            popupWindowThreePaiTime = new MyPopupWindowPaiTime(mContext, "选择排队时长");
            popupWindowThreePaiTime.setOnClickListener(new MyPopupWindowPaiTime.onTimaClickListener() {
                @Override
                public void onClick(String time, int hourNum, int minuteNum) {
                    if (mLiCheng == null) {
                        return;
                    }
                    // If no band matches, mAdd stays 0 and "0.00" is shown, while mDouble keeps
                    // its previous value.
                    mAdd = 0;

                    mHour = hourNum;
                    mMinute = minuteNum;
                    mS = time;
                    mPaiDuiShiChang.setText(time);
                    double mul = ArithUtil.mul(hourNum, 60);
                    mMPaitime = ArithUtil.add(mul, minuteNum);
                    // All bands are checked; a later match overwrites an earlier one's mDouble and
                    // mAdd.
                    for (int i = 0; i < mLiCheng.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
                        int start = itemBean.getStart();
                        int end = itemBean.getEnd();
                        boolean b1 = itemBean.getTids().contains("起步");
                        if (b1) {
                            if (mMPaitime > start) {
                                if (mMPaitime <= end) {
                                    String price = itemBean.getPrice();
                                    double v = Double.parseDouble(price);
                                    mDouble = 0;
                                    mAdd = ArithUtil.add(mZongjia, mDouble);
                                }
                            }
                        } else if (mMPaitime > start && mMPaitime <= end) {
                            String price = itemBean.getPrice();
                            mSub = ArithUtil.sub(mMPaitime, 60);
                            double v = Double.parseDouble(price);
                            double div = ArithUtil.div(mSub, 30);
                            mDouble = ArithUtil.mul(div, v);
                            mAdd = ArithUtil.add(mZongjia, mDouble);
                        } else if (mMPaitime > start && end == 0) {
                            String price = itemBean.getPrice();
                            double v = Double.parseDouble(price);
                            mSub = ArithUtil.sub(mMPaitime, 60);
                            double div = ArithUtil.div(mSub, 30);
                            mDouble = ArithUtil.mul(div, v);
                            mAdd = ArithUtil.add(mZongjia, mDouble);
                        }
                    }

                    String format = mDf.format(mAdd);
                    setMoney(format);


                }
            });
        }
        popupWindowThreePaiTime.showPop(findViewById(R.id.activity_line_up));
    }

    /**
     * Points picked in the ambiguous-address dialog; null means still to be chosen, and both must
     * be set before the search repeats.
     */
    PlanNode stopNode = null;
    PlanNode starNode = null;


    /**
     * Opens the start-time popup for rl_time and the duration popup for rl_time1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_time:
                setTime();
                break;
            case R.id.rl_time1:
                setPaiTime();
                break;
        }
    }
}
