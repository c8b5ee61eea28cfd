/*
 * Collects invoice choices and returns them to the caller through setResult(RESULT_OK) and intent
 * extras. Click handlers store the user's picks in string fields (need or not, personal or company
 * title, invoice type, delivery way) and toggle the matching panels. The complete button then
 * validates these fields and writes them as extras. An address picked in ReceivingAddress (request
 * 100) or, failing that, the first address from Address_Dao in onResume supplies address_id for
 * express delivery.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.Address_Dao;
import com.solsano.bean.bean.Address;
import com.solsano.datepicker.DateTimePickDialogUtil2;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FapiaoXinxiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;

    TextView start, end, address;
    LinearLayout kuaidi;
    private EditText mShuiHao;
    EditText invoicetitle;

    EditText invoicecontacts;

    EditText invoicetelephone;
    /**
     * Pattern for both default dates and the picker start values, giving yyyy-MM-dd strings with
     * no time part.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    String initEndDateTime1;// 时间
    String initEndDateTime2;// 时间

    ImageView iv_need;
    ImageView iv_no_need;
    LinearLayout show;

    /**
     * Holds "N" or "Y"; onCreate sets "N" before any click, so complete works even if the user
     * never chooses.
     */
    String is_need_invoice;
    /**
     * title_type, invoice_type and delivery_way hold the exact Chinese labels set in onClick and
     * are sent unchanged as extras; each stays null until its option is tapped.
     */
    String title_type;
    String invoice_type;
    String invoice_title;
    String contacts;
    String telephone;
    String delivery_way;
    String delivery_time;
    /**
     * Set by the address picker result or from the first stored address in onResume; complete
     * requires it only for delivery way "快递".
     */
    String address_id;
    Context context;
    Address_Dao Adao;
    LinearLayout time; // 送票上门时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fapiaoxinxi_activity);
        is_need_invoice = "N";
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        findViewById(R.id.no_need).setOnClickListener(this);
        findViewById(R.id.need).setOnClickListener(this);
        findViewById(R.id.normal).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.rb_kuaidi).setOnClickListener(this);
        findViewById(R.id.person).setOnClickListener(this);
        findViewById(R.id.group).setOnClickListener(this);
        findViewById(R.id.start_time).setOnClickListener(this);
        findViewById(R.id.end_time).setOnClickListener(this);
        findViewById(R.id.kuaidi).setOnClickListener(this);
        findViewById(R.id.putong).setOnClickListener(this);
        findViewById(R.id.zengzhishui).setOnClickListener(this);
        findViewById(R.id.dianzi).setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, so the start field defaults to yesterday
        // and the end field to today.
        initEndDateTime1 = sf.format(new Date(System.currentTimeMillis()
                - (24 * 60 * 60 * 1000)));// 昨天
        initEndDateTime2 = sf.format(new Date(System.currentTimeMillis()));// 今天
        iv_need = (ImageView) findViewById(R.id.iv_need);
        iv_no_need = (ImageView) findViewById(R.id.iv_no_need);
        show = (LinearLayout) findViewById(R.id.show);
        time = (LinearLayout) findViewById(R.id.time);
        kuaidi = (LinearLayout) findViewById(R.id.kuaidi);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        start.setText(initEndDateTime1);
        end.setText(initEndDateTime2);
        address = (TextView) findViewById(R.id.address);
        invoicetitle = (EditText) findViewById(R.id.invoice_title);
        invoicecontacts = (EditText) findViewById(R.id.contacts);
        invoicetelephone = (EditText) findViewById(R.id.telephone);
        mShuiHao = (EditText) findViewById(R.id.shuihao);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal:
                // Self pickup hides both the time panel and the address panel; complete then adds
                // neither delivery_time nor address_id.
                time.setVisibility(View.GONE);
                kuaidi.setVisibility(View.GONE);
                delivery_way = "自取";
                break;
            case R.id.back:
                finish();
                break;
            case R.id.start_time:
                // The picker is seeded with initEndDateTime1 on every tap, not with the date
                // currently shown, and is given the start TextView.
                DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(
                        this, initEndDateTime1);
                dateTimePicKDialog.dateTimePicKDialog(start);
                break;
            case R.id.end_time:
                DateTimePickDialogUtil2 dateTimePicKDialog2 = new DateTimePickDialogUtil2(
                        this, initEndDateTime2);
                dateTimePicKDialog2.dateTimePicKDialog(end);
                break;
            // Each failed check shows a toast and breaks out of the switch before setResult, so
            // the screen stays open and the extras gathered so far are dropped.
            case R.id.complete:
                Intent intent = new Intent();

                // With "N", only is_need_invoice is returned, so values entered before switching
                // to no_need are ignored.
                if (is_need_invoice.equals("N")) {
                    intent.putExtra("is_need_invoice", is_need_invoice);
                } else {
                    intent.putExtra("is_need_invoice", is_need_invoice);
                    // Checks run in a fixed order and stop at the first failure: title type,
                    // invoice type, title, tax number, contact, phone presence, phone format,
                    // delivery way, then the way-specific value.
                    if (TextUtils.isEmpty(title_type)) {
                        ToastUtil.show("请选择个人或单位");
                        break;
                    }
                    intent.putExtra("title_type", title_type);

                    if (TextUtils.isEmpty(invoice_type)) {
                        ToastUtil.show("请选择发票类型");
                        break;
                    }
                    intent.putExtra("invoice_type", invoice_type);

                    invoice_title = invoicetitle.getText().toString();
                    contacts = invoicecontacts.getText().toString();
                    telephone = invoicetelephone.getText().toString();

                    if (TextUtils.isEmpty(invoice_title)) {
                        ToastUtil.show("发票抬头不能为空");
                        break;
                    }
                    intent.putExtra("invoice_title", invoice_title);
                    if (TextUtils.isEmpty(mShuiHao.getText().toString())) {
                        ToastUtil.show("请填写税号");
                        break;
                    }
                    // The tax number is sent under the key "Tax_ID_Number" and is read from the
                    // EditText again instead of from a field.
                    intent.putExtra("Tax_ID_Number", mShuiHao.getText().toString());
                    if (TextUtils.isEmpty(contacts)) {
                        ToastUtil.show("联系人不能为空");
                        break;
                    }
                    intent.putExtra("contacts", contacts);
                    if (TextUtils.isEmpty(telephone)) {
                        ToastUtil.show("联系电话不能为空");
                        break;
                    }
                    // A non-empty phone must also pass StringUtil.checkPhoneNum; otherwise the
                    // user sees "联系电话不正确".
                    if (!StringUtil.checkPhoneNum(telephone)) {
                        ToastUtil.show("联系电话不正确");
                        break;
                    }
                    intent.putExtra("telephone", telephone);
                    if (TextUtils.isEmpty(delivery_way)) {
                        ToastUtil.show("送票方式不能为空");
                        break;
                    }
                    intent.putExtra("delivery_way", delivery_way);
                    if (delivery_way.equals("送票上门")) {
                        // Joins the two shown dates with a hyphen, so two yyyy-MM-dd strings give
                        // yyyy-MM-dd-yyyy-MM-dd; it is built only for home delivery.
                        delivery_time = start.getText().toString() + "-"
                                + end.getText().toString();
                        if (TextUtils.isEmpty(delivery_time)) {
                            ToastUtil.show("没有预约时间");
                            break;
                        }

                        intent.putExtra("delivery_time", delivery_time);
                    } else if (delivery_way.equals("快递")) {
                        if (TextUtils.isEmpty(address_id)) {
                            ToastUtil.show("没有快递地址");
                            break;
                        }
                        intent.putExtra("address_id", address_id);
                    }
                }


                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.no_need:// 不需要发票
                // The two check images are swapped and the detail panel is hidden; other fields
                // keep their values but are not sent while is_need_invoice is "N".
                iv_need.setImageResource(R.drawable.dui4);
                iv_no_need.setImageResource(R.drawable.dui3);
                show.setVisibility(View.GONE);
                is_need_invoice = "N";
                break;
            case R.id.need:
                iv_need.setImageResource(R.drawable.dui3);
                iv_no_need.setImageResource(R.drawable.dui4);
                show.setVisibility(View.VISIBLE);
                is_need_invoice = "Y";
                break;
            case R.id.person:
                title_type = "个人";
                break;
            case R.id.group:
                title_type = "单位";
                break;
            case R.id.putong:
                invoice_type = "普通发票";
                break;
            case R.id.zengzhishui:
                invoice_type = "增值税发票";
                break;
            case R.id.dianzi:
                invoice_type = "电子发票";
                break;
            case R.id.send:
                time.setVisibility(View.VISIBLE);
                kuaidi.setVisibility(View.GONE);
                delivery_way = "送票上门";
                break;
            case R.id.rb_kuaidi:
                time.setVisibility(View.GONE);
                kuaidi.setVisibility(View.VISIBLE);
                delivery_way = "快递";
                break;
            // The address row launches ReceivingAddress with request code 100, which
            // onActivityResult matches.
            case R.id.kuaidi:
                Intent intentD = new Intent(context, ReceivingAddress.class);
                startActivityForResult(intentD, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is used. The "address" extra is cast to Address, and
        // its four parts are joined without separators for display.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {// 选择地址
                Address adds = (Address) data
                        .getSerializableExtra("address");
                address_id = adds.getAddress_id();
                String province = adds.getProvince();
                String city = adds.getCity();
                String area = adds.getArea();
                String detailed = adds.getDetailed();
                address.setText(province + city + area + detailed);
            }
        }
    }

    /**
     * onActivityResult runs before onResume; the first stored address is loaded only while no
     * address_id is set, so an address picked in the picker is kept.
     */
    @Override
    protected void onResume() {
        // A new Address_Dao is created on each resume; a SQLException is only printed, which
        // leaves address_id and the shown text unchanged.
        Adao = new Address_Dao(this);
        try {
            if (TextUtils.isEmpty(address_id) && Adao.getCall().size() > 0) {
                Address adds = Adao.getCall().get(0);
                address_id = adds.getAddress_id();
                if (!TextUtils.isEmpty(adds.getDetailed())) {
                    address.setText(adds.getDetailed());
                } else {
                    address.setText("请补全改地址");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
