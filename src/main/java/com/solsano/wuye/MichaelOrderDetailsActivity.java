/*
 * Shows one errand order's details and lets the user grab or cancel it, or open navigation to it.
 * onCreate reads the order id and list position, then xUtils(id) sends a detail request whose
 * reply reaches mHandler as what -216. That reply fills the views and stores mData. Tapping the
 * grab area first requests a save token, whose reply arrives as -10000. The two-argument xUtils
 * then sends a grab or cancel request, chosen from mData's status, and its reply arrives as -217.
 * A successful action returns the position to the caller and finishes. The navigation sheet reads
 * its coordinates and addresses from mData.
 */
package com.solsano.wuye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.paotui.bean.DingDanBean;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.GPSUtil;
import com.solsano.util.PackageManagerUtil;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class MichaelOrderDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView mStartAddress;
    private TextView mStartPhone;
    private ImageView back;
    private TextView titleText;
    private TextView tvRight;
    private Dialog selectDialog;
    private Context mContext;
    private RelativeLayout mLookMap;
    /**
     * Parsed detail reply, null until a -216 reply with state "1" arrives; the action request and
     * the navigation sheet both read its status, id and coordinates.
     */
    private DingDanBean mData;
    private TextView mStopPhone;
    private TextView mRemarks;
    private TextView mStopaddress;
    private ImageView mStopIcon;
    private RelativeLayout mShangxia;
    private TextView mState;
    private TextView mTey;
    private TextView mDistance;
    private TextView mTv_11;
    private TextView mTv_12;
    private TextView mZongJinE;
    private DecimalFormat mFormat;
    /**
     * List position the caller passed in, or -1 when absent; it is sent back in the result intent
     * so the caller can tell which entry changed.
     */
    private int mPos;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity, so these cases run there and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Save-token reply. With state "1", the token and the loaded order id go to the
                // two-argument xUtils. Without a loaded order there is no status or id to act on,
                // so the dialog is closed and nothing is sent.
                case -10000:
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.optString("state").equals("1")) {
                        if (mData == null) {
                            dialog.dismiss();
                            break;
                        }
                        String saveToken = obj.optJSONObject("return_data").optString("save_token");
                        xUtils(saveToken,mData.getReturn_data().getLegwork_id());
                    }
                    else if(obj.optString("state").equals("4")){
                        // State "4" asks for another token; that reply comes back into this same
                        // case.
                        Futil.getSave_Token(mHandler,mContext);
                    }
                    break;
                case -216:
                    // The dialog is dismissed before the state check, so it closes even when the
                    // detail request reports failure.
                    dialog.dismiss();
                    JSONObject obj1 = (JSONObject) msg.obj;
                    if (obj1.optString("state").equals("1")) {
                        mData = DingDanBean.objectFromData(obj1.toString());
                        DingDanBean.ReturnDataBean return_data = mData.getReturn_data();
                        String status = return_data.getStatus();
                        // The status text "已接单" also makes the two-argument xUtils call
                        // legwork_cancel, so the button label and the request it triggers stay
                        // matched only while both compare the same string.
                        switch (status){
                            case "已接单":
                                mState.setText("取消");
                                break;
                            default:
                                mState.setText("接单");
                        }

                        String leg_type = return_data.getLeg_type();
                        mTey.setText(leg_type);
                        // The "代排队" type hides the destination row, icon and address; every other
                        // type shows them again.
                        switch (leg_type){
                            case "代排队":
                                mShangxia.setVisibility(View.GONE);
                                mStopIcon.setVisibility(View.GONE);
                                mStopaddress.setVisibility(View.GONE);
                               break;
                            default:
                                mShangxia.setVisibility(View.VISIBLE);
                                mStopIcon.setVisibility(View.VISIBLE);
                                mStopaddress.setVisibility(View.VISIBLE);
                        }
                        mStartAddress.setText(return_data.getAddress_start());
                        mStopaddress.setText(return_data.getAddress_end());
                        mStartPhone.setText(return_data.getTel_start());
                        mStopPhone.setText(return_data.getTel_end());
                        String remarks = return_data.getRemarks();
                        // Null or empty remarks both show the placeholder text instead of a blank
                        // field.
                        if (!TextUtils.isEmpty(remarks)){
                            mRemarks.setText(remarks);
                        }else {
                            mRemarks.setText("未填写备注信息");
                        }
                        // The fee string is inserted as the server sent it; mFormat is not applied
                        // here.
                        mZongJinE.setText("跑腿费用:"+return_data.getPay_fee()+"元");

                    }
                    break;
                // Action reply. State "1" shows the server message, returns RESULT_OK with pos and
                // closes the screen. State "0" only shows the message and keeps the screen open.
                // Any other state just closes the dialog.
                case -217:
                    dialog.dismiss();
                    JSONObject obj2 = (JSONObject) msg.obj;
                    if (obj2.optString("state").equals("1")) {
                        String message = obj2.optString("return_data");
                        ToastUtil.show(message);
                        Intent intent = new Intent();
                        intent.putExtra("pos",mPos);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if(obj2.optString("state").equals("0")){
                        ToastUtil.show(obj2.optString("return_data"));
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_michael_order_details);
        mContext = this;
        // Pattern keeps two decimals and at least one integer digit, e.g. 3.456 formats as "3.46"
        // and 0.5 as "0.50".
        mFormat  = new DecimalFormat("######0.00");
        initView();
        addListener();
        Intent intent = getIntent();
        String id = intent.getStringExtra("legwork_id");
        // -1 is the fallback when the launching intent carries no "pos" extra.
        mPos = intent.getIntExtra("pos", -1);
        // The dialog shown next stays up until the -216 case dismisses it.
        xUtils(id);
        dialog.show();
    }

    /**
     * Builds the order-detail request. Encrypt.setMap fills the shared api fields, and user_id and
     * session_key come from shared preferences. The reply is routed to mHandler with what -216.
     */
    public void xUtils(String id) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api",  "legwork", "legwork_detail");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        maps.put("legwork_id", id);
        Futil.xutils("https://api.example/", maps, mHandler, -216);
    }
    /**
     * s is the save token from the -10000 reply. It reads mData's status, so it must run only
     * after a detail reply has loaded; the -10000 case checks this. With no network it shows a
     * toast and sends nothing.
     */
    public void xUtils(String s,String id) {
        if (Futil.isNetworkConnected()){
            String api = "legwork_grab";
            // Any status other than "已接单" sends legwork_grab.
            if (mData.getReturn_data().getStatus().equals("已接单")){
                api = "legwork_cancel";
            }
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api",  "legwork", api);
            maps.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            maps.put("save_token", s);
            maps.put("legwork_id", id);
            Futil.xutils("https://api.example/", maps, mHandler,-217);
        }else {
            ToastUtil.show("没有网络");
        }
    }

    /**
     * Only these two views use the activity as their click listener; the navigation row has its
     * own listener.
     */
    private void addListener() {
        back.setOnClickListener(this);
        findViewById(R.id.rr_Grab_single).setOnClickListener(this);

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("订单详情");
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        mLookMap = (RelativeLayout) findViewById(R.id.rr_Navigation);
        mLookMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet opens only after the order has loaded, because every option reads
                // mData.
                if (mData != null) {
                    if (selectDialog == null) {
                        selectDialog = new Dialog(mContext, R.style.pn_dialog);
                    }
                    // The Dialog object is reused across taps, but setting the content view each
                    // time gives fresh views, so the listeners below are attached anew on every
                    // open.
                    selectDialog.setContentView(R.layout.dialog_no2);
                    selectDialog.setCancelable(true);
                    Window window = selectDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Full width plus bottom gravity makes the dialog sit as a sheet along the
                    // screen's bottom edge.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                    window.setGravity(Gravity.BOTTOM);
                    TextView tv_nei_bottem2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                    tv_nei_bottem2.setText("百度导航");
                    // Baidu receives the stored coordinates unchanged, while both Gaode paths run
                    // them through bd09_To_Gcj02, so the stored values are handled as BD-09.
                    if (PackageManagerUtil.haveBaiduMap()) {
                        tv_nei_bottem2.setVisibility(View.VISIBLE);
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                    Intent i1 = new Intent();
                                    // The baidumap URI puts latitude before longitude in both
                                    // origin and destination.
                                    i1.setData(Uri.parse("baidumap://map/walknavi?origin="+mData.getReturn_data().getStart_lat()
                                            +","+mData.getReturn_data().getStart_lng()+"&destination="+
                                            mData.getReturn_data().getEnd_lat()+","+mData.getReturn_data().getEnd_lng()));

                                    startActivity(i1);
                                selectDialog.dismiss();
                            }
                        });
                    } else {
                        tv_nei_bottem2.setVisibility(View.GONE);
                    }
                    TextView tv_nei_bottem1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                    tv_nei_bottem1.setText("高德导航");
                    if (PackageManagerUtil.haveGaodeMap()) {
                        tv_nei_bottem1.setVisibility(View.VISIBLE);
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                // Double.parseDouble throws NumberFormatException on an empty or
                                // non-numeric string and NullPointerException on null, so the
                                // coordinates must be present and numeric.
                                double start_lat = Double.parseDouble(mData.getReturn_data().getStart_lat());
                                double start_lng= Double.parseDouble(mData.getReturn_data().getStart_lng());
                                double end_lat= Double.parseDouble(mData.getReturn_data().getEnd_lat());
                                double end_lng = Double.parseDouble(mData.getReturn_data().getEnd_lng());
                                // Each result is read as latitude at index 0 and longitude at
                                // index 1: slat takes start[0] and slon takes start[1].
                                double[] start = GPSUtil.bd09_To_Gcj02(start_lat,start_lng );
                                double[] end = GPSUtil.bd09_To_Gcj02(end_lat, end_lng);
                                intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat="+start[0]+"&slon="+start[1]+"&sname="+mData.getReturn_data().getAddress_start()+"&did=BGVIS2&dlat="+end[0]+"&dlon="+end[1]+"&dname="+mData.getReturn_data().getAddress_end()+"&dev=0&t=2"));
                                // setPackage restricts the intent to the Gaode app, so no other
                                // map app can take this route request.
                                intent.setPackage("com.autonavi.minimap");
                                startActivity(intent);

                                selectDialog.dismiss();
                            }
                        });
                    } else {
                        tv_nei_bottem1.setVisibility(View.GONE);
                    }
                        // The cancel entry only closes the sheet.
                        TextView quxiao  = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDialog.dismiss();
                        }
                    });
                    TextView tv_nei_bottem5 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                    tv_nei_bottem5.setText("查看导航");
                    // The web fallback appears only when neither map app is installed; otherwise
                    // the app entries above cover navigation.
                    if (PackageManagerUtil.haveGaodeMap()||PackageManagerUtil.haveBaiduMap()){
                        tv_nei_bottem5.setVisibility(View.GONE);
                    }else{
                        tv_nei_bottem5.setVisibility(View.VISIBLE);
                        tv_nei_bottem5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                double start_lat = Double.parseDouble(mData.getReturn_data().getStart_lat());
                                double start_lng= Double.parseDouble(mData.getReturn_data().getStart_lng());
                                double end_lat= Double.parseDouble(mData.getReturn_data().getEnd_lat());
                                double end_lng = Double.parseDouble(mData.getReturn_data().getEnd_lng());
                                double[] start = GPSUtil.bd09_To_Gcj02(start_lat,start_lng );
                                double[] end = GPSUtil.bd09_To_Gcj02(end_lat, end_lng);
                                // This URL orders each point as longitude, latitude, name, so the
                                // converted arrays are read index 1 first. For example, start
                                // {30.1, 120.2} becomes "120.2,30.1,".
                                String url = "http://uri.amap.com/navigation?from=" + start[1] + "," + start[0] + ","
                                        + mData.getReturn_data().getAddress_start()  + "&to=" + end[1] + "," + end[0] + ","
                                        + mData.getReturn_data().getAddress_end() + "&mode=walk&policy=1&src=示例&coordinate=gaode&callnative=0";
                                Uri uri = Uri.parse(url);
                                Log.d("MichaelOrderDetailsActi",url);
                                // Opens the page with whatever app handles VIEW for the URL,
                                // usually a browser.
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                startActivity(intent);
                                selectDialog.dismiss();
                            }
                        });
                    }

                    selectDialog.show();
                }
            }
        });
        mTey = (TextView) findViewById(R.id.tv_getSomething);
        mDistance = (TextView) findViewById(R.id.tv_distance);
        mTv_11 = (TextView) findViewById(R.id.tv_11);
        mTv_12 = (TextView) findViewById(R.id.tv_12);
        mStopaddress = (TextView) findViewById(R.id.tv_stop_address_name);
        mStopIcon = (ImageView) findViewById(R.id.stop_phone_map);
        mShangxia = (RelativeLayout)findViewById(R.id.shangxia);
        mStartAddress = (TextView) findViewById(R.id.tv_start_address_name);
        mStartPhone = (TextView) findViewById(R.id.tv_start_phone);
        mStopPhone = (TextView) findViewById(R.id.tv_stop_phone);
        mRemarks = (TextView) findViewById(R.id.tv_remarks);
        mZongJinE = (TextView) findViewById(R.id.tv_112);
        mState = (TextView) findViewById(R.id.state_text);
    }

    /**
     * Only back and the grab area are wired to this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_Grab_single:
                // The dialog shown next is dismissed by the -217 reply, or by the -10000 case when
                // no order is loaded.
                Futil.getSave_Token(mHandler,mContext);
                dialog.show();
                break;

        }
    }
}
