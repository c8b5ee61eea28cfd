/*
 * Shows one property-fee bill. The bill id comes from the launching Intent, either inside a
 * serialized Bill_data extra or as a plain "bill_id" string. xutils1 sends a "bill_detail" request
 * with the stored member id and session key. The reply reaches the handler as message -178, where
 * the JSON is parsed into the Bill_data field. initData then copies that field into the text
 * views, hiding rows whose values are empty.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
import com.solsano.bean.bean.Invoice;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDetail2Activity extends BaseActivity implements
		View.OnClickListener {

	private Context context;

	TextView zhangdan_id, address, yezhu_name, area, wuyefei, weishengfei,
			total, order_id, state, style, zhifu_time, wuye_time,weisheng_time;
	private TextView invoice_type, contacts, telephone, delivery_way,
			delivery_time;
	TextView fapiao_info;
	private ImageView back;

	/**
	 * Holds the bill built from the latest reply and is null until a reply with state "1" arrives.
	 * Because the field shares the type's name, expressions such as Bill_data.setAmount act on
	 * this field, not on the class.
	 */
	Bill_data Bill_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: init sets context and binds the views before getdata, whose request
		// reads shared preferences through context. setListener needs back to be bound already.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billdetail2_activity);
		init();
		getdata();
		setListener();
	}

	/**
	 * Row for a second cost item, shown only when the bill has at least two bill_content entries.
	 */
	private RelativeLayout mRlWeiShnegFei;

	/**
	 * The id inside a serialized Bill_data takes precedence over the plain "bill_id" extra. With
	 * neither present, no request is sent and the layout keeps its default texts.
	 */
	private void getdata() {
		Intent intent = getIntent();
		Bill_data bill_data = (Bill_data) intent.getSerializableExtra("Bill_data");
		String bill_id = intent.getStringExtra("bill_id");
		if (bill_data != null) {
			String bills_id = bill_data.getBills_id();
			// This dialog is closed either in the handler's -178 branch or in xutils1 when there
			// is no network.
			dialog.show();
			xutils1(bills_id);
		}else if(!TextUtils.isEmpty(bill_id)){
			dialog.show();
			xutils1(bill_id);
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, which is the main
	 * thread for an activity field, so the view updates in initData run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -178:
				final JSONObject object1 = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					// A missing "state" key throws JSONException, which is caught below. initData
					// still runs, and Bill_data may then be null.
					String state = object1.getString("state");
					if (state.equals("1")) {
						// A fresh object for each reply, so values from an earlier reply are not
						// carried over.
						Bill_data = new Bill_data();
						JSONObject jsonObject0 = object1.optJSONObject("return_data");

						// room_data is optional, and empty strings from optString are skipped, so
						// these setters only ever receive non-empty values.
						JSONObject jsonObject1 = jsonObject0
								.optJSONObject("room_data");
						if (jsonObject1 != null) {
							String owner_name = jsonObject1
									.optString("owner_name");
							if (!TextUtils.isEmpty(owner_name)) {
								Bill_data.setOwner_name(owner_name);
							}

							String building_area = jsonObject1
									.optString("building_area");
							if (!TextUtils.isEmpty(building_area)) {
								Bill_data.setBuilding_area(building_area);
							}

							String room_address = jsonObject1
									.optString("room_address");
							if (!TextUtils.isEmpty(room_address)) {
								Bill_data.setRoom_address(room_address);
							}

							String is_pay_all = jsonObject1
									.optString("is_pay_all");
							if (!TextUtils.isEmpty(is_pay_all)) {
								Bill_data.setIs_pay_all(is_pay_all);
							}
						}

						// Unlike room_data, these keys are read with getString. The first missing
						// key throws and ends parsing, leaving a partly filled Bill_data that
						// initData still displays.
						JSONObject jsonObject = jsonObject0
								.optJSONObject("bill_data");
						Bill_data.setBills_id(jsonObject.getString("bills_id"));
						Bill_data.setBill_no(jsonObject.getString("bill_no"));
						Bill_data
								.setBill_name(jsonObject.getString("bill_name"));
						Bill_data.setBill_data(jsonObject.getString("bill_data"));
						Bill_data.setAmount(jsonObject.getString("amount"));
						Bill_data.setIs_paid(jsonObject.getString("is_paid"));
						Bill_data.setPaid_time(jsonObject
								.getString("paid_time"));
						Bill_data.setPay_type(jsonObject.getString("pay_type"));

						// The order of the array matters: entry 0 fills the first cost row and
						// entry 1 the second, and later entries are not shown.
						JSONArray array1 = jsonObject
								.getJSONArray("bill_content");
						List<Bill_content> bills = new ArrayList<Bill_content>();
						for (int j = 0; j < array1.length(); j++) {
							JSONObject object2 = array1.getJSONObject(j);
							Bill_content bill_content = new Bill_content();
							bill_content.setCost_data(object2
									.getString("cost_data"));
							bill_content.setCost_name(object2
									.getString("cost_name"));
							bill_content.setCost_fee(object2
									.getString("cost_fee"));
							bill_content.setExpire_data(object2
									.getString("expire_data"));
							bills.add(bill_content);
						}
						Bill_data.setBill_contents(bills);

						JSONObject invoice = jsonObject.optJSONObject("invoice");
						if (invoice != null) {
							Invoice invoice2 = new Invoice();
							// optString returns "" for a missing key, so the equals("Y") test
							// below never sees null. Contact and delivery details are copied only
							// when the value is "Y".
							String is_need_invoice = invoice.optString("is_need_invoice");
							invoice2.setIs_need_invoice(is_need_invoice);
							if(is_need_invoice.equals("Y")){
								invoice2.setContacts(invoice.optString("contacts"));
								invoice2.setDelivery_time(invoice.optString("delivery_time"));
								invoice2.setDelivery_way(invoice.optString("delivery_way"));
								invoice2.setInvoice_title(invoice.optString("invoice_title"));
								invoice2.setInvoice_type(invoice.optString("invoice_type"));
								invoice2.setTelephone(invoice.optString("telephone"));
							}
							Bill_data.setInvoice(invoice2);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after both successful and failed parsing. initData guards against a
				// null Bill_data.
				initData();
				break;
			}
		};
	};

	/**
	 * The bill id goes out as "bills_id" alongside the fixed api/module/action triple.
	 */
	public void xutils1(String bill_id) {

		boolean bo = Futil.isNetworkConnected();
		if (bo) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "bill", "bill_detail");
			// Stored credentials default to "" when absent, and the request is still sent.
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("bills_id", bill_id);
			maps.toString();
			// The code -178 passed here is the what value the handler switches on.
			Futil.xutils("https://api.billing.example/", maps, handler, -178);
		} else {
			// When offline the dialog opened in getdata is closed, and a "no network" toast is
			// shown instead.
			dialog.dismiss();
			ToastUtil.show("无网络");
		}
	}

	private void setListener() {
		context = this;
		back.setOnClickListener(this);
	}

	private void init() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		zhangdan_id = (TextView) findViewById(R.id.zhangdanhao);
		address = (TextView) findViewById(R.id.address);
		yezhu_name = (TextView) findViewById(R.id.name);
		area = (TextView) findViewById(R.id.area);
		wuyefei = (TextView) findViewById(R.id.wuyefei);
		weishengfei = (TextView) findViewById(R.id.weishengfei);
		wuye_time = (TextView) findViewById(R.id.wuye_time);
		weisheng_time = (TextView) findViewById(R.id.weisheng_time);
		total = (TextView) findViewById(R.id.amount);
		order_id = (TextView) findViewById(R.id.order_id);
		state = (TextView) findViewById(R.id.state);
		style = (TextView) findViewById(R.id.style);
		zhifu_time = (TextView) findViewById(R.id.zhifu_time);
		fapiao_info = (TextView) findViewById(R.id.fapiao_info);

		invoice_type = (TextView) findViewById(R.id.invoice_type);
		contacts = (TextView) findViewById(R.id.contacts);
		telephone = (TextView) findViewById(R.id.telephone);
		delivery_way = (TextView) findViewById(R.id.delivery_way);
		delivery_time = (TextView) findViewById(R.id.delivery_time);
		
		mRlWeiShnegFei = (RelativeLayout) findViewById(R.id.rl_weishengfei);//卫生费
	}

	/**
	 * Each view is written only when its source value is non-empty, so missing fields leave the
	 * layout's own text in place.
	 */
	private void initData() {
		// 请求失败时没有账单数据
		if (Bill_data == null) {
			return;
		}

		// 账单号
		String bill_no = Bill_data.getBill_no();
		if (!TextUtils.isEmpty(bill_no)) {
			zhangdan_id.setText("账单号:" + bill_no);
		}

		// 地址
		String room_address = Bill_data.getRoom_address();
		if (!TextUtils.isEmpty(room_address)) {
			address.setText(room_address);
		}

		// 业主姓名
		String owner_name = Bill_data.getOwner_name();
		if (!TextUtils.isEmpty(owner_name)) {
			yezhu_name.setText(owner_name);
		}

		// 缴费面积
		String building_area = Bill_data.getBuilding_area();
		if (!TextUtils.isEmpty(building_area)) {
			area.setText("缴费面积:" + building_area + "平米");
		}
		
		// 费用(物业费&卫生费)
		List<Bill_content> bill_contents = Bill_data.getBill_contents();
		// For example, with one item {cost_name "物业费", cost_fee "300", expire_data "2024-12"},
		// wuyefei shows "物业费:300", wuye_time shows the date followed by "到期", and the second row
		// is hidden.
		if (bill_contents!=null&&bill_contents.size()>0) {
			Bill_content bill_content = bill_contents.get(0);
			String cost_name = bill_content.getCost_name();
			String cost_fee = bill_content.getCost_fee();
			if (!TextUtils.isEmpty(cost_name)&&!TextUtils.isEmpty(cost_fee)) {
				wuyefei.setText(cost_name+":"+cost_fee);
			}
			String expire_data = bill_content.getExpire_data();
			if (!TextUtils.isEmpty(expire_data)) {
				wuye_time.setText(expire_data+"到期");
			}
			
			if (bill_contents.size()>1) {
				Bill_content bill_content2 = bill_contents.get(1);
				// The second item's fields are joined without emptiness checks, unlike the first
				// item's.
				weishengfei.setText(bill_content2.getCost_name()+":"+bill_content2.getCost_fee());
				weisheng_time.setText(bill_content2.getExpire_data()+"到期");
				mRlWeiShnegFei.setVisibility(View.VISIBLE);
			}else{
				mRlWeiShnegFei.setVisibility(View.GONE);
			}
		}

		// 总金额
		String amount = Bill_data.getAmount();
		if (!TextUtils.isEmpty(amount)) {
			// For example, an amount of "120.00" is shown as "￥120.00元".
			total.setText("￥" + amount + "元");
		}

		// 订单号
		String order_id2 = Bill_data.getBills_id();
		if (!TextUtils.isEmpty(order_id2)) {
			order_id.setText("订单:" + order_id2);
		}

		// 支付状态
		String is_paid = Bill_data.getIs_paid();
		if (!TextUtils.isEmpty(is_paid)) {
			// Any value other than "Y", including "N", shows as unpaid.
			if (is_paid.equals("Y")) {
				state.setText("当前状态:支付成功");
			} else {
				state.setText("当前状态:未支付");
			}
		}

		// 支付方式
		String pay_type = Bill_data.getPay_type();
		if (!TextUtils.isEmpty(pay_type)) {
			// Only codes 1, 2, 3, 5, 6 and 7 are mapped. Any other code leaves the style view
			// unchanged.
			if (pay_type.equals("1")) {
				style.setText("支付方式:微信");
			} else if (pay_type.equals("2")) {
				style.setText("支付方式:银联");
			} else if (pay_type.equals("3")) {
				style.setText("支付方式:支付宝");
			} else if (pay_type.equals("5")) {
				style.setText("支付方式:现金货到付款");
			} else if (pay_type.equals("6")) {
				style.setText("支付方式:POSS机");
			} else if (pay_type.equals("7")) {
				style.setText("支付方式:支票");
			}
		}

		// 支付时间
		zhifu_time.setText("支付时间:" + Bill_data.getPaid_time());

		Invoice invoice = Bill_data.getInvoice();
		// Without an invoice object, fapiao_info keeps its layout text.
		if (invoice != null) {
			String is_need_invoice = invoice.getIs_need_invoice();
			if(!TextUtils.isEmpty(is_need_invoice)){
				// Each invoice detail view is shown when it has a value and set to GONE when it
				// does not. The contacts view is only ever hidden here, never made visible again.
				if(is_need_invoice.equals("Y")){
					String invoice_title = invoice.getInvoice_title();
					if (!TextUtils.isEmpty(invoice_title)) {
						fapiao_info.setText("发票抬头:" + invoice_title);
						fapiao_info.setVisibility(View.VISIBLE);
					}else{
						fapiao_info.setVisibility(View.GONE);
					}
					String invoice_type2 = invoice.getInvoice_type();
					
					if (!TextUtils.isEmpty(invoice_type2)) {
						invoice_type.setText("发票类型:" + invoice_type2);
						invoice_type.setVisibility(View.VISIBLE);
					}else{
						invoice_type.setVisibility(View.GONE);
					}
					
					String contacts2 = invoice.getContacts();
					if (!TextUtils.isEmpty(contacts2)) {
						contacts.setText("联系人:" + contacts2);
						
					}else{contacts.setVisibility(View.GONE);}
					
					String str = invoice.getTelephone();
					if (!TextUtils.isEmpty(str)) {
						telephone.setVisibility(View.VISIBLE);
						telephone.setText("电话:" + str);
					}else{
						telephone.setVisibility(View.GONE);
					}
					String delivery_way2 = invoice.getDelivery_way();
					if (!TextUtils.isEmpty(delivery_way2)) {
						delivery_way.setText("快递方式:" + delivery_way2);
						delivery_way.setVisibility(View.VISIBLE);
					}else{
						delivery_way.setVisibility(View.GONE);
					}
					
					String delivery_time2 = invoice.getDelivery_time();
					if (!TextUtils.isEmpty(delivery_time2)) {
						delivery_time.setText("自取时间:" + delivery_time2);
						delivery_time.setVisibility(View.VISIBLE);
					}else{
						delivery_time.setVisibility(View.GONE);
					}
				}else{fapiao_info.setText("不需要发票");}
			}else{fapiao_info.setText("不需要发票");}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered in setListener, so this is the only id handled.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

}
