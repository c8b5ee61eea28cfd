/*
 * Collects an address, a day with a time slot, and remarks for a repair request, then submits them
 * as a service order. The address comes back from ReceivingAddress through onActivityResult
 * (request 512, result 513), and the time comes from a two-wheel dialog built by initDialog that
 * fills ordered_time. Submitting checks both values, then takes the same token path as the order
 * list: getSave_Token(handler), then the -10000 branch passes save_token to xUtils, then the -119
 * reply on success opens RepairOrderActivity and closes this screen. The address fields and
 * ordered_time are instance state shared by these callbacks and the request builder.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

public class RepairServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Day labels for the open time dialog; rebuilt on each initDialog call and read by the confirm
     * button to build ordered_time.
     */
    private static String[] PLANETS;
    /**
     * Read from the launching intent's "community_id" extra and sent as sso[community_id]; it is
     * null if the extra is absent.
     */
    String community_id;
    private Activity context;
    private TextView title_text;
    private ImageView back;
    private RelativeLayout llySelectReceive;
    private TextView tvNoAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTime;
    private EditText etRemarks;
    private HousekeepingBean.ReturnDataBean.HomemakingBean data;
    private Button button;
    private TextView tvSmallTitle;
    private TextView tvOrder;
    /**
     * Starts empty, so submit is refused until an address has been picked; the other address
     * fields are set together with it in onActivityResult.
     */
    private String address_info = "";
    private String address_id;
    private String contacts;
    private String tel;
    private String ordered_time;
    /**
     * Sent as sso[service_id]; this screen always submits "0".
     */
    private String service_id = "0";
    /**
     * The same "R" type that RepairOrderActivity lists orders by.
     */
    private String service_type="R";
    private WheelView wvday;
    private WheelView wvshangwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazheng2_activity);
        community_id = getIntent().getStringExtra("community_id");
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        llySelectReceive.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSmallTitle.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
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
        tvSmallTitle = (TextView) findViewById(R.id.tv_smallTitle);
        tvOrder = (TextView) findViewById(R.id.tv_order);

        // Until an address is chosen only the placeholder text is visible; onActivityResult swaps
        // these visibilities.
        tvNoAddress.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.GONE);
        tvPhone.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        title_text.setText("维修服务");
        tvSmallTitle.setText("维修服务");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order:
                startActivity(new Intent(context, RepairOrderActivity.class));
                break;
            case R.id.lly_selectReceive:
                // Request code 512 is matched in onActivityResult, which acts only on result code
                // 513.
                startActivityForResult(new Intent(context, ReceivingAddress.class).putExtra("pickup", true), 512);
                break;
            case R.id.tv_time:
                initDialog();
                break;
            case R.id.button:
                // The address is checked before the time, so with neither chosen only the address
                // toast appears.
                if (TextUtils.isEmpty(address_info)) {
                    ToastUtil.show("请选择地址");
                } else {
                    if (TextUtils.isEmpty(ordered_time)) {
                        ToastUtil.show("请选择时间");
                    } else {
                        // Starts only the token step; the submit request itself is sent from the
                        // handler once a token arrives.
                        getSave_Token(handler);
                    }
                }
                break;
        }
    }

    private void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "submit_service_order");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // Form fields go under sso[...] keys; etRemarks is read at send time and may be empty.
            maps.put("sso[service_id]", service_id);
            maps.put("sso[service_type]", service_type);
            maps.put("sso[address_id]", address_id);
            maps.put("sso[address_info]", address_info);
            maps.put("sso[order_times]", ordered_time);
            maps.put("sso[contacts]", contacts);
            maps.put("sso[community_id]", community_id);
            maps.put("sso[tel]", tel);
            maps.put("sso[remarks]", etRemarks.getText().toString());
            Futil.addCityIdAndCommCommunityID(maps, context, false);//社区id和城市id
            LogG.V(maps.toString());
            Futil.xutils("https://api.property-service.example/", maps, handler, -119);
            // Shown only after the request is queued; the -119 branch dismisses it.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // If the token reply's state is not "1", nothing further happens; no dialog is
                    // open yet, since xUtils is what shows it.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == -119) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // On success the order list is opened and this form is finished, so going back
                    // does not return to a form that was already submitted.
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show("提交定单成功！");
                        startActivity(new Intent(context, RepairOrderActivity.class));
                        finish();
                    } else {
                        Futil.showErrorMessage(context, "提交失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply with result 513 fills the form; any other result leaves the earlier
        // selection as it was, and data is read only in that case.
        if (requestCode == 512) {
            if (resultCode == 513) {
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
                // The parts are joined with no separator into one string, which is both shown and
                // sent as sso[address_info].
                address_info = address.getProvince() + address.getCity() + address.getArea() + address.getDetailed();
                tvAddress.setText(address_info);
            }
        }
    }

    /**
     * 初始化弹出时间dialog
     */
    public void initDialog() {
        // Built fresh on each tap of the time field, which recreates both wheels and PLANETS.
        final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) view.findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view.findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH) + 1;// 获得当前月份（0-11,+1）
        int year = c.get(Calendar.YEAR);// 获得当前年份
        // Calendar numbers Sunday as 1 through Saturday as 7, while getWeek expects Monday as 1,
        // hence the i + WEEK - 1 shift below.
        int WEEK = c.get(Calendar.DAY_OF_WEEK);// 获得当前是一周的第几天(1周日，2周一，7周六)
        String Month = String.valueOf(mMonth); // 将当前月份转换成字符
        // 获得月份的最大天数
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // Number of days in the current month, used to find where the seven-day list crosses into
        // the next month.
        int dayss = aCalendar.getActualMaximum(Calendar.DATE);
        // 十二月之后是下一年的一月
        int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
        int nextYear = mMonth == 12 ? year + 1 : year;
        PLANETS = new String[7];
        PLANETS[0] = " ";
        // Seven consecutive days starting today. Example: on the 29th of a 30-day month, i = 2
        // gives 31 > 30, so the label uses next month's day 29 + 2 - 30 = 1.
        for (int i = 0; i < 7; i++) {// 获取七天以内（正常时间）
            if ((i + day) <= dayss) {
                // Month and day are not zero-padded, so a label reads like year-6-5 followed by
                // the weekday.
                PLANETS[i] = year + "-" + Month + "-" + String.valueOf(i + day)
                     + "  星期" + getWeek(i + WEEK - 1);
            } else {
                PLANETS[i] = nextYear + "-"
                		+ String.valueOf(nextMonth) + "-"
                        + String.valueOf(day + i - dayss)
                         + "  星期" + getWeek(i + WEEK - 1);
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter<>(context,
                PLANETS));
        wvday.setCurrentItem(0);
        // Six two-hour slots; index 0 is preselected on both wheels, so confirming without
        // scrolling picks today and the first slot.
        final String[] WUSHI = {"9:00 - 11:00", "11:00 - 13:00", "13:00 - 15:00", "15:00 - 17:00", "17:00 - 19:00","19:00 - 21:00"};
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<>(context,
                WUSHI));
        wvshangwu.setCurrentItem(0);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                // Cancel only clears the displayed text; ordered_time is not changed here.
                tvTime.setText("");
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                // Joins the selected day label and slot with two spaces; the result is both shown
                // and sent as sso[order_times].
                ordered_time = PLANETS[wvday.getCurrentItem()] + "  "
                        + WUSHI[wvshangwu.getCurrentItem()];
                tvTime.setText(ordered_time);
            }
        });
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // 按屏幕宽度，设置窗口宽度
        params.width = (int) (context.getWindowManager().getDefaultDisplay()
                .getWidth() * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Maps a weekday number, with Monday as 1 and Sunday as 7, to its Chinese numeral suffix;
     * inputs from initDialog run from 0 to 12 and are first folded into 1..7.
     */
    public String getWeek(int i) {
        String str = "";
        // Example: on a Saturday WEEK is 7, and i = 6 gives 12; minus 7 leaves 5, Friday, which is
        // six days later.
        if (i > 7) {
            i = i - 7;
        }
        // 周日时 WEEK 为 1，i 可能为 0
        if (i < 1) {
            i = i + 7;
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
