/*
 * Lets the user confirm a home-service order: it shows the service passed in the launching intent,
 * picks a delivery address, takes an appointment slot and submits the order. onCreate binds views,
 * fills the service data and requests the user's address list, and all network replies come back
 * through the shared handler, told apart by message code. On confirm, ready() checks that an
 * address and a time are set, then a save token is fetched. The reply that carries that token
 * triggers submitOrder(), whose reply opens the payment screen. Address and time state live in
 * fields that the handler, onActivityResult and the time dialog all write.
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
import android.view.ViewGroup;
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

public class ConfirmJiaZhengOderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private Context context;
    private RelativeLayout mNoAddress;
    private String url;
    /**
     * Stays true until one of the handler's loop branches picks an address; the fallback that
     * takes the first list entry only runs while it is still true.
     */
    private boolean isAddress = true;
    private String address_id;//地址ID
    /**
     * Underscore-joined address record in the form
     * id_consignee_contact_province_city_area__detailed_, with a double underscore before the
     * detail part; ready() only checks that it is non-empty.
     */
    private String address_info;
    private Address_Dao ADao;
    private TextView mYingFu;
    private WheelView wvday;
    private WheelView wvshangwu;
    private ImageView mIvPhoto;
    private TextView mTvName, mTvIntegral, mTvStandard, mTvNeedIntegralBottom, mTvConfirm, mGuiGe;
    private int mNeedJiFen;
    private String need_points;
    private int count;
    private String mType;
    private String standard;
    private ServiceBean.ReturnDataBean data;
    private String mCity_id;//城市ID

    private EditText etRemarks;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private TextView tvNoAddress;
    private TextView tvPersonName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvCourierFee;
    private String community_id;//小区id
    private TextView tvTime;
    /**
     * Set only by the time dialog's confirm button, so ready() refuses to submit until the user
     * has picked a slot.
     */
    private String ordered_time;

    private TextView tvPayMode;
    private Gson gson;
    /**
     * Runs on the main thread and routes the replies of the address list (-38), the save-token
     * request (-10000) and order submission (-105) by msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -38) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // Parses the whole reply with Gson so each address entry can be read
                        // through its getters.
                        AddressListBean Address = gson.fromJson(obj.toString(), AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> return_data = Address.getReturn_data();

                        // Scans in list order, and the first entry whose default flag is anything
                        // other than "N" wins; a list holding exactly one entry is taken even if
                        // it is not the default.
                        for (int i = 0; i < return_data.size(); i++) {

                            if (!return_data.get(i).getIs_default().equals("N")) {
                                isAddress = false;
                                address_id = return_data.get(i).getAddress_id();
                                address_info = address_id + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" +
                                        return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "__" + return_data.get(i).getDetailed() + "_";
                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                tvAddress.setText(return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());
                                return;
                            } else {
                                if (return_data.size() == 1) {
                                    isAddress = false;
                                    address_id = return_data.get(i).getAddress_id();
                                    address_info = address_id + "_" + return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_" +
                                            return_data.get(i).getProvince() + "_" + return_data.get(i).getCity() + "_" + return_data.get(i).getArea() + "__" + return_data.get(i).getDetailed() + "_";
                                    tvNoAddress.setVisibility(View.GONE);
                                    tvPersonName.setText(return_data.get(i).getConsignee());
                                    tvPhoneNumber.setText(return_data.get(i).getContact());
                                    tvAddress.setText(return_data.get(i).getCity() + return_data.get(i).getArea() + return_data.get(i).getDetailed());
                                    return;
                                }

                            }
                        }

                        // Reached only when the list has several entries and none is the default;
                        // the first entry is then used, and unlike the loop branches the shown
                        // text here includes the province.
                        if (isAddress && return_data.size() > 0) {
                            tvNoAddress.setVisibility(View.GONE);
                            address_id = return_data.get(0).getAddress_id();
                            address_info = address_id + "_" + return_data.get(0).getConsignee() + "_" + return_data.get(0).getContact() + "_" +
                                    return_data.get(0).getProvince() + "_" + return_data.get(0).getCity() + "_" + return_data.get(0).getArea() + "__" + return_data.get(0).getDetailed() + "_";
                            tvPersonName.setText(return_data.get(0).getConsignee());
                            tvPhoneNumber.setText(return_data.get(0).getContact());
                            tvAddress.setText(return_data.get(0).getProvince() + return_data.get(0).getCity() + return_data.get(0).getArea() + return_data.get(0).getDetailed());
                            return;
                        }
                        // An empty list, or a failed state, hides the contact views and shows the
                        // no-address prompt, leaving address_info unset so ready() blocks
                        // submission.
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    } else {
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // The progress dialog is deliberately not dismissed on success, because it
                    // stays up while submitOrder runs and is closed by the -105 branch.
                    if (obj.getString("state").equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        submitOrder(save_token);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            } else if (msg.what == -105) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                Log.v("TAG", obj.toString());
                try {
                    // On success the payment screen gets the server's total fee and order id, and
                    // this screen finishes so the order cannot be submitted twice from it; a state
                    // of "0" shows the server message, and any other state does nothing.
                    if (obj.getString("state").equals("1")) {
                        JSONObject return_data = obj.optJSONObject("return_data");
                        startActivity(new Intent(context, ProductPaymentActivity2.class)
                                .putExtra("jine", return_data.getString("total_fee"))
                                .putExtra("orderID", return_data.getString("hservice_order_id")));
                        finish();
                    } else if (obj.getString("state").equals("0")) {
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiazheng_oder);
        context = this;
        ADao = new Address_Dao(this);
        gson = new Gson();
        // The "type" extra is forwarded unchanged as the service type in submitOrder.
        mType = getIntent().getStringExtra("type");
        // Views must be bound before initData and showAddress write to them.
        initView();
        initData();
        showAddress();
    }

    /**
     * 填充数据
     */
    private void initData() {
        // Expects a ServiceBean.ReturnDataBean under "data"; its price fills the standard, fee,
        // payable and bottom total views alike.
        data = (ServiceBean.ReturnDataBean) getIntent().getParcelableExtra("data");
        mTvName.setText(data.getService_name());

        LoadPicture.GlideCache(context, data.getLogo(), mIvPhoto);
        mTvStandard.setText(data.getService_price());
        mTvIntegral.setText("");
        mGuiGe.setText("");
        tvCourierFee.setText(data.getService_price());
        mYingFu.setText(data.getService_price());
        mTvNeedIntegralBottom.setText(data.getService_price());

        try {
            // Community and city ids come from the first stored community row; only SQLException
            // is caught, so at least one row must exist for get(0) to succeed.
            List<Community> communities = CommunitDao.getInstance(context).queryAll();
            community_id = communities.get(0).getCommunity_id();
            mCity_id = communities.get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mGuiGe = (TextView) findViewById(R.id.tv_guige);
        mYingFu = (TextView) findViewById(R.id.tv_yingfu_fee);
        tvTime = (TextView) findViewById(R.id.tv_time);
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

        mBack.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 获取我的地址列表
     */
    private void showAddress() {
        // Builds the signed request map; the session key and member id come from shared
        // preferences and default to empty strings.
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "user", "myaddress");
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        // The reply is delivered to the handler with code -38, whose branch closes the dialog
        // shown on the next line.
        Futil.xutils("https://api.service.example/", maps, handler, -38);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when opening the address picker; the chosen address
        // replaces whatever the handler selected and re-shows the contact views it may have
        // hidden.
        if (requestCode == 512 && resultCode == 513) {
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = address.getAddress_id();
            tvPersonName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());
            // Rebuilt in the same underscore layout as in the handler, so both paths leave ready()
            // the same kind of value.
            address_info = address_id + "_" + address.getConsignee() + "_" + address.getContact() + "_" +
                    address.getProvince() + "_" + address.getCity() + "_" + address.getArea() + "__" + address.getDetailed() + "_";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectAddress:
                //选择地址
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;
            case R.id.tv_confirm:
                ready();
                break;
        }
    }

    /**
     * Checks in order: address first, then time, so with both missing only the address message
     * appears.
     */
    private void ready() {

        if (TextUtils.isEmpty(address_info)) {
            Futil.showErrorMessage(context, "请选择地址!");
        } else if (TextUtils.isEmpty(ordered_time)) {
            Futil.showErrorMessage(context, "请预约时间!");
        } else {
            // The token reply comes back with code -10000, which then calls submitOrder.
            getSave_Token(handler);
            dialog.show();
        }
    }

    /**
     * Sends the order with the token from the -10000 reply; contact, phone and address are read
     * from the visible text views, so they reflect either the handler's choice or the picker's.
     */
    public void submitOrder(String save_token) {

        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "service", "submit_service_order2");
        maps.put("user_id", SharedPreUtils.getString("member_id", "",context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token", save_token);
        maps.put("sso[mch_id]", data.getMch_id());
        maps.put("sso[community_id]", community_id);
        maps.put("sso[city_id]", mCity_id);
        maps.put("sso[service_id]", data.getService_id());
        maps.put("sso[service_type]", mType);
        maps.put("sso[address_id]", address_id);
        maps.put("sso[contacts]", tvPersonName.getText().toString());
        maps.put("sso[tel]", tvPhoneNumber.getText().toString());
        maps.put("sso[address_info]", tvAddress.getText().toString());
        maps.put("sso[order_times]", ordered_time);
        // Quantity is fixed at one, so the total fee sent is the single service price.
        maps.put("sso[nums]", "1");
        maps.put("sso[total_fee]", data.getService_price());
        String value = etRemarks.getText().toString();
        // Remarks are sent only when the user typed something; an empty field omits the key.
        if (!TextUtils.isEmpty(value)) {
            maps.put("sso[remarks]", value);
        }

        Futil.xutils("https://api.service.example/", maps, handler, -105);
    }

    /**
     * 时间弹框
     */
    private static String[] PLANETS = null;

    /**
     * Builds a two-wheel picker each time it opens: the left wheel lists today and the next six
     * days, and the right lists fixed two-hour slots.
     */
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view_twocolumn, null);

        wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);

        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, which getWeek's offset relies on.
        int WEEK = c.get(Calendar.DAY_OF_WEEK);
        String Month = String.valueOf(mMonth);
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // Number of days in the current month, used to detect when today plus i passes the month
        // end.
        int dayss = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS = new String[7];
        PLANETS[0] = " ";
        for (int i = 0; i < 7; i++) {
            // Example: on day 29 of a 31-day month, i = 0..2 give days 29..31 and i = 3 gives 29 +
            // 3 - 31 = 1 of the next month.
            if ((i + day) <= dayss) {
                // i + WEEK - 1 turns the Sunday-first calendar value into getWeek's Monday = 1
                // numbering; on a Monday (WEEK = 2) with i = 0 it gives 1, which is "一".
                PLANETS[i] = year + "-" + Month + "-" + String.valueOf(i + day) + "  星期" + getWeek(i + WEEK - 1);
            } else {
                // 跨月时月份（及跨年时年份）进位
                int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
                int nextYear = mMonth == 12 ? year + 1 : year;
                PLANETS[i] = nextYear + "-" + String.valueOf(nextMonth) + "-" + String.valueOf(day + i - dayss) + "  星期" + getWeek(i + WEEK - 1);
            }
        }

        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);


        // The slot text is joined to the chosen day label to form ordered_time.
        final String WUSHI[] = {"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00"};

        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // This listener replaces the one set just above, so only this one runs on confirm.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // Combines the selected day label and slot, for example a day label, two spaces,
                // then "9:00 - 11:00", and shows it in tvTime.
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // Makes the dialog 93% of the screen width, with its height following its content.
        params.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.93);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Maps a Monday = 1 index to a Chinese weekday character; values above 7 are wrapped once, and
     * the index from initDialog never goes above 12, so one subtraction is enough.
     */
    public String getWeek(int dayOfWeek) {
        String week = "";
        // Example: Saturday (WEEK = 7) with i = 6 gives 12, which wraps to 5, meaning "五", Friday.
        if (dayOfWeek > 7) {
            dayOfWeek -= 7;
        }
        switch (dayOfWeek) {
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
            // 0 来自 DAY_OF_WEEK 为周日（1）时减一
            case 0:
            // 0 (today being Sunday with i = 0) and 7 both map to Sunday; any other value returns
            // an empty string.
            case 7:
                week = "日";
                break;
        }
        return week;
    }
}
