/*
 * Builds a household-service order screen for the service passed in the intent. It loads the
 * user's address from the server, lets the user pick a visit day and time slot, and submits the
 * order before handing off to payment. Every network reply arrives through the single handler,
 * keyed by message code: -38 for the address list, -10000 for the save token and -105 for the
 * order submission. Submission runs in a fixed order: ready checks address_info and ordered_time,
 * then the token request, then submitOrder, then the payment screen opens with the returned amount
 * and order id. The address fields are written both by the address reply and by onActivityResult,
 * and whichever runs last decides what is sent.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.Address_Dao;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ServiceBean;
import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.AddressListBean;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.control.Futil;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.discovery.shopping.ProductPaymentActivity2;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 *
 */
public class ConfirmJiaZhengOderActivity1 extends BaseActivity implements
        View.OnClickListener {

    private ImageView mBack;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private TextView tvNoAddress;
    private TextView tvPersonName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvPayMode;
    private TextView tvCourierFee;
    private EditText etRemarks;
    /**
     * Id of the chosen address, sent as sso[address_id]; set by the address reply or by the
     * address picker result.
     */
    private String address_id;
    /**
     * Underscore-joined id, consignee, contact, province, city, area, an empty slot, the detailed
     * address and a trailing underscore. ready() only checks that it is non-empty; the order
     * itself sends the visible address text instead.
     */
    private String address_info;
    private ImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvIntegral;
    private TextView mTvStandard;
    private TextView mTvNeedIntegralBottom;
    private TextView mTvConfirm;
    private Address_Dao ADao;
    /**
     * Stays true until the address loop picks an entry; the fallback after the loop only runs
     * while it is still true.
     */
    private boolean isAddress = true;
    private TextView mGuiGe;
    private String need_points;
    private String url;
    private TextView mYingFu;
    private int mNeedJiFen;
    private Gson gson;
    /**
     * City and community ids come from the first locally stored community in initData and are sent
     * with the order; both stay null if the query throws.
     */
    private String mCity_id;
    private String community_id;
    private TextView tvTime;
    private Context context;
    private WheelView wvday;
    private WheelView wvshangwu;
    private DecimalFormat df;
    private int count;
    /**
     * Chosen day label plus time slot, built only by the picker dialog's confirm button; while it
     * is empty, ready() refuses to submit.
     */
    private String ordered_time;
    private String standard;
    /**
     * Value of the "type" intent extra, passed through unchanged as sso[service_type].
     */
    private String mType;
    /**
     * Service being ordered, from the "data" parcelable extra; it supplies the name, logo, price,
     * merchant id and service id.
     */
    private ServiceBean.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and showAddress, because both write into the views it
        // looks up.
        setContentView(R.layout.activity_jiazheng_oder);
        context = this;
        ADao = new Address_Dao(this);
        gson = new Gson();
        mType = getIntent().getStringExtra("type");
        initView();
        initData();
        showAddress();
    }


    private void initData() {
        data = (ServiceBean.ReturnDataBean) getIntent().getParcelableExtra("data");
        mTvName.setText(data.getService_name());
        LoadPicture.GlideCache(context, data.getLogo(), mIvPhoto);
        // The same service price is shown as the standard, fee, amount due and bottom total, and
        // submitOrder also sends it as sso[total_fee].
        mTvStandard.setText(data.getService_price());
        mTvIntegral.setText("");
        mGuiGe.setText("");
        tvCourierFee.setText(data.getService_price());
        mYingFu.setText(data.getService_price());
        mTvNeedIntegralBottom.setText(data.getService_price());
        try {
            // Only the first stored community is used; a SQLException is printed and leaves the
            // community and city ids unset.
            List<Community> communities = CommunitDao.getInstance(context).queryAll();
            community_id = communities.get(0).getCommunity_id();
            mCity_id = communities.get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mGuiGe = (TextView) findViewById(R.id.tv_guige);
        mYingFu = (TextView) findViewById(R.id.tv_yingfu_fee);
        tvTime = (TextView) findViewById(R.id.tv_time);
        // Tapping the time label opens the day and slot picker, the only place ordered_time gets a
        // value.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
        mBack = (ImageView) findViewById(R.id.back);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIntegral = (TextView) findViewById(R.id.tv_integral);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mTvNeedIntegralBottom = (TextView) findViewById(R.id.tv_need_integral_bottom);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        tvCourierFee = (TextView) findViewById(R.id.tv_courier_fee);
        etRemarks = (EditText) findViewById(R.id.et_remarks);

        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);

        // The back button, address row and confirm button all go to this activity's onClick.
        mBack.setOnClickListener(this);

        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

    }
    /**
     * Requests the user's address list with the stored session key and member id. The reply
     * arrives on the handler as code -38, which also dismisses the dialog shown here.
     */
    private void showAddress() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "user", "myaddress");
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("user_id",SharedPreUtils.getString("member_id", "", this));
        Futil.xutils( "https://api.service.example/",maps,handler,-38);
        dialog.show();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch views directly.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==-38){
                dialog.dismiss();
                JSONObject obj=(JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        AddressListBean Address=gson.fromJson(obj.toString(),AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> return_data=Address.getReturn_data();
                        // Takes the first entry whose is_default is anything but "N". If the list
                        // has exactly one entry, that entry is taken at i = 0 even when it is not
                        // the default. Both branches return, so later entries and the fallback
                        // below are skipped.
                        for (int i = 0; i <return_data.size() ; i++) {
                            if (!return_data.get(i).getIs_default().equals("N")){
                                isAddress=false;
                                address_id=return_data.get(i).getAddress_id();
                                address_info=address_id+"_"+return_data.get(i).getConsignee()+
                                        "_"+return_data.get(i).getContact()+"_"+return_data.get(i).getProvince()
                                        +"_"+return_data.get(i).getCity()+"_"+return_data.get(i).getArea()+
                                        "__"+return_data.get(i).getDetailed()+"_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                // This display text leaves out the province, while the fallback
                                // branch and the picker result include it.
                                tvAddress.setText(return_data.get(i).getCity()+return_data.get(i).getArea()+return_data.get(i).getDetailed());
                                return;
                            }else if(return_data.size()==1){
                                isAddress=false;
                                address_id=return_data.get(i).getAddress_id();
                                address_info=address_id+"_"+return_data.get(i).getConsignee()+
                                        "_"+return_data.get(i).getContact()+"_"+return_data.get(i).getProvince()
                                        +"_"+return_data.get(i).getCity()+"_"+return_data.get(i).getArea()+
                                        "__"+return_data.get(i).getDetailed()+"_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                tvAddress.setText(return_data.get(i).getCity()+return_data.get(i).getArea()+return_data.get(i).getDetailed());
                                return;
                            }
                        }
                        // Reached only with two or more entries and no default, because an empty
                        // list skips the loop and a one-entry list returns inside it; the first
                        // entry is then used.
                        if (isAddress==true&&return_data.size()>0) {//没有默认地址时取第一个
                            tvNoAddress.setVisibility(View.GONE);
                            address_id=return_data.get(0).getAddress_id();
                            address_info=address_id+"_"+return_data.get(0).getConsignee()+
                                    "_"+return_data.get(0).getContact()+"_"+return_data.get(0).getProvince()
                                    +"_"+return_data.get(0).getCity()+"_"+return_data.get(0).getArea()+
                                    "__"+return_data.get(0).getDetailed()+"_";
                            tvPersonName.setText(return_data.get(0).getConsignee());
                            tvPhoneNumber.setText(return_data.get(0).getContact());
                            tvAddress.setText(return_data.get(0).getProvince()+return_data.get(0).getCity()+return_data.get(0).getArea()+return_data.get(0).getDetailed());
                        }else{//没有设置地址
                            // Only the placeholder stays visible. address_info remains empty
                            // unless the picker already set it, so ready() blocks submission until
                            // an address is chosen.
                            tvPersonName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvAddress.setVisibility(View.GONE);
                            tvNoAddress.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-10000){
                JSONObject obj=(JSONObject)msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String save_token= obj.getJSONObject("return_data").getString("save_token");
                        submitOrder(save_token);
                    }else{
                        dialog.dismiss();
                        Futil.showErrorMessage(context,obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }else if(msg.what==-105){
                dialog.dismiss();
                JSONObject obj=(JSONObject) msg.obj;
                Log.v("TAG",obj.toString());
                try {
                    if(obj.getString("state").equals("1")){
                        JSONObject return_data=obj.optJSONObject("return_data");
                        startActivity(new Intent(context, ProductPaymentActivity2.class)
                                .putExtra("jine", return_data.getString("total_fee"))
                                .putExtra("orderID", return_data.getString("hservice_order_id")));
                        finish();
                    }else if(obj.getString("state").equals("0")){
                        Futil.showErrorMessage(context,obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the address picker that onClick starts with request code 512; result code 513
        // carries the chosen address. The detail views are shown again because the no-address
        // branch may have hidden them.
        if (requestCode == 512 && resultCode == 513) {
            Address address =(Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = address.getAddress_id();
            tvPersonName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());
            // Same underscore layout as the one built in the handler, so ready() accepts either
            // source.
            address_info=address_id+"_"+address.getConsignee()+
                    "_"+address.getContact()+"_"+address.getProvince()
                    +"_"+address.getCity()+"_"+address.getArea()+
                    "__"+address.getDetailed()+"_";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
              finish();

                break;


            case R.id.lly_selectAddress:

                // Opens the address list with "pickup" set to true; the choice comes back to
                // onActivityResult under request code 512.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup",true),512);

                break;

            case R.id.tv_confirm:
                ready();

                break;

            default:
                break;
        }
    }

    /**
     * Checks the address first and then the time, reporting only the first one missing. Only when
     * both are set does it request a save token, whose reply (code -10000) leads to submitOrder.
     */
    private void ready() {
        if (TextUtils.isEmpty(address_info)) {
            Futil.showErrorMessage(context,"请选择地址!");
            return;
        }else if(TextUtils.isEmpty(ordered_time)){
            Futil.showErrorMessage(context,"请预约时间!");
            return;
        }
            getSave_Token(handler);
            dialog.show();
    }
    /**
     * Called from the -10000 reply with a fresh save token. Contacts, tel and address_info are
     * read from the visible text views, so they match whichever address was shown last. The
     * quantity is fixed at "1", and remarks are added only when typed. The reply comes back as
     * code -105.
     */
    public void submitOrder(String save_token){
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps,"ml_api","servicing","submit_service_order2");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token",save_token);
        maps.put("sso[mch_id]",data.getMch_id());
        maps.put("sso[community_id]",community_id);
        maps.put("sso[city_id]",mCity_id);
        maps.put("sso[service_id]",data.getService_id());
        maps.put("sso[service_type]",mType);
        maps.put("sso[address_id]",address_id);
        maps.put("sso[contacts]",tvPersonName.getText().toString());
        maps.put("sso[tel]",tvPhoneNumber.getText().toString());
        maps.put("sso[address_info]",tvAddress.getText().toString());
        maps.put("sso[order_times]",ordered_time);
        maps.put("sso[nums]","1");
        maps.put("sso[total_fee]",data.getService_price());
        String value=etRemarks.getText().toString();
        if (!TextUtils.isEmpty(value)){
            maps.put("sso[remarks]",value);
        }
        Log.d("TAG",maps.toString());
        Futil.xutils("https://api.service.example/",maps,handler,-105);
    }
    // 预约时间选择对话框
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        Calendar c= Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so i+WEEK-1 below is the
        // weekday of day+i with 0 meaning Sunday, a value from 0 to 12.
        int day=c.get(Calendar.DATE);
		int mMonth=c.get(Calendar.MONTH)+1;
		int  year=c.get(Calendar.YEAR);
		int WEEK=c.get(Calendar.DAY_OF_WEEK);
		String Month=String.valueOf(mMonth);
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // Days in the current month; any day+i beyond this count rolls into the next month.
        int dayss = aCalendar.getActualMaximum(Calendar.DATE);
        PLANETS= new String[7];
        PLANETS[0]=" ";
        // Builds seven labels, today and the next six days, and the blank put into index 0 is
        // overwritten at i = 0. Example: on day 30 of a 31-day month, i = 0 and 1 give days 30 and
        // 31, and i = 2 gives day 1 of month mMonth%12+1. In December the year also goes up by
        // one. Month and day are not zero-padded.
        for (int i = 0; i<7 ; i++) {
            if (i+day<=dayss){
                PLANETS[i] = year+"-"+Month+"-"+String.valueOf(i+day) + "  星期" + getWeek(i+WEEK-1);
            }else{
                // 跨月时进入下个月，12月之后进入下一年
                PLANETS[i] = (mMonth==12 ? year+1 : year)+"-"+String.valueOf(mMonth%12+1)+"-"+String.valueOf(day+i-dayss) + "  星期" + getWeek(i+WEEK-1);
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);
        // Six two-hour slots from 9:00 to 21:00; the selected slot is appended to the chosen day
        // label.
        final String WUSHI[] = { "9:00 - 11:00","11:00 - 13:00","13:00 - 15:00","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00" };
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // The next setOnClickListener replaces this one, so the dialog's confirm button only
        // records the time. It never reaches the activity's tv_confirm case, even though the ids
        // match.
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                // Reads PLANETS when the button is clicked, giving for example the day label, two
                // spaces, then "9:00 - 11:00".
                ordered_time=PLANETS[wvday.getCurrentItem()]+"  "+WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);

            }

        });

        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes();
        // The dialog takes 93% of the display width, and its height wraps the wheels.
        params.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();// 让Dialog显示
    }
    /**
     * Static, so it is shared by every instance of this activity and rebuilt on each initDialog
     * call.
     */
    private static String[] PLANETS;

    /**
     * Values above 7 are reduced by 7 once, so inputs 0 to 14 map to a weekday character, with 0
     * and 7 both meaning Sunday. initDialog passes 0 to 12: for Saturday (WEEK 7) with i = 6 the
     * input is 12, folded to 5, Friday. Any other value returns the empty string.
     */
    public String getWeek(int i) {
        String week = "";
        i = i>7 ? i-7:i;
        switch (i) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 0:
            case 7:
                week = "日";
                break;
        }
        return week;
    }
}
