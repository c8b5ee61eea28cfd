/*
 * Runs the screen where a user fills in an errand order between a pickup and a drop-off place,
 * prices it from the route length, and submits it for payment. The launching intent supplies one
 * preset place; choosing the other place in SelectAddressActivity starts a Baidu walking route
 * search, and the walking callback prices that route with the tier table the handler stored under
 * code -202. setdatePrice then adds or removes a night surcharge. Pressing pay checks the form and
 * fetches a save token. The handler's -10000 branch hands that token to VisitorPasses, and its
 * -154 branch opens OnlinePaymentRun. mZongjia, nightServicePrice and the flags mJia and mJiaguo
 * hold the running price that these steps all read and change.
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

public class TakeThingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Row layouts act as click targets. Each row's listener is registered in addListener, and
     * onClick tells the rows apart by view id.
     */
    private RelativeLayout rrStartAddress, rrStopAddress, rrStartPhone,
            rrStopPhone, rrPickUpTime, rrGoodsType;// 各种布局
    private TextView tvStartAddress, tvStopAddress, tvPickUpTime, tvGoodsType,
            tvHeatBao, tvInsured, tvMoney, tvGoPay, tvTitle, tv2;
    /**
     * mPoiInfo is the place copied from the launching intent. mPoiInfoStart and mPoiInfoStop stay
     * null until the user picks a start or stop place (request codes 112 and 113). Until then,
     * code that needs that end of the trip falls back to mPoiInfo.
     */
    private PoiInfoBean mPoiInfo, mPoiInfoStart, mPoiInfoStop;

    private Activity context;
    private EditText etStartPhone, etStopPhone, etRemarks;
    private ImageView startPhoneMap, ivHeatBao, ivInsured, stopPhoneNext;// 地图选择联系人
    /**
     * Launch mode read from the intent extra "flag". With 1 the preset place is the destination,
     * with 2 it is the start, and with the default -1 the address texts are left as laid out.
     */
    private int flag;
    private String money = "10.00";
    /**
     * tag decides which phone box a picked contact fills: empty means the start phone,
     * "stop_phone_next" means the stop phone.
     */
    private String username, usernumber, tag;
    private TextView tvTitleAddress;
    /**
     * Set to true only when the last route callback yielded a usable route, and to false
     * otherwise.
     */
    boolean can;
    private WalkingRouteLine mWalkingRouteLine;// 步行
    private BikingRouteLine mBikingRouteLine;// 骑行
    private RoutePlanSearch mSearch;
    PlanNode stopNode = null;
    PlanNode starNode = null;
    /**
     * While false, a suggestion dialog is already open, so a second ambiguous walking result does
     * not stack another one. The dialog's dismiss listener sets it back to true.
     */
    private boolean show;
    /**
     * Route length in meters as returned by getDistance. The pricing code divides it by 1000 to
     * get kilometers.
     */
    private double mDistance;
    /**
     * Tiered distance price items taken from the price-table entry named for mileage fees. Stays
     * null until the -202 reply arrives.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    private DrivingRouteLine mDrivingRouteLine = null;
    private DecimalFormat mDf;
    /**
     * Running order total. It is 0 until a walking route is priced and then starts from a base of
     * 10. setdatePrice adds or removes the night surcharge on top.
     */
    private double mZongjia;
    /**
     * Parameters of the last price-table request. The map is kept so the detail button can pass it
     * on to PaoTuiJiaGeActivity.
     */
    private HashMap<String, String> mMaps;
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;//夜间服务费用
    private double nightServicePrice;//夜间加价
    /**
     * Hour bounds of the night band that last matched in setdatePrice. They are sent to the price
     * detail screen.
     */
    private int mStart;
    private int mEnd;
    /**
     * mJia is true when some night band matched the time checked in the current setdatePrice pass.
     * mJiaguo is true while nightServicePrice is included in mZongjia. mJiaguo is what stops the
     * surcharge from being added twice.
     */
    private boolean mJia = false;
    private boolean mJiaguo = false;
    private PopupWindowThreeTime popupWindowThreeTime;
    /**
     * Defaults to the immediate-pickup label. The walking callback compares against that exact
     * text to decide whether to check the surcharge against the current time.
     */
    private String PickUpTime = "立即取货";
    private PopupWindowGoodsType goodsType;
    private List<PaoLeiXingBean.ReturnDataBean> mData;
    /**
     * Stays null until a goods type is picked from the popup. getData refuses to submit while it
     * is empty.
     */
    private String GoodsType;
    /**
     * Sent as subd[is_insured] and subd[is_heat_box]. The onClick toggles keep them at "Y" or "N",
     * in step with the icon's selected state.
     */
    private String is_insured = "N";
    private String is_heat_box = "N";
    private DialogPermission dialogPermission;
    /**
     * Handles every server reply on the main thread, told apart by msg.what: -10000 for the save
     * token, -154 for order submission, -202 for the price table, -203 for goods types. Each
     * branch expects msg.obj to be the parsed JSONObject.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // A state of "1" means success. The progress dialog stays open here because
                    // the submit request that follows dismisses it in its own -154 branch.
                    if (object.getString("state").equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        // Any other state ends the pay flow here, so the dialog is closed and the
                        // server's return_data text is shown.
                        dialog.dismiss();
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what==-154){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                LogG.V(object.toString());
               try {
                   if (object.getString("state").equals("1")){
                       JSONObject object1 = object.optJSONObject("return_data");
                       String jine = object1.optString("pay_fee");
                       String legwork_id = object1.optString("legwork_id");
                       // Payment opens only when the reply has both the amount and the order id.
                       // If either is empty, the screen simply stays as it is with the dialog
                       // closed.
                       if (!TextUtils.isEmpty(jine)&&!TextUtils.isEmpty(legwork_id)){
                           Intent intent=new Intent(context,OnlinePaymentRun.class);
                           intent.putExtra("jine",jine);
                           intent.putExtra("legwork_id",legwork_id);
                           startActivity(intent);
                           // Closing this screen after starting payment keeps the back button from
                           // returning to a form that has already been submitted.
                           finish();
                       }
                   }
                   else {
                       Futil.showErrorMessage(context,"网络错误！");
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
            }

            else if (msg.what==-202){
                JSONObject object = (JSONObject) msg.obj;

                if (object.optString("state").equals("1")) {
                    JiaGeBean bean = JiaGeBean.objectFromData(object.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = bean.getReturn_data().getList_data();
                    // Scans every price group by its display name. A group named for mileage fees
                    // fills mLiCheng and one named for night service fills mYeJian. If a name
                    // appears more than once, the later group wins.
                    for (int i = 0; i < list_data.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(i);
                        boolean equals = listDataBean.getName().equals("里程费");
                        if (equals) {
                            mLiCheng = listDataBean.getItem();
                        }

                        boolean equals1 = listDataBean.getName().equals("夜间服务费用");
                        if (equals1) {
                            mYeJian = listDataBean.getItem();
                        }

                    }

                } else if (object.optString("state").equals("0")) {
                    ToastUtil.show(object.optString("return_data"));
                }
            }
            else if (msg.what==-203){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                if (object.optString("state").equals("1")) {
                    PaoLeiXingBean bean = PaoLeiXingBean.objectFromData(object.toString());
                    List<PaoLeiXingBean.ReturnDataBean> return_data = bean.getReturn_data();
                    // The list is refilled in place, so the popup built over mData in initPop
                    // still refers to the same list object.
                    mData.clear();
                    mData.addAll(return_data);
                    initPop();
                }else if (object.optString("state").equals("0")) {
                    ToastUtil.show(object.optString("return_data"));
                }
            }
            // Passes the message on to Handler's default handling once the branch that matches it
            // has run.
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here. initView binds the views that initData writes into. initData must fill
     * mPoiInfo before xutils1 reads its city for the price request. The route search listener is
     * registered last, and it only fires after an address is picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_things);
        context = this;
        can = false;
        show = true;
        // The two-decimal pattern is used both to round kilometers before pricing and to format
        // the total shown in tvMoney.
        mDf = new DecimalFormat("######0.00");
        initView();
        initData();
        xutils1();
        addListener();
        // mData is created here, before any goods-type reply can arrive, because those requests
        // start only when the goods row is clicked.
        mData=new ArrayList<>();

        // 初始化路径规划搜索
        mSearch = RoutePlanSearch.newInstance();
        // Only the walking callback computes a price. The driving and biking callbacks just store
        // the first route and its distance, and the transit, mass transit and indoor callbacks do
        // nothing.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                // An ambiguous address makes the SDK return candidate places instead of a route.
                // The user is shown the start candidates first. After each choice the dialog is
                // shown again for whichever node is still null, and the search reruns once both
                // starNode and stopNode are set.
                if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    SuggestAddrInfo suggestAddrInfo = walkingRouteResult
                            .getSuggestAddrInfo();
                    List<PoiInfo> suggestStartNode = suggestAddrInfo
                            .getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo
                            .getSuggestEndNode();
                    if (suggestStartNode.size() > 0 && show) {
                        // One-element array so the anonymous listeners can share a mutable flag.
                        // It records whether an item was clicked before the dialog closed, so a
                        // plain dismissal ends the flow without showing the dialog again.
                        final boolean[] chosen = {false};
                        final MyTransitDlg myTransitDlg = new MyTransitDlg(TakeThingsActivity.this,
                                suggestStartNode, 0);
                        myTransitDlg
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        show = true;
                                        if (!chosen[0]) {
                                            return;
                                        }
                                        chosen[0] = false;
                                        // Both checks run one after the other, so with both nodes
                                        // still null the dialog is switched to the start list
                                        // last. The end list is then asked for on the next
                                        // dismissal.
                                        if (stopNode == null) {
                                            myTransitDlg.setType(1,
                                                    suggestEndNode);
                                            myTransitDlg.show();

                                        }

                                        if (starNode == null) {
                                            myTransitDlg.setType(0,
                                                    suggestStartNode);
                                            myTransitDlg.show();
                                        }
                                    }
                                });
                        myTransitDlg
                                .setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {

                                    // type 0 picks from the start candidates and type 1 from the
                                    // end candidates. The chosen location fills the matching node.
                                    public void onItemClick(int position, int type) {
                                        chosen[0] = true;
                                        PoiInfo info = (type == 1 ? suggestEndNode : suggestStartNode)
                                                .get(position);

                                        if (type == 0) {

                                            LatLng location = info.location;
                                            starNode = PlanNode
                                                    .withLocation(location);
                                        }
                                        if (type == 1) {

                                            LatLng location = info.location;
                                            stopNode = PlanNode.withLocation(
                                                    location);
                                        }

                                        // starNode and stopNode are fields, so a node chosen in an
                                        // earlier dialog still counts. The search only reruns when
                                        // both ends are known.
                                        if (starNode != null && stopNode != null) {
                                            mSearch.walkingSearch((new WalkingRoutePlanOption()).from(starNode).to(stopNode));
                                        }

                                    }
                                });
                        myTransitDlg.show();
                        // Cleared after showing so another ambiguous result cannot open a second
                        // dialog until this one is dismissed.
                        show = false;
                    }

                } else {

                    if (walkingRouteResult == null
                            || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                    if (routeLines.size() > 0) {
                        // Without the tier table nothing can be priced. The table is requested
                        // again and the user has to trigger a new search after it arrives.
                        if (mLiCheng == null) {
                            can = false;
                            ToastUtil.show("价格信息加载中，请稍后重试");
                            xutils1();
                            return;
                        }
                        can = true;
                        mWalkingRouteLine = routeLines.get(0);
                        mDistance = mWalkingRouteLine.getDistance();
                        // Meters become kilometers rounded to two decimals. For example, 7345 m
                        // gives 7.345, which is formatted to "7.35" or "7.34" depending on
                        // DecimalFormat's rounding and then parsed back as the tier input.
                        double div1 = ArithUtil.div(mDistance, 1000.0);
                        double aDouble2 = Double.parseDouble(mDf.format(div1));
                        // Base fare of 10 before any tier is added. Trips up to 2 km stay at this
                        // base.
                        mZongjia = 10;
                        // Each tier adds what lies within it. A tier the distance ends inside adds
                        // (km - start) * price, and end 0 means it has no upper limit. A tier
                        // wholly passed adds (end - start) * price, but only when end > 2. Example
                        // with tiers {2,5,2.0} and {5,0,3.0} at 7.3 km: the first tier is passed
                        // and adds 3*2.0 = 6, the second adds 2.3*3.0 = 6.9, so the total is 10 +
                        // 6 + 6.9 = 22.9.
                        for (int i = 0; i < mLiCheng.size(); i++) {
                            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
                            int start = itemBean.getStart();
                            int end = itemBean.getEnd();

                            if (aDouble2 <= 2) {
                                mZongjia = 10;
                            } else if (aDouble2 > start && (aDouble2 <= end || end == 0) && start >= 2) {
                                double v = ArithUtil.sub(aDouble2, start);
                                double aDouble = Double.parseDouble(itemBean.getPrice());
                                double mul = ArithUtil.mul(v, aDouble);
                                mZongjia = ArithUtil.add(mZongjia, mul);
                            } else if (aDouble2 > end && end > 2) {
                                double v = ArithUtil.sub(end, start);
                                double aDouble = Double.parseDouble(itemBean.getPrice());
                                double mul = ArithUtil.mul(v, aDouble);
                                mZongjia = ArithUtil.add(mZongjia, mul);
                            }
                        }
                            // mZongjia was just reset to the distance price, so a surcharge
                            // already marked as applied is put back. setdatePrice below sees
                            // mJiaguo already true and will not add it again.
                            if (mJiaguo) {
                                mZongjia = ArithUtil.add(mZongjia, nightServicePrice);
                            }
                            // For immediate pickup the surcharge is checked against the current
                            // time. For a scheduled time it was already set by the setTime
                            // callback and is only carried over by the line above.
                            if (PickUpTime.equals("立即取货")) {
                                Date date = new Date();
                                setdatePrice(date);
                            }
                            // The formatted total is what VisitorPasses later sends as pay_fee,
                            // because that method reads tvMoney's text.
                            String toString = mDf.format(mZongjia);
                            setMoney(toString);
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
            public void onGetDrivingRouteResult(
                    DrivingRouteResult drivingRouteResult) {

                if (drivingRouteResult == null
                        || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，未找到网络");
                }
                if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    SuggestAddrInfo suggestAddrInfo = drivingRouteResult
                            .getSuggestAddrInfo();

                } else {
                    // Only the first route is used. Its distance overwrites mDistance but not the
                    // price.
                    List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
                    int size = routeLines.size();
                    if (size > 0) {
                        can = true;
                        mDrivingRouteLine = routeLines.get(0);
                        mDistance = mDrivingRouteLine.getDistance();
                        ToastUtil.show(""+mDistance);

                    } else {
                        can = false;
                        ToastUtil.show("未检测到两地距离");
                    }

                }

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                if (bikingRouteResult == null
                        || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，骑行未找到结果");
                }
                if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

                    SuggestAddrInfo suggestAddrInfo = bikingRouteResult
                            .getSuggestAddrInfo();
                    return;
                } else {
                    // Like the driving case, this stores the first biking route and its distance
                    // and shows the distance without pricing it.
                    List<BikingRouteLine> routeLines = bikingRouteResult.getRouteLines();
                    int size = routeLines.size();
                    if (size > 0) {
                        can = true;
                        mBikingRouteLine =
                                routeLines.get(0);
                        mDistance = mBikingRouteLine.getDistance();
                        ToastUtil.show(""+mDistance);
                    } else {
                        can = false;
                        ToastUtil.show("未检测到两地距离");
                    }
                }
            }

        });
    }

    /**
     * Every clickable view here routes to this activity's onClick, which switches on the view id.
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

    private void initData() {
        Intent intent = getIntent();
        // The preset place comes as a parcelable PoiInfoBean. Its four fields are copied into a
        // fresh bean that the screen then owns.
        flag = intent.getIntExtra("flag", -1);
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean extra = intent.getParcelableExtra( "PoiInfo");
        mPoiInfo.setPoiInfo(extra.getPoiInfo());
        mPoiInfo.setPos(extra.getPos());
        mPoiInfo.setLatLng(extra.getLatLng());
        mPoiInfo.setHome(extra.getHome());
        PoiInfo poiInfo = mPoiInfo.getPoiInfo();
        // Address texts are filled only when the preset bean carries a PoiInfo.
        if (poiInfo!=null){
            initTextdata(poiInfo);
        }
    }

    private void initTextdata(PoiInfo poiInfo) {
        // In mode 1 the preset place fills the destination and the start is left for the user to
        // choose. The labels and icons switch to the "fetch something" wording.
        if (flag == 1) {
            tvTitle.setText("取东西");
            tvStopAddress.setText(poiInfo.name+"-"+poiInfo.address);
            tvStartAddress.setText("");
            tvStartAddress.setHint(R.string.tv_Choice);
            startPhoneMap.setImageResource(R.drawable.ptiocn_2x13);
            stopPhoneNext.setImageResource(R.drawable.ptiocn_2x13);
            tvTitleAddress.setText("取货地");
            tv2.setText("联系电话");
        } else if (flag == 2) {
            // In mode 2 the preset place is the start and the destination is left for the user to
            // choose.
            tvTitle.setText(R.string.send_something);
            tvStartAddress.setText(poiInfo.name+"-"+poiInfo.address);
            tvStopAddress.setText("");
            tvStopAddress.setHint(R.string.tv_Choice);
        }
    }

    private void initView() {
        // The detail button opens the price breakdown for the first route line it finds set,
        // checking biking, then driving, then walking. Only the walking case also sends the price
        // bean and the price-request parameters.
        TextView viewById = (TextView) findViewById(R.id.chankanxiangqing);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBikingRouteLine!=null){
                    Intent intent=new Intent(context,PaoTuiJiaGeActivity.class);
                    intent.putExtra("RouteLine",mBikingRouteLine);
                    startActivity(intent);
                }
                else if (mDrivingRouteLine!=null){
                   Intent intent=new Intent(context,PaoTuiJiaGeActivity.class);
                   intent.putExtra("RouteLine",mDrivingRouteLine);
                   startActivity(intent);
                }
               else if (mWalkingRouteLine!=null){
                    Intent intent=new Intent(context,PaoTuiJiaGeActivity.class);
                    JiaGeQuJianBean bean=new JiaGeQuJianBean();
                    // The bean carries the night surcharge, total, distance in meters and night
                    // band bounds that the walking pricing and setdatePrice last worked out.
                    bean.setYejianprice(nightServicePrice);
                    bean.setPrice(mZongjia);
                    bean.setJuli(mDistance);
                    bean.setEnd(mEnd);
                    bean.setStart(mStart);
                    intent.putExtra("jiageBean",bean);
                    intent.putExtra("RouteLine",mWalkingRouteLine);
                    intent.putExtra("map",mMaps);
                    startActivity(intent);
                }
                else {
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
        // mZongjia is still 0 here, so the price shows as "0.0" until a route is priced.
        setMoney(mZongjia+"");
    }

    /**
     * Requests the price table, and the reply arrives as -202. The city comes from the chosen
     * start place if there is one, otherwise from the preset place. Apart from onCreate, it is
     * called again when a walking route comes back before the table has loaded.
     */
    public void xutils1() {
        if (Futil.isNetworkConnected()){
            mMaps=new HashMap<>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id","",context));
            mMaps.put( "session_key",SharedPreUtils.getString("session_key","",context));
            mMaps.put( "leg_type","1");
            if (mPoiInfoStart!=null){
                mMaps.put( "city_name",mPoiInfoStart.getPoiInfo().city);
            }
            else {
                mMaps.put( "city_name",mPoiInfo.getPoiInfo().city);
            }
            // Encrypt.setMap receives the three request labels and the parameter map before the
            // request is sent to the api endpoint.
            Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");
            Futil.xutils("https://api.service.example/", mMaps, mHandler,-202);
        }
        else {
            ToastUtil.show("无网络");
        }

    }
    /**
     * Requests the list of goods types, and the reply arrives as -203. The progress dialog shown
     * by the caller is closed in that branch.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put( "session_key",SharedPreUtils.getString("session_key","",context));
            map.put( "leg_type","1");
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_item");
            Futil.xutils("https://api.service.example/", map, mHandler,-203);
        }
        else {
            ToastUtil.show("无网络");
        }

    }

    private void setMoney(String s) {
        tvMoney.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 基本功能
            case R.id.back:// 返回
                finish();
                break;
            // Each phone picker opens the system contacts list with request code 433, and tag
            // decides which box the chosen number goes into.
            case R.id.rr_stop_phone:
                tag = "stop_phone_next";
                Intent intent4 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent4, 433);
                break;
            case R.id.start_phone_next:
                tag = "";
                Intent intent5 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent5, 433);
                break;
            // Validates the form and, if every field is filled, starts the token and submit
            // requests.
            case R.id.tv_goPay:// 去支付
                getData();
                break;
            // Request 112 picks the start place. The picker opens on the last chosen start, or on
            // the preset place if none has been chosen.
            case R.id.rr_start_address:
                if (mPoiInfoStart!=null) {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo", mPoiInfoStart);
                    startActivityForResult(intent,112);
                }
                else {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo", mPoiInfo);
                    startActivityForResult(intent,112);
                }
                break;
            case R.id.rr_stop_address:
                if (mPoiInfoStop!=null) {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo", mPoiInfoStop);
                    startActivityForResult(intent, 113);
                }
                else {
                    Intent intent = new Intent(context, SelectAddressActivity.class);
                    intent.putExtra("PoiInfo", mPoiInfo);
                    startActivityForResult(intent, 113);
                }
                break;
            // Opens the time popup, whose callback updates PickUpTime and the night surcharge.
            case R.id.rr_Pick_up_time://取货时间
                setTime();
                break;
            case R.id.rr_Goods_type:
                xutils();

                // The dialog opens only when a request actually went out. With no network xutils
                // shows its own message and sends nothing.
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
                break;
            // The text and the icon toggle the same state. Each tap flips the icon's selected flag
            // and the matching "Y"/"N" value.
            case R.id.tv_Heat_bao:// 是否保温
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
            case R.id.tv_Insured:// 是否保险
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.iv_Insured:// 是否保险
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.rr_start_phone:
                tag = "";
                Intent intent2 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 433);
                break;
            case R.id.stop_phone_next:
                tag = "stop_phone_next";
                Intent intent3 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent3, 433);
                break;
            default:
                break;

        }

    }

    private void getData() {
        // Checks run in form order and only the first missing field is reported, so a user fixes
        // the fields one at a time.
        if (TextUtils.isEmpty(tvStartAddress.getText().toString())) {
            Futil.showErrorMessage(context, "请填写取货地址");
            return;
        } else if (TextUtils.isEmpty(tvStopAddress.getText().toString())) {
            Futil.showErrorMessage(context, "请填写收货地址");
            return;
        } else if (TextUtils.isEmpty(etStartPhone.getText().toString())) {
            Futil.showErrorMessage(context, "请填写联系电话");
            return;
        } else if (TextUtils.isEmpty(etStopPhone.getText().toString())) {
            Futil.showErrorMessage(context, "请填写收货电话");
            return;
        } else if (TextUtils.isEmpty(GoodsType)) {
            Futil.showErrorMessage(context, "请选择物品类型");
            return;
        }
        // The save token reply comes back as -10000, and that branch goes on to VisitorPasses.
        getSave_Token(mHandler);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectAddressActivity returns result code 114 when a place is chosen. Other result codes
        // leave the start place unchanged.
        if (requestCode==112&&resultCode==114){
            if (data!=null){
                mPoiInfoStart = data.getParcelableExtra("PoiInfo");
                tvStartAddress.setText(mPoiInfoStart.getPoiInfo().name
                        +"-"+mPoiInfoStart.getPoiInfo().address);
                // The new start is routed to the chosen stop if there is one, otherwise to the
                // preset place, which in mode 1 is the destination.
                PlanNode stNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                PlanNode enNode;
                if (mPoiInfoStop!=null) {
                    enNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                }
                else {
                    enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
                }
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        }
        else if (requestCode==113&&resultCode==114){
            if (data!=null){
                mPoiInfoStop = data.getParcelableExtra("PoiInfo");
                tvStopAddress.setText(mPoiInfoStop.getPoiInfo().name
                        +"-"+mPoiInfoStop.getPoiInfo().address);
                PlanNode stopNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                // A route is searched only when a start is known: either one the user chose, or
                // the preset place in mode 2, where it serves as the start.
                if (mPoiInfoStart!=null || (flag == 2 && mPoiInfo.getPoiInfo() != null)){
                    PlanNode startNode = PlanNode.withLocation((mPoiInfoStart!=null ? mPoiInfoStart : mPoiInfo).getPoiInfo().location);
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(stopNode));
                }
                else {
                    ToastUtil.show("请选择起点位置");
                }
            }
        }
        else if (requestCode == 433 && data != null) {
            System.out.println("data==" + data);
            // The picked contact's URI gives its display name and _id. The phone numbers are then
            // read from the phone data table filtered by that contact id.
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));

            // 获取数据
            try {
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, "contact_id = ?", new String[]{contactId}, null);
                // When a contact has several numbers, the loop keeps only the last one read.
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone
                            .getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                    System.out.println("usernumber======" + usernumber);
                }
                if (TextUtils.isEmpty(tag)) {
                    etStartPhone.setText(usernumber);
                } else {
                    etStopPhone.setText(usernumber);
                }
                phone.close();
                cursor.close();
            } catch (RuntimeException r) {
                // SecurityException is a RuntimeException, so a refused contacts permission ends
                // up here. The permission dialog is created once and then reused.
                if (dialogPermission == null) {
                    dialogPermission = new DialogPermission(context);
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                } else {
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                }
            }
        }
    }


    /**
     * Releases the route search instance created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }



    /**
     * Builds and sends the order, and the reply comes back as -154. It runs only after the save
     * token request succeeds.
     */
    private void VisitorPasses(String save_token) {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_sumbit");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put( "session_key",SharedPreUtils.getString("session_key","",context));

            map.put( "save_token",save_token);
            Community com = null;
            try {
                // City and community ids come from the first Community row in the local database.
                com = CommunitDao.getInstance(context).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            map.put("subd[city_id]",com.getCity_id());
            map.put("subd[community_id]",com.getCommunity_id());
            map.put("subd[leg_type]","1");
            map.put("subd[address_start]",tvStartAddress.getText().toString());
                        // Start coordinates are sent only for a start the user picked. Stop
                        // coordinates come from the picked stop or else from the preset place.
                        if(mPoiInfoStart!=null){
                            map.put("subd[start_lng]",mPoiInfoStart.getPoiInfo().location.longitude+"");
                            map.put("subd[start_lat]",mPoiInfoStart.getPoiInfo().location.latitude+"");
                        }
            map.put("subd[address_end]",tvStopAddress.getText().toString());
           if(mPoiInfoStop!=null){
               map.put("subd[end_lng]",mPoiInfoStop.getPoiInfo().location.longitude+"");
               map.put("subd[end_lat]",mPoiInfoStop.getPoiInfo().location.latitude+"");
           }
           else {
               map.put("subd[end_lng]",mPoiInfo.getPoiInfo().location.longitude+"");
               map.put("subd[end_lat]",mPoiInfo.getPoiInfo().location.latitude+"");
           }
            map.put("subd[tel_start]",etStartPhone.getText().toString());
            map.put("subd[tel_end]",etStopPhone.getText().toString());
            // The pickup value is the popup text or the immediate-pickup label, sent as shown to
            // the user.
            map.put("subd[legwork_time]",PickUpTime);
            // Goods value is always sent as 0 with the known-price flag set to "N".
            map.put("subd[good_price]","0");//货品估价
            map.put("subd[is_know_price]","N");//是否知道货品价格
            map.put("subd[leg_item]",GoodsType);//物品类型
            map.put("subd[is_insured]",is_insured);
            map.put("subd[is_heat_box]",is_heat_box);//是否需要额外保温箱
            map.put("subd[remarks]",etRemarks.getText().toString());//备注
            // The fee is whatever tvMoney shows, so it matches the last total that setMoney
            // displayed.
            map.put("subd[pay_fee]",tvMoney.getText().toString());//总费用

            Futil.xutils("https://api.service.example/", map, mHandler,-154);
        }else{
            ToastUtil.show("无网络");
        }

    }

    // 选择物品类型的pop
    private void initPop() {
        // The popup is built once over mData. Later -203 replies refill that same list and show
        // the popup again.
        if (goodsType==null){
            goodsType=new PopupWindowGoodsType(context, mData);
            // The confirm callback turns the chosen row index into the goods type name stored for
            // submission.
            goodsType.setConfirm(new Views.OnClickListener() {
                @Override
                public void onClick(int position) {
                    GoodsType=mData.get(position).getItem_name();
                    tvGoodsType.setText(GoodsType);
                }
            });
        }
        goodsType.showPop(findViewById(R.id.llll_allRoot));
    }
    /**
     * The time popup is built once and shown again on each click.
     */
    private void setTime() {
        if (popupWindowThreeTime==null){
            popupWindowThreeTime=new PopupWindowThreeTime(context);
            popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String msg) {
                    // The pickup text and label change even if the parse below fails.
                    PickUpTime=msg;
                    tvPickUpTime.setText(msg);
                    String s;
                    // The text is parsed with a pattern of the same shape. SimpleDateFormat copies
                    // the non-ASCII characters literally, so only the hour and minute are read.
                    // Text that does not fit the pattern throws ParseException, which is ignored,
                    // and the price stays unchanged.
                    if (msg.contains("今天")){
                        s = "今天HH点mm分";
                    }
                    else {
                         s = "明天HH点mm分";
                    }
                    SimpleDateFormat sdf1=new SimpleDateFormat(s);
                    try {
                        // Only the hour and minute of the parsed Date are used by setdatePrice.
                        // The date part is never read.
                        Date parse = sdf1.parse(msg);
                        setdatePrice(parse);
                        String toString = mDf.format(mZongjia);
                        setMoney(toString);
                    } catch (ParseException e) {
                    }
                }
            });
        }
        popupWindowThreeTime.showPop(findViewById(R.id.llll_allRoot));
    }

    /**
     * Applies the first night band that covers the given time. It adds nightServicePrice to
     * mZongjia when a band matches and none was applied, and removes it when none matches but one
     * was applied. Nothing changes while mYeJian has not loaded.
     */
    public void setdatePrice(Date date) {
        if (mYeJian!=null){
            // Reset on each call so that "no band matched" can be detected after the loop.
            mJia=false;
            for (int i = 0; i < mYeJian.size(); i++) {
                JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
                String price = itemBean.getPrice();
                double aDouble = Double.parseDouble(price);
                int start = itemBean.getStart();
                int end = itemBean.getEnd();
                // A time with nonzero minutes counts as the next full hour. For example, 22:30
                // becomes 23 and is compared inclusively with start and end, so a band {22,24}
                // matches, while 21:00 stays 21.
                int hours = date.getHours();
                int minutes = date.getMinutes();
                if (minutes>0){
                    hours+=1;
                }
                if (hours>=start&&hours<=end&&!mJia){
                    mJia=true;
                    // The key jiat stores start+end of the last applied band. When a different
                    // band matches now, the old surcharge is taken off first, so the new price
                    // replaces it instead of stacking.
                    String jiat = SharedPreUtils.getString("jiat", "", context);
                    if (!TextUtils.isEmpty(jiat)&&!jiat.equals((start+end)+"")){
                        mZongjia=ArithUtil.sub(mZongjia,nightServicePrice);
                        nightServicePrice=0;
                        mJiaguo=false;
                    }
                    // Stores the band's price and bounds. The flag mJiaguo decides below whether
                    // this price gets added to the total.
                    nightServicePrice=aDouble;
                    mStart=start;
                    mEnd=end;
                    SharedPreUtils.putString("jiat", (start+end)+"",context);
                }
            }
            // Example: mZongjia 22.9 with a matched band priced 5 and mJiaguo false gives 27.9,
            // and mJiaguo becomes true. A later call at a time outside every band subtracts 5
            // again and resets nightServicePrice to 0.
            if (mJia){
                if (!mJiaguo) {
                    mZongjia = ArithUtil.add(mZongjia, nightServicePrice);
                    mJiaguo=true;
                }
            }
            else {
                if (mJiaguo) {
                    mZongjia=ArithUtil.sub(mZongjia,nightServicePrice);
                    nightServicePrice=0;
                    mJiaguo=false;
                }
            }
        }
    }


}
