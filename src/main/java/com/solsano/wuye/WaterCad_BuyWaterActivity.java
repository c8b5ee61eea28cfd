/*
 * Lets the user book a delivery or home service by choosing an address and a visit slot, then
 * submitting an order. initData fills the header from a Parcelable bean in the launching Intent.
 * onActivityResult fills the address fields from a picker, and initDialog fills ordered_time from
 * a two-wheel dialog. Tapping the button checks both are set, then asks getSave_Token for a token
 * through handler. On the token reply (what -10000) handler calls xUtils, which posts the order.
 * The order reply (what -119) closes the shared dialog and either opens the order list or shows an
 * error.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.HousekeepingBean;
import com.solsano.bean.bean.MyWaterCardListBean;
import com.solsano.control.Futil;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterCad_BuyWaterActivity extends BaseActivity implements View.OnClickListener{
    private Activity context;
    private ImageView back;
    private TextView tvTime;//选择服务时间上门时间
    private TextView tvName;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView title_text; //标题
    private TextView tvAddress;
    private TextView tvPhone;
    private TextView tvOrder;
    private TextView tvSmallTitle;  //标题下一行的文字
    private EditText etRemarks;
    private WheelView wvday;//日期
    private WheelView wvshangwu;//时间
    private Button button;
    /**
     * Sent unchanged as sso[service_type] in every order this screen submits.
     */
    private String service_type = "W";//代表服务的常量类型
    private String service_id; //服务类别的id
    private String address_info;//服务类别的地址
    private String address_id; //服务地址id
    private String ordered_time;//服务时间
    private String tel;
    private String contacts;
    /**
     * 610 means the "bean" extra is a MyWaterCardListBean.ReturnDataBean; any other value,
     * including the default -1, means it is read as a HomemakingBean.
     */
    private int tag = -1;//接收活动传递过来的意图
    private HousekeepingBean.ReturnDataBean.HomemakingBean data;

    /**
     * Static and rebuilt each time the time dialog opens; the confirm listener reads the day label
     * from it by the wheel's current index.
     */
    private static String[] PLANETS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: setListener attaches to the views it looks up, and initData writes
        // into title_text and tvSmallTitle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazheng2_activity);
        init();
        setListener();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", -1);
        // The water-card bean is copied into a HomemakingBean so the code below reads one type;
        // only logo, id and intro carry over, and the name is fixed.
        if (tag == 610) {
            //判断接收传递的类是否是这个类型
            MyWaterCardListBean.ReturnDataBean serviceListBean = (MyWaterCardListBean.ReturnDataBean) intent.getParcelableExtra("bean");
            data = new HousekeepingBean.ReturnDataBean.HomemakingBean();
            data.setLogo(serviceListBean.getWater_logo());
            data.setService_id(serviceListBean.getService_id());
            data.setService_intro(serviceListBean.getRemarks());
            data.setService_name("送水服务");
        } else {
            data = (HousekeepingBean.ReturnDataBean.HomemakingBean) intent.getParcelableExtra("bean");

        }
        title_text.setText(data.getService_name());
        tvSmallTitle.setText(data.getService_intro());
        // service_id is read later by xUtils as sso[service_id].
        service_id =data.getService_id();
    }

    private void setListener() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSmallTitle.setOnClickListener(this);
    }

    private void init() {
        context = this;
        title_text = (TextView) findViewById(R.id.title_text);
        back = (ImageView) findViewById(R.id.back);
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        button = (Button) findViewById(R.id.button);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvSmallTitle = (TextView) findViewById(R.id.tv_smallTitle);
        // Starts with the "no address" placeholder and hides the contact lines; onActivityResult
        // swaps them once an address is picked.
        tvNoAddress.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        tvPhone.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        tvOrder.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectReceive://选择地址
                // Request code 512; onActivityResult accepts a reply only when it pairs with
                // result code 513.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup",true), 512);
                break;
            case R.id.tv_time://选择时间
                initDialog(); //  时间管理
                break;
            case R.id.button://下定单
                // The address is checked before the time, so only the first missing value is
                // reported; the token is requested only when both are non-empty.
                if(address_info == null || address_info.isEmpty()){
                    ToastUtil.show("请选择地址");
                    return;
                }if(ordered_time == null || ordered_time.isEmpty()){
                    ToastUtil.show("请选择时间");
                    return;
                }else {
                    // handler treats the reply with what -10000 as the token; a state other than
                    // "1" there ends the flow without a message.
                    getSave_Token(handler);
                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token step: a JSONException from missing keys is only printed, so the order is never
            // sent in that case.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    }
                } catch (
                        JSONException e
                        )

                {
                    e.printStackTrace();
                }


            } else if (msg.what == -119) { //送水服务提交数据
                JSONObject object = (JSONObject) msg.obj;
                // The dialog is closed before parsing, so it goes away even when the JSON lacks
                // "state".
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) { //订单生成
                        ToastUtil.show("提交定单成功！");
                        // Opens the order list and finishes, so Back does not return to the
                        // filled-in form.
                        startActivity(new Intent(context, WaterCadOrderActivity.class));
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "提交失败！");
                    }
                } catch (
                        JSONException e
                        )

                {
                    e.printStackTrace();
                }
            }
            super.

                    handleMessage(msg);
        }
    };

    /**
     * Builds the form with order fields under sso[...] keys, using the values gathered from the
     * picker and the time dialog. Remarks are read from the edit box at this moment. The reply
     * comes back to handler as what -119, and the dialog is shown after the request is queued.
     */
    private void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "service", "submit_service_order");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("sso[service_id]", service_id);
            maps.put("sso[service_type]", service_type);
            maps.put("sso[address_id]", address_id);
            maps.put("sso[address_info]", address_info);
            maps.put("sso[order_times]", ordered_time);
            maps.put("sso[contacts]", contacts);
            maps.put("sso[tel]", tel);
            maps.put("sso[remarks]", etRemarks.getText().toString());

            // Adds city and community ids to the same map before sending; the false flag is passed
            // as is.
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.service.example/", maps, handler, -119);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 512 && resultCode == 513) {
            // The picker returns a Serializable Address under "address"; its id, contact and
            // consignee become the order's address_id, tel and contacts.
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);

            address_id = address.getAddress_id();
            tel = address.getContact();
            contacts = address.getConsignee();
            tvName.setText(contacts);
            tvPhone.setText(tel);
            // Joins the parts with no separators, for example province, city, area and detailed
            // text run together into one line.
            address_info = address.getProvince() + address.getCity() + address.getArea() + address.getDetailed();
            tvAddress.setText(address_info);
        }

    }

    //初始化二级联动Dialog对象
    public void initDialog() {
        // The day wheel lists seven days starting today, and the second wheel lists six two-hour
        // slots.
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5); // Number of items
        wvshangwu.setVisibleItems(5); // Number of items
        //起始时间重要
        // Calendar 对象
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int WEEK = c.get(Calendar.DAY_OF_WEEK);//星期几
        String Month = String.valueOf(mMonth);
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // Number of days in the current month, used to detect when the seven-day window spills
        // into the next month.
        int dayss = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        PLANETS = new String[7];
        PLANETS[0] = " ";
        // With day 29 in a 30-day month, i = 0 and 1 give days 29 and 30, and i = 2 gives 29 + 2 −
        // 30 = 1 of the next month. In December the next month is 12 % 12 + 1 = 1 and the year is
        // incremented.
        for (int i = 0; i < 7; i++) {
            if ((i + day <= dayss)) {
                // The weekday index is offset by i; for example, with WEEK 3 (Tuesday), i = 0
                // gives getWeek(2) = 二 and i = 6 gives getWeek(8), which wraps to 一.
                PLANETS[i] = year + "-" + Month + "-" + String.valueOf((i + day)) + "  星期" + getWeek(i + WEEK - 1);
            } else {
                PLANETS[i] = (mMonth == 12 ? year + 1 : year) + "-" + String.valueOf(mMonth % 12 + 1) + "-" + String.valueOf((day + i - dayss)) + "  星期" + getWeek(i + WEEK - 1);
            }
        }

        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);

        // The time slots offered for every day; the chosen one is appended to the day label.
        final String WUSHI[] = {"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00", "19:00 - 21:00"};
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);
        //取消确定提交按钮
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and blanks the shown time text.
                Adialogexit.dismiss();
                tvTime.setText("");
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // Combines the selected day and slot with two spaces, for example a day label
                // followed by "  9:00 - 11:00"; this string is what xUtils sends as
                // sso[order_times].
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  " + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });
        Adialogexit.setContentView(view);

        //调整dialog背景大小
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // The dialog is 93% of the screen width, and its height wraps its content.
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Maps 1–7 (Monday to Sunday) to their Chinese weekday characters, subtracting 7 once when i
     * is above 7. Any value still outside 1–7 after that leaves the empty string.
     */
    public String getWeek(int i) {
        String str = "";
        if (i > 7) {
            i = i - 7;
        }
        switch (i) {
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "日";
                break;
        }

        return str;
    }
}
