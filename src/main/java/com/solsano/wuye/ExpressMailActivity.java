/*
 * Takes a request for an express pickup. The user picks a saved address on another screen and a
 * day and time slot from a two-wheel dialog, and can toggle optional service notes before
 * submitting. Each toggle keeps its option's label in a field and in the selected state of its
 * view. At submit time setRemarks joins the chosen labels and the typed text into one remark
 * string. Submitting makes two requests in order: getSave_Token, whose reply (what -10000) passes
 * a token to xUtils, and then the order post, whose reply (what -116) opens the order list and
 * closes this screen on success.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.Address;
import com.solsano.control.Futil;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressMailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvAddress, tvName, tvNoAddress, tvPhone, tvTime, tvBigCarton,
            tvSmallCarton, tvContactBefore, tvMissingFileBag, tvMissingFileSeal, tvBringMoney,
            tvSubmit;
    /**
     * Built in onActivityResult by joining province, city, area and detail with no separators,
     * then sent as ds[address_info].
     */
    private String address_info;
    private EditText etRemarks;
    private Activity context;
    /**
     * address_id starts empty, and submit checks isEmpty, so nothing is sent until an address
     * comes back; contacts and tel stay null until then.
     */
    private String contacts, tel, address_id = "";
    /**
     * Rebuilt from nothing by setRemarks on every submit, so options switched off earlier do not
     * linger.
     */
    private String  Remarks = "";
    /**
     * Read from the launching intent; if the caller omits the extra it stays null and goes into
     * the request map as null.
     */
    private String community_id = "";
    /**
     * Each option field holds either "" when off or its fixed label when on, kept in step with the
     * selected state of the matching TextView by onClick.
     */
    private String bigCarton = "";
    private String smallCarton = "";
    private String contactBefore = "";
    private String missingFileBag = "";
    private String missingFileSeal = "";
    private String bringMoney = "";
    /**
     * Null until the time dialog is confirmed; submit refuses to send while it is null or empty.
     */
    private String ordered_time;
    private WheelView wvday;
    private WheelView wvshangwu;
    /**
     * Rebuilt each time the time dialog opens; the confirm listener reads it by the day wheel's
     * current index.
     */
    private static String[] PLANETS;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_mail);
        context = this;
        community_id = getIntent().getStringExtra("community_id");
        // initView has to run first because addListener attaches listeners to the views it looks
        // up.
        initView();
        addListener();
    }

    private void addListener() {
        back.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvBigCarton.setOnClickListener(this);
        tvSmallCarton.setOnClickListener(this);
        tvContactBefore.setOnClickListener(this);
        tvMissingFileBag.setOnClickListener(this);
        tvMissingFileSeal.setOnClickListener(this);
        tvBringMoney.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    private void initView() {
        llySelectReceive = (RelativeLayout) findViewById(R.id.lly_selectReceive);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        tvBigCarton = (TextView) findViewById(R.id.tv_bigCarton);
        tvSmallCarton = (TextView) findViewById(R.id.tv_smallCarton);
        tvContactBefore = (TextView) findViewById(R.id.tv_contactBefore);
        tvMissingFileBag = (TextView) findViewById(R.id.tv_missingFileBag);
        tvMissingFileSeal = (TextView) findViewById(R.id.tv_missingFileSeal);
        tvBringMoney = (TextView) findViewById(R.id.tv_bringMoney);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        back = (ImageView) findViewById(R.id.back);
        // Starts with the no-address placeholder shown and the contact fields hidden;
        // onActivityResult swaps them once an address is chosen.
        tvNoAddress.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        tvPhone.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectReceive:
                // Request code 512 pairs with the check in onActivityResult, which also needs
                // result code 513 before it reads the address.
                startActivityForResult(new Intent(context,ReceivingAddress.class).putExtra("pickup",true),512);

                break;
            case R.id.tv_time:
                initDialog();
                break;
            // Each toggle case flips the view's selected state and sets its field to the label or
            // back to "", so a second tap restores the starting state.
            case R.id.tv_bigCarton:
                if(tvBigCarton.isSelected()){
                    tvBigCarton.setSelected(false);
                    bigCarton = "";
                }else {
                    tvBigCarton.setSelected(true);
                    bigCarton = "大纸箱";
                }

                break;
            case R.id.tv_smallCarton:
                if(tvSmallCarton.isSelected()){
                    tvSmallCarton.setSelected(false);
                    smallCarton = "";
                }else {
                    tvSmallCarton.setSelected(true);
                    smallCarton = "小纸箱";
                }
                break;
            case R.id.tv_contactBefore:
                if(tvContactBefore.isSelected()){
                    tvContactBefore.setSelected(false);
                    contactBefore = "";
                }else{
                    tvContactBefore.setSelected(true);
                    contactBefore = "上门前联系";
                }
               break;
            case R.id.tv_missingFileBag:
                if(tvMissingFileBag.isSelected()){
                    tvMissingFileBag.setSelected(false);
                    missingFileBag = "";
                }else{
                    tvMissingFileBag.setSelected(true);
                    missingFileBag = "缺失文件袋";
                }
             break;
            case R.id.tv_missingFileSeal:
                if(tvMissingFileSeal.isSelected()){
                    tvMissingFileSeal.setSelected(false);
                    missingFileSeal = "";
                }else{
                    tvMissingFileSeal.setSelected(true);
                    missingFileSeal = "缺失文件封";
                }
                break;
            case R.id.tv_bringMoney:
                if(tvBringMoney.isSelected()){
                    tvBringMoney.setSelected(false);
                    bringMoney = "";
                } else {
                    tvBringMoney.setSelected(true);
                    bringMoney = "带零钱";
                }

                break;
            case R.id.tv_submit:
                // The address is checked before the time, and each missing value shows its own
                // toast and returns without sending anything.
                if(!address_id.isEmpty()){
                    if(ordered_time != null && !ordered_time.isEmpty()){
                        // setRemarks has to run before getSave_Token, because xUtils reads Remarks
                        // only when the token reply arrives later.
                        setRemarks();
                        getSave_Token(handler);
                    }else{
                        ToastUtil.show("请选择输入时间");
                        return;
                    }

                }else{
                    ToastUtil.show("请选择地址");
                    return;
                }
                break;
        }
    }

    /**
     * Appends each chosen option followed by ";" in a fixed order (big carton, small carton,
     * contact first, file bag, bring money, file seal) and then puts any typed text in front. For
     * example, with big carton and bring money selected and "abc" typed, the result is "abc;" +
     * big-carton label + ";" + bring-money label + ";". The first two tests check the field
     * strings and the rest check the view's selected state; onClick keeps both in agreement.
     */
    private void setRemarks() {
        Remarks = "";
        if(!bigCarton.isEmpty()){
            Remarks = bigCarton+";";
        }
        if(!smallCarton.isEmpty()){
            Remarks = Remarks +smallCarton+";";
        }
        if(tvContactBefore.isSelected()){
            Remarks = Remarks + contactBefore+";";
        }
        if(tvMissingFileBag.isSelected()){
            missingFileBag = "缺失文件袋";
            Remarks = Remarks + missingFileBag+";";
        }
        if(tvBringMoney.isSelected()){
            bringMoney = "带零钱";
            Remarks = Remarks +bringMoney+";";
        }
        if(tvMissingFileSeal.isSelected()){
            missingFileSeal = "缺失文件封";
            Remarks = Remarks + missingFileSeal+";";
        }
        if(!etRemarks.getText().toString().isEmpty()){
            Remarks =  etRemarks.getText().toString()+";"+Remarks;
        }
    }

    /**
     * Posts the pickup order with fixed express_id "0" and type "S", together with the address,
     * contact and time gathered on this screen. The reply comes back to the handler as what -116.
     */
    private void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "express",
                    "delivery_send");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("ds[express_id]", "0");
            maps.put("ds[express_type]", "S");
            maps.put("ds[address_id]", address_id);
            maps.put("ds[address_info]", address_info);
            maps.put("ds[ordered_time]", ordered_time);
            maps.put("ds[contacts]", contacts);
            maps.put("ds[community_id]", community_id);
            maps.put("ds[tel]", tel);
            maps.put("ds[remark]", Remarks);
            Futil.addCityIdAndCommCommunityID(maps, context,false);
            // Log the request without the session credentials
            HashMap<String, String> logMaps = new HashMap<>(maps);
            logMaps.remove("session_key");
            logMaps.remove("save_token");
            LogG.V(logMaps.toString());
            Futil.xutils("https://api.example/", maps, handler, -116);
            // The progress dialog stays up until the -116 branch of the handler dismisses it.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored, so cancelling the address screen leaves the
        // current selection in place.
        if(requestCode == 512 && resultCode == 513){
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = address.getAddress_id();
            contacts = address.getConsignee();
            tel = address.getContact();
            tvName.setText(contacts);
            tvPhone.setText(tel);
            address_info = address.getProvince()
                    + address.getCity() + address.getArea() + address.getDetailed();
            tvAddress.setText(address_info);
        }
    }

    /**
     * Drives the two-step submit. When the token reply's state is not "1" nothing further happens,
     * and the order is not sent. A JSONException in either branch is only printed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -116) {
                JSONObject object = (JSONObject) msg.obj;
                // Dismissed before parsing, so the progress dialog closes even if the reply cannot
                // be read.
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("提交定单成功！");
                        // Finishing after opening the order list means Back does not return to the
                        // filled-in form.
                        startActivity(new Intent(context,ExpressOrderActivity.class));
                        finish();
                    }else{
                        Futil.showErrorMessage(context, "提交失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds a new dialog on each call, with a day wheel of 7 entries starting today and a slot
     * wheel of 6 two-hour ranges from 9:00 to 21:00.
     */
    public void initDialog() {
        final Dialog Adialogexit = new Dialog(context,R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView)view.findViewById(R.id.wheel_view_wvday);

        wvshangwu = (WheelView)view.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        int WEEK = c.get(Calendar.DAY_OF_WEEK);
        String Month = String.valueOf(mMonth);
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // dayss is the number of days in the current month. Days beyond it roll into the next
        // month.
        int dayss = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        PLANETS = new String[7];
        PLANETS[0] = " ";
        // Entry i is today plus i days. For example, on the 30th of a 31-day month, i=0 gives day
        // 30, i=1 gives day 31, and i=2 gives 30+2-31 = day 1 of the next month. Month and day are
        // not zero-padded.
        for (int i = 0; i < 7; i++) {
            if(i+day<=dayss){
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so WEEK-1 maps Monday to 1 and
                // Sunday to 0, and adding i steps forward. For example, today Friday (6) with i=3
                // gives 8, which getWeek reduces to 1, Monday.
                PLANETS[i] = year+"-"+Month+"-"+String.valueOf(i+day)+"  星期"+getWeek(i+WEEK - 1);
            }else{
                // Days past the end of the month roll over into the next month (and year after December)
                int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
                int nextYear = mMonth == 12 ? year + 1 : year;
                PLANETS[i] = nextYear+"-"+String.valueOf(nextMonth)+"-"+String.valueOf(day+i-dayss)+"  星期"+getWeek(i+WEEK - 1);
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context,PLANETS));
        wvday.setCurrentItem(0);
        final String[] WUSHI = { "9:00 - 11:00",
                           "11:00 - 13:00",
                           "13:00 - 15:00",
                           "15:00 - 17:00",
                           "17:00 - 19:00",
                           "19:00 - 21:00" };
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
        wvshangwu.setCurrentItem(0);

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling only clears the displayed time text.
                Adialogexit.dismiss();
                tvTime.setText("");
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                // Joins the chosen day entry and slot with two spaces, for example "<day entry>
                // 9:00 - 11:00", and this string is sent as ds[ordered_time].
                ordered_time = PLANETS[wvday.getCurrentItem()]+"  "+WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });


        Adialogexit.setContentView(view);

        WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes();
        // The dialog is 93% of the screen width, and its height wraps its content.
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);

        Adialogexit.show();
    }

    /**
     * Callers pass values from 0 to 12 (i from 0 to 6 plus WEEK-1 from 0 to 6), so subtracting 7
     * once brings every value into 0 to 7. Any other value returns "".
     */
    public String getWeek(int i){
        String str = "";
        if(i>7){
            i = i-7;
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
            // 0 is Sunday when today is a Sunday (DAY_OF_WEEK 1 minus 1)
            case 0:
            case 7:
                str = "日";
                break;
            default:
                break;
        }
        return str;
    }
}
