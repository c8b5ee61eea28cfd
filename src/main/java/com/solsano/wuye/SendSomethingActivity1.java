/*
 * Runs the send-an-item errand order screen. The user picks pickup and drop-off places, sender and
 * recipient phones, a pickup time and a goods type, and the screen prices the order and submits
 * it. Picking an address returns through onActivityResult, which starts a walking route search.
 * The walking callback prices the route distance with the mileage bands loaded by xutils1, then
 * setdatePrice adds any night fee for the pickup time. Price bands, goods types and submit replies
 * arrive on mHandler, keyed by the what code given to Futil.xutils; the order is posted only after
 * a save token arrives.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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
import com.solsano.util.PopupWindowGoodsType;
import com.solsano.util.PopupWindowThreeTime;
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
 * 送东西页面
 */
public class SendSomethingActivity1 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rrStartAddress;
    private TextView tvStartAddress;
    private RelativeLayout rrStopAddress;
    private TextView tvStopAddress;
    private RelativeLayout rrStartPhone;
    private EditText etStartPhone;//寄件人手机号
    private EditText etStopPhone;//收件人手机号
    private ImageView stopPhoneNext;
    private RelativeLayout rrPickUpTime;
    private TextView tvPickUpTime;
    private RelativeLayout rrGoodsType;
    private TextView tvGoodsType;
    private TextView tvHeatBao;
    private ImageView ivHeatBao;
    private TextView tvInsured;
    private ImageView ivInsured;
    private EditText etRemarks;
    private TextView tvMoney;
    private TextView tvGoPay;
    private Activity context;
    private TextView tvTitle;
    private TextView tvTitleAddress;
    private ImageView startPhoneMap;//联系人选择图片
    private TextView tv2;
    private String money = "10.00";
    private RelativeLayout rrStopPhone;
    /**
     * Empty means a picked contact's number goes to the sender field, and "stop_phone_next" means
     * the recipient field; it is set just before each contact picker launches.
     */
    private String  tag;//做标记的
    private String username;
    private String usernumber;
    /**
     * Read from the intent extra "flag", -1 if absent; values 1 and 2 select the title and icon
     * variants in initTextdata.
     */
    private int flag;
    /**
     * True while no address suggestion dialog is open; the walking callback opens a MyTransitDlg
     * only when it is true, and the dialog's dismiss listener sets it back.
     */
    private boolean show;
    private RoutePlanSearch mSearch;    // 搜索模块，也可去掉地图模块独立使用
    private BikingRouteLine mBikingRouteLine;
    private WalkingRouteLine mWalkingRouteLine;
    private DrivingRouteLine mDrivingRouteLine = null;
    private PoiInfoBean mPoiInfoStart;
    private PoiInfoBean mPoiInfoStop;
    /**
     * Length of the last route found, as returned by the route line; the walking callback divides
     * it by 1000 to get kilometers for pricing.
     */
    private double mDistance;
    /**
     * Mileage price bands from the -202 reply. Each item has a start and end in kilometers and a
     * per-kilometer price, and end 0 marks an open-ended band. Walking results are not priced
     * while this is null.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    /**
     * Night service fee bands from the same reply; start and end are hours of the day, both
     * inclusive, and the price is a flat amount.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
    private DecimalFormat mDf;
    /**
     * Running order total: base 10 plus mileage, plus v1 while mJiaguo is true.
     */
    private double mZongjia;
    /**
     * Route ends chosen in the suggestion dialog; a new walking search runs only once both are
     * set.
     */
    PlanNode stopNode = null;
    PlanNode starNode = null;
    /**
     * Copy of the place passed in the intent. It serves as the pickup point, the price city and
     * the route start until the user picks a start address.
     */
    private PoiInfoBean mPoiInfo;
    /**
     * Night fee currently counted in mZongjia, or 0; setdatePrice subtracts it when the pickup
     * time leaves its band or moves to another band.
     */
    private double  v1;
    /**
     * Set by setdatePrice when the time fell in a night band during the current call.
     */
    private boolean mJia = false;
    /**
     * True once v1 has been added to mZongjia, so repeated setdatePrice calls for the same band
     * add it only once.
     */
    private boolean mJiaguo = false;
    /**
     * Bounds of the night band last matched, passed on to the price detail screen.
     */
    private int mStart;
    private int mEnd;
    /**
     * Parameters of the last price-standard request, kept so the price detail screen receives
     * them.
     */
    private HashMap<String, String> mMaps;
    /**
     * True after a route search returned at least one line; false when none was found or the price
     * bands were not loaded yet.
     */
    boolean can;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_something);
        context = this;
        can= false;
        show  = true;
        // Two decimals with no grouping, e.g. 22.9 becomes "22.90"; the walking callback also
        // parses this text back to round the distance.
        mDf=new DecimalFormat("######0.00");
        initView();
        // Runs after initView because initTextdata writes into the views initView looks up.
        initData();
        // Price bands are requested at once so they are normally in place when the first route
        // returns; the request reads the city from mPoiInfo, which initData has just set.
        xutils1();
        addListener();
        //初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(final WalkingRouteResult walkingRouteResult) {
                // An ambiguous start or end returns suggestion lists instead of routes, so the
                // user must choose from them before any route, and so any price, exists.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    final SuggestAddrInfo suggestAddrInfo = walkingRouteResult.getSuggestAddrInfo();
                   final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final  List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    // Only the start suggestions open the dialog, and show keeps a second dialog
                    // from stacking on an open one.
                    if (suggestStartNode.size()>0&&show ) {
                        // A one-element array lets the anonymous listeners share and change the
                        // flag; it records whether the user tapped an item before the dialog
                        // closed.
                        final boolean[] chosen = {false};
                        final MyTransitDlg myTransitDlg = new MyTransitDlg(SendSomethingActivity1.this,
                                suggestStartNode,
                                0);
                        myTransitDlg.setOnDismissListener(new  DialogInterface.OnDismissListener(){
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Reset first, so a later ambiguous result can open a dialog again
                                // even after a cancel.
                                show  = true;
                                // Closing without a pick stops here and leaves both nodes as they
                                // are.
                                if (!chosen[0]) {
                                    return;
                                }
                                chosen[0] = false;
                                // After a pick, the same dialog reopens with the list still
                                // needed: end suggestions while stopNode is unset, start
                                // suggestions while starNode is unset.
                                if (stopNode==null) {
                                    myTransitDlg.setType(1,suggestEndNode);
                                    myTransitDlg.show();
                                }
                                if (starNode==null) {
                                    myTransitDlg.setType(0,suggestStartNode);
                                    myTransitDlg.show();
                                }

                            }
                        });

                        myTransitDlg.setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {
                            @Override
                            public void onItemClick(int position, int type) {
                                chosen[0] = true;
                                // 终点列表的点击要从终点建议中取
                                PoiInfo info = type == 1 ? suggestEndNode.get(position) : suggestStartNode.get(position);
                                // Type 0 is the start list and type 1 the end list, matching the
                                // setType calls in the dismiss listener.
                                if (type == 0) {
                                    LatLng l = info.location;
                                    starNode = PlanNode.withLocation(l);
                                }
                                if (type == 1) {
                                    LatLng l = info.location;
                                    stopNode = PlanNode.withLocation(l);
                                }
                                // With both ends fixed, a new walking search runs and its result
                                // comes back into this same callback.
                                if (starNode!=null&&stopNode!=null) {
                                    mSearch.walkingSearch(new WalkingRoutePlanOption().from(starNode).to(stopNode));
                                }
                            }
                        });
                        myTransitDlg.show();
                        show=false;
                    }
                } else {
                    // A null result or any other error ends here and leaves the current price
                    // unchanged.
                    if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    // Without mileage bands the distance cannot be priced, so the bands are
                    // requested again and this route is dropped; a later search prices it.
                    if (mLiCheng == null) {
                        can=false;
                        xutils1();
                        return;
                    }
                    List<WalkingRouteLine> walkingRouteLines = walkingRouteResult.getRouteLines();
                    if (walkingRouteLines.size()>0){
                       can=true;
                        // Only the first route line supplies the distance.
                        mWalkingRouteLine = walkingRouteLines.get(0);
                          mDistance = mWalkingRouteLine.getDistance();
                        //米转换为千米
                        double v = ArithUtil.div(mDistance, 1000);
                        // Rounds the kilometers to two decimals before the band comparisons, e.g.
                        // 7294 m gives 7.294 and then 7.29.
                        double v2 = Double.parseDouble(mDf.format(v));
                        // The total is rebuilt from scratch for each route: base 10 with no night
                        // fee counted, so setdatePrice below adds the fee afresh.
                        mZongjia = 10.00;
                        mJiaguo = false;
                        v1 = 0;
                        // Each band adds its share of the distance beyond 2 km. With bands 2–5 at
                        // 2 per km and 5–0 at 3 per km, 7.3 km passes the first band entirely and
                        // adds (5-2)*2=6; the open-ended second band adds (7.3-5)*3=6.9, for a
                        // total of 10+6+6.9=22.9.
                        for (int i = 0; i <mLiCheng.size() ; i++) {
                            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
                            int start = itemBean.getStart();
                            int end = itemBean.getEnd();
                            // Up to 2 km the base fee of 10 is the whole price.
                            if(v2<=2){
                                mZongjia = 10;
                            }else if (v2>start&&(v2<=end||end==0)&&start>=2){
                                double sub = ArithUtil.sub(v2, start);
                                double v1 = Double.parseDouble(itemBean.getPrice());
                                double mul = ArithUtil.mul(sub, v1);
                                mZongjia=ArithUtil.add(mZongjia, mul);
                            }else if(v2>end&&end>2) {
                                double sub = ArithUtil.sub(end, start);
                                double v1 = Double.parseDouble(itemBean.getPrice());
                                double mul = ArithUtil.mul(sub, v1);
                                mZongjia=ArithUtil.add(mZongjia, mul);
                            }
                        }
                        // The night fee depends on the pickup time: the current time for immediate
                        // pickup, otherwise the chosen time text, whose day prefix is matched as
                        // literal pattern text.
                        if (PickUpTime.equals("立即取货")){
                            Date date  = new Date();
                            setdatePrice(date);
                        }else {
                            // setdatePrice uses only the hours and minutes of the parsed Date. On
                            // a parse failure the night step is skipped and the mileage total
                            // stands.
                            SimpleDateFormat sdf=new SimpleDateFormat(PickUpTime.contains("今天")?"今天HH点mm分":"明天HH点mm分");
                            try {
                                setdatePrice(sdf.parse(PickUpTime));
                            } catch (ParseException e) {
                            }
                        }
                        String format = mDf.format(mZongjia);
                        setMoney(format);

                    }else {
                        can=false;
                        ToastUtil.show("未检测到两地距离");
                    }
                } }
            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}
            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                // Driving and biking results store their route line and distance and toast the
                // distance, but compute no price; the detail link prefers these lines over the
                // walking one when they are set.
                if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，开车未找到结果");
                }
                // An ambiguous driving result only fetches the suggestions and keeps the stored
                // route.
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    drivingRouteResult.getSuggestAddrInfo();
                } else {
                    List<DrivingRouteLine> drivingRouteLines = drivingRouteResult.getRouteLines();
                    int size = drivingRouteLines.size();
                    if (size>0){
                        can=true;
                        mDrivingRouteLine = drivingRouteLines.get(0);
                        mDistance = mDrivingRouteLine.getDistance();
                        ToastUtil.show(mDistance+"");
                    }else {
                        can=false;
                        ToastUtil.show("未检测到两地距离");
                    }
                }
            }
            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }
            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，骑行未找到结果");
                }
                // An ambiguous biking result only fetches the suggestions; otherwise the first
                // line's distance is stored.
                if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    bikingRouteResult.getSuggestAddrInfo();
                } else {
                    List<BikingRouteLine> bikingRouteLines = bikingRouteResult.getRouteLines();
                    int size = bikingRouteLines.size();
                    if (size>0){
                        can=true;
                    mBikingRouteLine = bikingRouteLines.get(0);
                    mDistance = mBikingRouteLine.getDistance();
                        ToastUtil.show(mDistance+"");
                    }else {
                        can=false;
                        ToastUtil.show("未检测到两地距离");
                    }
                }
            }
        });
    }
    /**
     * Sends every tappable form control to onClick; the price detail link gets its own listener in
     * initView.
     */
    private void addListener() {
        findViewById(R.id.back).setOnClickListener(this);
        rrStartAddress.setOnClickListener(this);
        rrStopAddress.setOnClickListener(this);
        rrStartPhone.setOnClickListener(this);
        stopPhoneNext.setOnClickListener(this);
        tvHeatBao.setOnClickListener(this);
        ivHeatBao.setOnClickListener(this);
        tvInsured.setOnClickListener(this);
        ivInsured.setOnClickListener(this);
        rrGoodsType.setOnClickListener(this);
        startPhoneMap.setOnClickListener(this);
        rrStopPhone.setOnClickListener(this);
        rrPickUpTime.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
    }
    /**
     * Reads the launch intent: the flag, and a PoiInfoBean under "PoiInfo" whose fields are copied
     * into a new mPoiInfo. The code expects that extra to be present.
     */
    private void initData() {
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean poiInfoBean = intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setPoiInfo(poiInfoBean.getPoiInfo());
        mPoiInfo.setPos(poiInfoBean.getPos());
        mPoiInfo.setLatLng(poiInfoBean.getLatLng());
        mPoiInfo.setHome(poiInfoBean.getHome());
        PoiInfo poiInfo = mPoiInfo.getPoiInfo();
        // Text fields are filled only when the bean carries a place.
        if (poiInfo != null) {
            initTextdata(poiInfo);
        }
    }
    /**
     * Sets the title, shows the start place as "name-address" and clears the drop-off field to its
     * hint. Flag 1 also sets the same icon on both contact buttons; other flag values leave the
     * views untouched.
     */
    private void initTextdata(PoiInfo poiInfo) {
        if (flag == 1) {
            tvTitle.setText("送东西");
            tvStartAddress.setText(poiInfo.name + "-" + poiInfo.address);
            tvStopAddress.setText("");
            tvStopAddress.setHint(R.string.tv_Choice);
            startPhoneMap.setImageResource(R.drawable.ptiocn_2x13);
            stopPhoneNext.setImageResource(R.drawable.ptiocn_2x13);
        } else if (flag == 2) {
            tvTitle.setText(R.string.send_something);
            tvStartAddress.setText(poiInfo.name + "-" + poiInfo.address);
            tvStopAddress.setText("");
            tvStopAddress.setHint(R.string.tv_Choice);
        }
    }
    private void initView() {
        TextView viewById = (TextView) findViewById(R.id.chankanxiangqing);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order biking, driving, walking. The walking line also carries a
                // JiaGeQuJianBean with the night fee, total, distance and night band bounds, plus
                // the price request map.
                if (mBikingRouteLine!=null){
                    Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
                    intent.putExtra("RouteLine",mBikingRouteLine);
                    startActivity(intent);
            }else if (mDrivingRouteLine!=null){
                    Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
                    intent.putExtra("RouteLine",mDrivingRouteLine);
                    startActivity(intent);
                }else if (mWalkingRouteLine!=null) {
                    Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
                    JiaGeQuJianBean bean  = new JiaGeQuJianBean();
                    bean.setYejianprice(v1);
                    bean.setPrice(mZongjia);
                    bean.setJuli(mDistance);
                    bean.setStart(mStart);
                    bean.setEnd(mEnd);
                    intent.putExtra("jiageBean",bean);
                    intent.putExtra("RouteLine",mWalkingRouteLine);
                    intent.putExtra("map",mMaps);
                    startActivity(intent);
            }else {
                    ToastUtil.show("请选择正确规划路线");
                }
            }
        });
        rrStartAddress = (RelativeLayout) findViewById(R.id.rr_start_address);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        rrStopAddress = (RelativeLayout) findViewById(R.id.rr_stop_address);
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);
        rrStartPhone = (RelativeLayout) findViewById(R.id.rr_start_phone);
        etStartPhone = (EditText) findViewById(R.id.et_start_phone);
        etStopPhone = (EditText) findViewById(R.id.et_stop_phone);
        stopPhoneNext = (ImageView) findViewById(R.id.stop_phone_next);
        rrPickUpTime = (RelativeLayout) findViewById(R.id.rr_Pick_up_time);
        tvPickUpTime = (TextView) findViewById(R.id.tv_Pick_up_time);
        rrGoodsType = (RelativeLayout) findViewById(R.id.rr_Goods_type);
        tvGoodsType = (TextView) findViewById(R.id.tv_Goods_type);
        tvHeatBao = (TextView) findViewById(R.id.tv_Heat_bao);
        ivHeatBao = (ImageView) findViewById(R.id.iv_Heat_bao);
        tvInsured = (TextView) findViewById(R.id.tv_Insured);
        ivInsured = (ImageView) findViewById(R.id.iv_Insured);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvGoPay = (TextView) findViewById(R.id.tv_goPay);
        tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        startPhoneMap = (ImageView) findViewById(R.id.start_phone_next);
        tv2 = (TextView) findViewById(R.id.tv_start_phone);
        rrStopPhone = (RelativeLayout) findViewById(R.id.rr_stop_phone);
        tvTitleAddress = (TextView) findViewById(R.id.tv_title_address);
        // mZongjia is still 0 here, so the money field shows "0.0" until a route is priced.
        setMoney(""+mZongjia);
    }
    /**
     * Handles JSON replies by what code: -10000 save token, -154 order submit, -202 price
     * standard, -203 goods types. Each branch treats state "1" as success.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // The order is posted only with a token, so a success leads straight into
                    // VisitorPasses.
                    if (object.getString("state").equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                /*快送提交*/
            } else if (msg.what == -154) {
                JSONObject object = (JSONObject) msg.obj;
                // The progress dialog shown in getData is closed whether or not the order
                // succeeded.
                dialog.dismiss();
                LogG.V(object.toString());
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        JSONObject object1 = object.optJSONObject("return_data");
                        String pay_fee = object1.optString("pay_fee");
                        String legwork_id = object1.optString("legwork_id");
                        // The payment screen opens only when the reply carries both the amount and
                        // the order id, and this screen finishes then; otherwise nothing more is
                        // shown.
                        if (!TextUtils.isEmpty(pay_fee) && !TextUtils.isEmpty(legwork_id)) {
                            Intent intent = new Intent(context, OnlinePaymentRun.class);
                            intent.putExtra("jine", pay_fee);
                            intent.putExtra("legwork_id", legwork_id);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Futil.showErrorMessage(context, "网络错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -202){
                JSONObject object = (JSONObject) msg.obj;
                if (object.optString("state").equals("1")){
                    // Lists are matched by name: the mileage fee list fills mLiCheng and the night
                    // service fee list fills mYeJian. Other lists are ignored, and a missing name
                    // keeps the earlier value.
                    JiaGeBean jiaGeBean  = JiaGeBean.objectFromData(object.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = jiaGeBean.getReturn_data().getList_data();
                    for (int i = 0; i <list_data.size() ; i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(i);
                        boolean equals = listDataBean.getName().equals("里程费");
                        if(equals){
                            mLiCheng = listDataBean.getItem();
                        }
                        boolean equals1 = listDataBean.getName().equals("夜间服务费用");
                        if (equals1){
                            mYeJian = listDataBean.getItem();
                        }
                    }
                }else if (object.optString("state").equals("0")){
                    ToastUtil.show(object.optString("return_data"));
                }
            }else if (msg.what == -203){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                if (object.optString("state").equals("1")){
                    PaoLeiXingBean paoLeiXingBean  = PaoLeiXingBean.objectFromData(object.toString());
                    List<PaoLeiXingBean.ReturnDataBean> return_data = paoLeiXingBean.getReturn_data();
                    // The same list object is cleared and refilled; initPop builds the popup with
                    // it only once, and the confirm callback reads it by position.
                    mData.clear();
                    mData.addAll(return_data);
                    initPop();
                }else if (object.optString("state").equals("0")){
                    ToastUtil.show(object.optString("return_data"));
                }
            }
            super.handleMessage(msg);
        }
    };
    private List<PaoLeiXingBean.ReturnDataBean> mData = new ArrayList<>();
/*
* 网络
* */
    public void xutils(){
        // Requests the goods type list for leg type 2; the reply arrives as message -203 and opens
        // the picker.
        if (Futil.isNetworkConnected()){
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("leg_type","2");
            Encrypt.setMap(maps,"ml_api","legwork","legwork_item");
            Futil.xutils( "https://api.legwork.example/", maps, mHandler,-203);
        }else{
            ToastUtil.show("无网络");
        }
    }
    public void xutils1(){
        // Requests the price standard for leg type 2 in the chosen start address's city, falling
        // back to the intent's place. The reply arrives as message -202, and the map stays in
        // mMaps for the price detail screen.
        if (Futil.isNetworkConnected()){
            mMaps = new HashMap<>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id","",context));
            mMaps.put("session_key",SharedPreUtils.getString("session_key","",context));
            mMaps.put("leg_type","2");
            if (mPoiInfoStart!=null) {
                mMaps.put("city_name", mPoiInfoStart.getPoiInfo().city);
            }else {
                mMaps.put("city_name", mPoiInfo.getPoiInfo().city);
            }
            Encrypt.setMap(mMaps,"ml_api","legwork","price_stand");
            Futil.xutils( "https://api.legwork.example/", mMaps, mHandler,-202);
        }else{
            ToastUtil.show("无网络");
        }
    }
    private  void setMoney(String money){
       // VisitorPasses later submits this text as the pay fee, so it should hold the formatted
       // total.
       tvMoney.setText(money);
    }
    @Override
    public void onClick(View v) {
        // The text and the icon of each toggle run the same code, so the icon's selected state and
        // its Y/N flag stay in step.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // All contact picks use request code 433; tag decides which phone field receives the
            // number.
            case R.id.rr_stop_phone :
                tag = "stop_phone_next";
                Intent intent17 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent17,433);
                break;
            case R.id.start_phone_next:
                tag = "";
                Intent intent18 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent18,433);
                break;
            case R.id.tv_goPay:
                getData();
                break;
            // The address picker opens on the current start, or on the intent's place before any
            // pick; onActivityResult handles its result 114 under request 112.
            case R.id.rr_start_address:
                if (mPoiInfoStart!=null){
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo",mPoiInfoStart);
                    startActivityForResult(intent,112);
                }else {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo",mPoiInfo);
                    startActivityForResult(intent,112);
                }
                break;
            case R.id.rr_stop_address:
                // Same as the start picker but with request 113, seeded with the current stop or
                // the intent's place.
                if (mPoiInfoStop!=null){
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo",mPoiInfoStop);
                    startActivityForResult(intent,113);
                }else {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo",mPoiInfo);
                    startActivityForResult(intent,113);
                }
                break;
            case R.id.rr_Pick_up_time:
                 setTime();
                break;
            case R.id.rr_Goods_type:
                xutils();
                // The loading dialog is shown only when online; xutils itself just shows a toast
                // when offline.
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
                break;
            case R.id.tv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box="N";}
                else {
                    ivHeatBao.setSelected(true);
                    is_heat_box="Y";}
                break;
            case R.id.iv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box="N";}
                else {
                    ivHeatBao.setSelected(true);
                    is_heat_box="Y";}
                break;
            case R.id.tv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured="N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured="Y";}
                break;
            case R.id.iv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured="N";}
                else {
                    ivInsured.setSelected(true);
                    is_insured="Y";}
                break;
            case R.id.rr_start_phone:
                tag = "";
                Intent intent19 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent19,433);
                break;
            case R.id.stop_phone_next:
                tag = "stop_phone_next";
                Intent intent22 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent22,433);
                break;
            default:
                break;
        }
    }
    private void getData() {
            // Checks the fields in order and reports only the first empty one. When all are filled
            // it asks for a save token, and the handler posts the order once the token arrives.
            if (TextUtils.isEmpty(tvStartAddress.getText().toString())) {
                Futil.showErrorMessage(context, "请填写取货地址");
            } else if (TextUtils.isEmpty(tvStopAddress.getText().toString())) {
                Futil.showErrorMessage(context, "请填写收货地址");
            } else if (TextUtils.isEmpty(etStartPhone.getText().toString())) {
                Futil.showErrorMessage(context, "请填写联系电话");
            } else if (TextUtils.isEmpty(etStopPhone.getText().toString())) {
                Futil.showErrorMessage(context, "请填写收货电话");
            } else if (TextUtils.isEmpty(GoodsType)) {
                Futil.showErrorMessage(context, "请选择物品类型");
            } else {
                getSave_Token(mHandler);
                dialog.show();
            }
    }
    /**
     * Set only by the goods type popup; while empty, getData blocks submission.
     */
    private String GoodsType;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new start address triggers a search and reprices only when a stop address exists;
        // otherwise the user is asked to choose one.
        if (requestCode==112&&resultCode==114){
            if (data!=null){
                mPoiInfoStart  = data.getParcelableExtra("PoiInfo");
                tvStartAddress.setText(mPoiInfoStart.getPoiInfo().name + "-" + mPoiInfoStart.getPoiInfo().address);
                PlanNode stNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                if (mPoiInfoStop!=null){
                    PlanNode enNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                    mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));}else {
                    ToastUtil.show("请选择结束地址");
                }
            }
        }else if (requestCode==113&&resultCode==114) {
            if (data!=null){
                mPoiInfoStop  = data.getParcelableExtra("PoiInfo");
                tvStopAddress.setText(mPoiInfoStop.getPoiInfo().name + "-" + mPoiInfoStop.getPoiInfo().address);
                String name = mPoiInfoStop.getPoiInfo().name;
                // A new stop address starts a search from the chosen start, or else from the
                // intent's place.
                PlanNode stopNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                PlanNode startNode;
                if (mPoiInfoStart!=null){
                    startNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                }else {
                    startNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
                }
                mSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(stopNode));
            }
        }  else if (requestCode==433&&data != null){
        System.out.println("data=="+data);
            Uri contactData = data.getData();
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(contactData, null, null, null, null);
        cursor.moveToFirst();
        username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        try {
            // Phone rows are selected by CONTACT_ID; a contact with no phone leaves usernumber at
            // its earlier value.
            Cursor phones = cr.query (ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,null, null);
            while (phones.moveToNext()) {
                usernumber = phones.getString(
                        phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                System.out.println("usernumber======"+usernumber);
            }
            if (TextUtils.isEmpty(tag)){
                etStartPhone.setText(usernumber);
            }else {
                etStopPhone.setText(usernumber);
            }
            phones.close();
            cursor.close();
        }catch (RuntimeException e){
            // A RuntimeException while reading phones is treated as a denied contacts permission;
            // one DialogPermission is created and reused for later failures.
            if (dialogPermission== null) {
                dialogPermission = new DialogPermission(context);
                dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }else {
                dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                dialogPermission.showDialog2();
            }
        }
    }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search instance created in onCreate.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
/*
* 网络
* */
    private  void VisitorPasses(String save_token) {
        // Posts the order with the save token, all fields under subd[...] keys; the reply comes
        // back as message -154.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "legwork", "legwork_sumbit");
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token", save_token);
            Community community = null;
            try {
                // City and community ids come from the first stored community record; an
                // SQLException is only logged.
                community = CommunitDao.getInstance(context).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            maps.put("subd[city_id]",community.getCity_id());
            maps.put("subd[community_id]",community.getCommunity_id());
            maps.put("subd[leg_type]","2");
            maps.put("subd[address_start]",tvStartAddress.getText().toString());
            // Start coordinates come from the chosen start or the intent's place; end coordinates
            // are sent only when a stop address was picked.
            if (mPoiInfoStart!=null) {
                maps.put("subd[start_lng]", mPoiInfoStart.getPoiInfo().location.longitude + "");
                maps.put("subd[start_lat]", mPoiInfoStart.getPoiInfo().location.latitude + "");
            }else {
                maps.put("subd[start_lng]", mPoiInfo.getPoiInfo().location.longitude + "");
                maps.put("subd[start_lat]", mPoiInfo.getPoiInfo().location.latitude + "");
            }
            maps.put("subd[address_end]",tvStopAddress.getText().toString());
            if (mPoiInfoStop!=null) {
                maps.put("subd[end_lng]", mPoiInfoStop.getPoiInfo().location.longitude + "");
                maps.put("subd[end_lat]", mPoiInfoStop.getPoiInfo().location.latitude + "");
            }
            maps.put("subd[tel_start]",etStartPhone.getText().toString());
            maps.put("subd[tel_end]",etStopPhone.getText().toString());
            maps.put("subd[legwork_time]",PickUpTime);
            // Goods price is sent as 0 with is_know_price set to N.
            maps.put("subd[good_price]","0");
            maps.put("subd[is_know_price]","N");
            maps.put("subd[leg_item]",GoodsType);
            maps.put("subd[is_insured]",is_insured);
            maps.put("subd[is_heat_box]",is_heat_box);
            maps.put("subd[remarks]",etRemarks.getText().toString());
            // The fee is taken from the displayed money text, so it reflects the last mileage and
            // night pricing.
            maps.put("subd[pay_fee]",tvMoney.getText().toString());
            Futil.xutils( "https://api.legwork.example/", maps, mHandler,-154);
        } else {
            ToastUtil.show("无网络");
        }
    }
    private PopupWindowGoodsType goodsType;
    private void initPop() {
        // Built once with mData and reused; each confirm stores the chosen item's name in
        // GoodsType and shows it.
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
    private PopupWindowThreeTime popupWindowThreeTime;
    /**
     * Pickup time text from the time popup; the default is the immediate option, which prices the
     * night fee with the current time.
     */
    private String PickUpTime = "立即取货";
    /**
     * Y/N flags submitted with the order, toggled in onClick.
     */
    private String is_insured = "N";
    private String is_heat_box = "N";
    private DialogPermission dialogPermission;
    /**
     * Opens the reusable time popup. Choosing a time reprices the night fee with setdatePrice and
     * refreshes the money text without a new route search.
     */
    private void setTime() {
        if (popupWindowThreeTime == null) {
            popupWindowThreeTime = new PopupWindowThreeTime(context);
            popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String str) {
                    PickUpTime = str;
                    tvPickUpTime.setText(PickUpTime);
                    if (!PickUpTime.equals("立即取货")){
                        String boo  = "明天HH点mm分";
                        if (str.contains("今天")){
                            boo="今天HH点mm分";
                        }
                        // The day prefix is matched as literal text, so a today-prefixed 19点30分
                        // parses to 19:30 on the epoch date; only the clock fields are used later.
                        SimpleDateFormat sdf=new SimpleDateFormat(boo);
                        try {
                            Date parse = sdf.parse(str);
                            setdatePrice(parse);
                            String format = mDf.format(mZongjia);
                            setMoney(format);
                        } catch (ParseException e) {
                        }

                    }else {
                        setdatePrice(new Date());
                        setMoney(mDf.format(mZongjia));
                    }
                }
            });
        }
        popupWindowThreeTime.showPop(findViewById(R.id.llll_allRoot));
    }

    /**
     * Applies the night fee for the given time to mZongjia and counts it at most once. With bands
     * 18–20 and 20–22, a time of 19:30 rounds up to hour 20 and matches 18–20 first; both ends are
     * inclusive and only the first matching band counts.
     */
    public void setdatePrice(Date value){
        if (mYeJian!=null) {
            mJia = false;
            for (int i = 0; i < mYeJian.size(); i++) {
                JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
                String price = itemBean.getPrice();
                double v1 = Double.parseDouble(price);
                int start = itemBean.getStart();
                int end = itemBean.getEnd();
                int hours = value.getHours();
                int minutes = value.getMinutes();
                // 不是整点时按下一个整点计算
                if (minutes>0) {
                    ++hours;
                }
                // mJia keeps later bands from matching once one has.
                if (hours >= start && hours <= end && !mJia){
                    mJia = true;
                    String jias = SharedPreUtils.getString("jias", "", context);
                    // The stored marker is built from the sum of the band bounds, e.g. 18 and 20
                    // give 38.
                    if (!TextUtils.isEmpty(jias)&&!jias.equals(start+end+"")){
                        //比如说突然从是时间是 18  20 之间突然跳到 20-22 之间
                        //所以要把之前加的  减去
                        mZongjia=ArithUtil.sub(mZongjia, this.v1);
                        this.v1=0;
                        mJiaguo=false;
                    }
                    this.v1=v1;
                    mStart = start;
                    mEnd = end;
                    SharedPreUtils.putString("jias",start+end+"s",context);
                }
            }
            // After the scan the total is adjusted: v1 is added once when a band matched, or a
            // previously added v1 is removed when none did. For example, 22.9 with a fee of 5
            // becomes 27.9, and returns to 22.9 when the time moves out of every night band.
            if (mJia) {
                if (!mJiaguo){mZongjia=ArithUtil.add(mZongjia, this.v1);
                mJiaguo=true;}
            }else if (mJiaguo) {
                mZongjia=ArithUtil.sub(mZongjia, this.v1);
                v1=0;
                mJiaguo=false;
            }
        }

    }

}
