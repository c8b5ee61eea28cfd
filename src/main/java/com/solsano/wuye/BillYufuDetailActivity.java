/*
 * Shows a prepayment view of the bill passed in the intent and lets the user choose a prepay
 * period and invoice options before going to JiaofeiActivity2. init reads the bean once and fills
 * the views directly, without a server request. The four radio buttons are kept mutually exclusive
 * by hand and set time to 1, 3, 6 or 12. The invoice screen's result (request 101) fills both the
 * loose fields and the Invoice object. The finish click passes the bill id, amount, invoice and
 * time onward.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
import com.solsano.bean.bean.Invoice;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

public class BillYufuDetailActivity extends BaseActivity implements
		View.OnClickListener {
	TextView zhangdan_id, address, yezhu_name, area, wuyefei, weishengfei,
			wuye_time, weisheng_time, total;// 账单号,住址，业主，面积，物业费，卫生费,物业费到期时间，卫生费到期时间,总计

	RadioButton radio1, radio2, radio3, radio4;
	/**
	 * Collects the invoice choice and is passed whole to the payment screen; only fields matching
	 * the chosen options are set.
	 */
	Invoice invoice = new Invoice();
	Bill_data Bill_data;
	TextView fapiao;
	String is_need_invoice;
	String invoice_type;
	String invoice_title;
	String contacts;
	String telephone;
	String delivery_way;
	String delivery_time;
	String address_id;
	/**
	 * Prepay period chosen by the radio buttons; defaults to "1", so paying without touching them
	 * sends the first option.
	 */
	String time = "1";

	private ImageView back;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billyufudetail_activity);
		init();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
		findViewById(R.id.fapiao_info).setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		radio4.setOnClickListener(this);
	}

	private void init() {
		context = this;
		findViewById(R.id.finish).setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		fapiao = (TextView) findViewById(R.id.fapiao);
		Bill_data = (Bill_data) getIntent().getSerializableExtra("Bill_data");

		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		radio4 = (RadioButton) findViewById(R.id.radio4);

		zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
		address = (TextView) findViewById(R.id.address);
		yezhu_name = (TextView) findViewById(R.id.yezhu_name);
		area = (TextView) findViewById(R.id.area);
		wuyefei = (TextView) findViewById(R.id.wuyefei);
		weishengfei = (TextView) findViewById(R.id.weishengfei);
		wuye_time = (TextView) findViewById(R.id.wuye_time);
		weisheng_time = (TextView) findViewById(R.id.weisheng_time);
		total = (TextView) findViewById(R.id.total);

		// The bill number shown here is bills_id, and the area has no unit appended.
		zhangdan_id.setText("账单号:" + Bill_data.getBills_id());
		address.setText(Bill_data.getRoom_address());
		yezhu_name.setText(Bill_data.getOwner_name());
		area.setText("缴费面积:" + Bill_data.getBuilding_area());

		// The first two cost lines fill the property-fee and sanitation-fee rows.
		Bill_content content1 = Bill_data.getBill_contents().get(0);
		Bill_content content2 = Bill_data.getBill_contents().get(1);
		wuyefei.setText(content1.getCost_name() + ":" + content1.getCost_fee());
		weishengfei.setText(content2.getCost_name() + ":"
				+ content2.getCost_fee());
		wuye_time.setText(content1.getExpire_data() + "到期");
		weisheng_time.setText(content2.getExpire_data() + "到期");

		total.setText(Bill_data.getAmount() + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fapiao_info:
			startActivityForResult(
					new Intent(context, FapiaoXinxiActivity.class), 101);
			break;
		case R.id.finish:
			// is_need_invoice stays null until the invoice screen returns OK, so an invoice choice
			// is required before moving to payment.
			if (TextUtils.isEmpty(is_need_invoice)) {
				ToastUtil.show("没有发票信息");
				break;
			}
			startActivity(new Intent(context, JiaofeiActivity2.class)
					.putExtra("bills_id", Bill_data.getBills_id())
					.putExtra("amount", Bill_data.getAmount())
					.putExtra("invoice", invoice).putExtra("time", time));
			break;
		case R.id.radio1:
			// Each radio case checks its own button, clears the other three and sets time: radio1
			// gives 1, radio2 gives 3, radio3 gives 6, radio4 gives 12.
			radio1.setChecked(true);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);
			time = "1";
			break;
		case R.id.radio2:
			radio1.setChecked(false);
			radio2.setChecked(true);
			radio3.setChecked(false);
			radio4.setChecked(false);
			time = "3";
			break;
		case R.id.radio3:
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(true);
			radio4.setChecked(false);
			time = "6";
			break;
		case R.id.radio4:
			radio1.setChecked(false);
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(true);
			time = "12";
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 101 is handled; each value goes into both its field and
		// invoice, so the object sent on finish matches the choice.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101:
				is_need_invoice = data.getStringExtra("is_need_invoice");
				invoice.setIs_need_invoice(is_need_invoice);
				// With "N" only is_need_invoice is set on invoice; its other fields keep any
				// earlier values.
				if (is_need_invoice.equals("N")) {
					fapiao.setText("不需要发票");
				} else {
					fapiao.setText("需要发票");
					invoice_type = data.getStringExtra("invoice_type");
					invoice.setInvoice_type(invoice_type);

					invoice_title = data.getStringExtra("invoice_title");
					invoice.setInvoice_title(invoice_title);

					contacts = data.getStringExtra("contacts");
					invoice.setContacts(contacts);

					telephone = data.getStringExtra("telephone");
					invoice.setTelephone(telephone);

					delivery_way = data.getStringExtra("delivery_way");
					invoice.setDelivery_way(delivery_way);
					// Only the field matching the delivery way is copied: delivery_time for door
					// delivery, address_id for courier.
					if (delivery_way.equals("送票上门")) {
						delivery_time = data.getStringExtra("delivery_time");
						invoice.setDelivery_time(delivery_time);
					} else if (delivery_way.equals("快递")) {
						address_id = data.getStringExtra("address_id");
						invoice.setAddress_id(address_id);
					}
				}
				break;

			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
