/*
 * Shows one property bill, lets the user pick invoice details and starts online payment. onCreate
 * binds views, then getdata sends a bill-detail request whose reply, tagged -178, comes back to
 * the shared handler; that branch rebuilds Bill_data and calls setdata to fill the screen. Invoice
 * choices come back from FapiaoXinxiActivity through onActivityResult into plain fields. Pressing
 * finish calls getSave_Token. A -10000 reply carrying a save_token makes xutils post those fields
 * tagged -60, and a -60 reply with state 1 opens JiaofeiActivity for this bill and closes this
 * screen.
 */
package com.solsano.wuye;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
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

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
	TextView zhangdan_id, address, yezhu_name, area, wuyefei, weishengfei,
			wuye_time, weisheng_time, total;// 账单号,住址，业主，面积，物业费，卫生费,物业费到期时间，卫生费到期时间,总计

	private RelativeLayout mJiao;// 缴费界面底部

	/**
	 * Holds the bill on screen: first the one passed in the intent, then the one built from the
	 * detail reply; clicks and both requests read it.
	 */
	Bill_data Bill_data;
	TextView fapiao;
	/**
	 * Set to "N" by setdata and replaced by the invoice screen's result; it stays null until one
	 * of those runs, which the finish button checks.
	 */
	String is_need_invoice;
	String invoice_type;
	private String title_type;
	String invoice_title;
	String contacts;
	String telephone;
	String delivery_way;
	String delivery_time;
	String address_id;
	String Tax_ID_Number;

	private ImageView back;
	private TextView mFinish;
	private Context context;
	private Gson mGson;
	private RelativeLayout mYiJiao;// 已缴界面底部

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the UI
	 * thread, so each branch may touch views directly; the msg.what codes match the tags passed to
	 * Futil.xutils.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				int state;
				try {
					state = json.getInt("state");
					// State 1 carries the token needed for the invoice request; state 4 asks for a
					// new token again, and any other state does nothing.
					if (state == 1) {
						String save_token = json.getJSONObject("return_data")
								.getString("save_token");
						xutils(save_token);
					} else if (state == 4) {
						getSave_Token(handler);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -60) {
				JSONObject json = (JSONObject) msg.obj;
				int state;
				try {
					state = json.getInt("state");
					String stat = state + "";
					// The state is compared as text, so 1 becomes "1"; JiaofeiActivity gets the
					// same bills_id and amount that were just posted.
					if (stat.equals("1")) {
						startActivity(new Intent(context,
								JiaofeiActivity.class).putExtra("bills_id",
								Bill_data.getBills_id()).putExtra("amount",
								Bill_data.getAmount()));
						finish();

					} else if (stat.equals("4")) {
						getSave_Token(handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -178) {
				JSONObject json = (JSONObject) msg.obj;
				// The dialog is dismissed before parsing, so it closes even when the reply is
				// malformed.
				dialog.dismiss();
				try {
					JSONObject data = json.getJSONObject("return_data");
					JSONObject room = data.getJSONObject("room_data");
					JSONObject item = data.getJSONObject("bill_data");

					Bill_data = new Bill_data();
					Bill_data.setProperty_id(room.getString("property_id"));
					Bill_data.setProperty_full_name(room
							.getString("property_full_name"));
					Bill_data.setCommunity_id(room.getString("community_id"));
					Bill_data.setCommunity_name(room
							.getString("community_name"));
					Bill_data.setRoom_address(room.getString("room_address"));
					Bill_data.setOwner_name(room.getString("owner_name"));
					Bill_data.setBuilding_area(room.getString("building_area"));
					// optString gives "" when is_pay_all is missing, which the click checks treat
					// as no online-payment right; every other field uses getString, and a missing
					// one throws, skips setdata and leaves the screen unfilled.
					Bill_data.setIs_pay_all(room.optString("is_pay_all"));

					Bill_data.setBills_id(item.getString("bills_id"));
					Bill_data.setBill_no(item.getString("bill_no"));
					Bill_data.setBill_name(item.getString("bill_name"));
					Bill_data.setBill_data(item.getString("bill_data"));
					Bill_data.setAmount(item.getString("amount"));
					Bill_data.setIs_paid(item.getString("is_paid"));
					Bill_data.setPaid_time(item.getString("paid_time"));
					Bill_data.setPay_type(item.getString("pay_type"));

					List<Bill_content> bills = new ArrayList<Bill_content>();
					JSONArray contents = item.getJSONArray("bill_content");
					for (int j = 0; j < contents.length(); j++) {
						JSONObject it = contents.getJSONObject(j);
						Bill_content content = new Bill_content();
						content.setCost_data(it.getString("cost_data"));
						content.setCost_name(it.getString("cost_name"));
						content.setCost_fee(it.getString("cost_fee"));
						content.setExpire_data(it.getString("expire_data"));
						bills.add(content);
					}
					Bill_data.setBill_contents(bills);
					setdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billdetail_activity);
		mGson = new Gson();
		init();
		getdata();
		setListener();
	}

	/**
	 * Fills the views from Bill_data; for example an area of "89" and an amount of "120.00" show
	 * as "缴费面积:89平米" and "￥120.00元".
	 */
	private void setdata() {
		zhangdan_id.setText("账单号:" + Bill_data.getBill_no());
		address.setText(Bill_data.getRoom_address());
		yezhu_name.setText(Bill_data.getOwner_name());
		area.setText("缴费面积:" + Bill_data.getBuilding_area() + "平米");
		List<Bill_content> bill_contents = Bill_data.getBill_contents();
		// Only the first two cost entries are shown; with one entry the second row keeps its
		// layout text, and a third or later entry is ignored.
		if (bill_contents.size() > 0) {
			Bill_content content1 = bill_contents.get(0);
			wuyefei.setText(content1.getCost_name() + ":"
					+ content1.getCost_fee());
			wuye_time.setText(content1.getExpire_data() + "到期");
		}
		if (bill_contents.size() > 1) {
			Bill_content content2 = bill_contents.get(1);
			weishengfei.setText(content2.getCost_name() + ":"
					+ content2.getCost_fee());
			weisheng_time.setText(content2.getExpire_data() + "到期");
		}
		total.setText("￥" + Bill_data.getAmount() + "元");

		// 是否需要发票
		is_need_invoice = "N";
		fapiao.setText("不需要发票");

		// 是否已缴
		if (Bill_data.getIs_paid().equals("Y")) {
			mJiao.setVisibility(View.GONE);
			mYiJiao.setVisibility(View.VISIBLE);
		} else {
			mJiao.setVisibility(View.VISIBLE);
			mYiJiao.setVisibility(View.GONE);
		}
	}

	/**
	 * A serialized Bill_data in the intent wins over a plain bill_id; with neither, no request is
	 * sent and no dialog appears.
	 */
	private void getdata() {
		Intent intent = getIntent();
		Bill_data = (Bill_data) intent.getSerializableExtra("Bill_data");
		String bill_id = intent.getStringExtra("bill_id");

		if (Bill_data != null) {
			String bills_id = Bill_data.getBills_id();
			dialog.show();
			xutils1(bills_id);
		} else if (!TextUtils.isEmpty(bill_id)) {
			dialog.show();
			xutils1(bill_id);
		}

	}

	/**
	 * Expects context already set by init, since SharedPreUtils reads the stored member id and
	 * session key through it.
	 */
	public void xutils1(String bill_id) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "bill", "bill_detail");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("bills_id", bill_id);
			maps.toString();
			Futil.xutils("https://api.example/", maps, handler, -178);
		} else {
			// getdata showed the dialog before calling here, so it must be closed on this path
			// too.
			dialog.dismiss();
			ToastUtil.show("无网络");
		}

	}

	private void setListener() {
		back.setOnClickListener(this);
		// finish and chaming get their listeners in init, so all clickable views are wired once
		// both have run.
		findViewById(R.id.fapiao_info).setOnClickListener(this);

	}

	private void init() {
		// Must come before getdata, which reaches xutils1 and its reads of context.
		context = this;
		mFinish = (TextView) findViewById(R.id.finish);
		mFinish.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		fapiao = (TextView) findViewById(R.id.fapiao);
		zhangdan_id = (TextView) findViewById(R.id.tv_date);
		address = (TextView) findViewById(R.id.address);
		yezhu_name = (TextView) findViewById(R.id.yezhu_name);
		area = (TextView) findViewById(R.id.area);
		wuyefei = (TextView) findViewById(R.id.wuyefei);
		weishengfei = (TextView) findViewById(R.id.weishengfei);
		wuye_time = (TextView) findViewById(R.id.wuye_time);
		weisheng_time = (TextView) findViewById(R.id.weisheng_time);
		total = (TextView) findViewById(R.id.total);

		mJiao = (RelativeLayout) findViewById(R.id.relativelayout_bottom);
		mYiJiao = (RelativeLayout) findViewById(R.id.rl_yijiao);
		findViewById(R.id.chaming).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty bill id makes the tap do nothing.
						String bills_id = Bill_data.getBills_id();
						if (TextUtils.isEmpty(bills_id)) {
						} else {
							Intent intent = new Intent(BillDetailActivity.this,
									BillDetail2Activity.class);
							intent.putExtra("bill_id", bills_id);
							startActivity(intent);
						}

					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fapiao_info:
			// Only an is_pay_all of exactly "N" allows invoice entry; "Y", empty or null shows the
			// no-permission message.
			if (Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all())
					&& Bill_data.getIs_pay_all().equals("N")) {
				startActivityForResult(new Intent(context,
						FapiaoXinxiActivity.class), 101);
			} else {
				ToastUtil.show("抱歉!您没有在线缴费权限");
			}

			break;
		case R.id.finish:
			if (Bill_data != null && !TextUtils.isEmpty(Bill_data.getIs_pay_all())
					&& Bill_data.getIs_pay_all().equals("N")) {
				// is_need_invoice is still null when the intent's bill is present but the detail
				// reply has not yet run setdata.
				if (TextUtils.isEmpty(is_need_invoice)) {
					ToastUtil.show("没有发票信息");
					break;
				}
				getSave_Token(handler);

			} else {
				ToastUtil.show("抱歉!您没有在线缴费权限,请到物业办公室缴费");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 101 matches the invoice screen started from fapiao_info; cancelled results
		// change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101:
				is_need_invoice = data.getStringExtra("is_need_invoice");
				if (is_need_invoice.equals("N")) {
					fapiao.setText("不需要发票");
				} else {
					fapiao.setText("需要发票");
					invoice_type = data.getStringExtra("invoice_type");
					title_type = data.getStringExtra("title_type");
					invoice_title = data.getStringExtra("invoice_title");
					contacts = data.getStringExtra("contacts");
					telephone = data.getStringExtra("telephone");

					delivery_way = data.getStringExtra("delivery_way");
					// Only these two delivery ways store an extra value, a time for "送票上门" and an
					// address id for "快递"; any other way leaves both as before.
					if (delivery_way.equals("送票上门")) {
						delivery_time = data.getStringExtra("delivery_time");
					} else if (delivery_way.equals("快递")) {
						address_id = data.getStringExtra("address_id");
					}

					Tax_ID_Number = data.getStringExtra("Tax_ID_Number");
				}
				break;

			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the bill id, the invoice fields and the bill amount as the invoice fee, keyed in
	 * bill[...] form; Encrypt.setMap is called after the fields are put, whereas xutils1 calls it
	 * first.
	 */
	public void xutils(String save) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", save);
			maps.put("bill[bills_id]", Bill_data.getBills_id());
			maps.put("bill[is_need_invoice]", is_need_invoice);
			maps.put("bill[invoice_type]", invoice_type);
			maps.put("bill[title_type]", title_type);
			maps.put("bill[invoice_title]", invoice_title);
			maps.put("bill[contacts]", contacts);
			maps.put("bill[telephone]", telephone);
			maps.put("bill[delivery_way]", delivery_way);
			maps.put("bill[delivery_time]", delivery_time);
			maps.put("bill[address_id]", address_id);
			maps.put("bill[Tax_ID_Number]", Tax_ID_Number);
			maps.put("bill[invoice_fee]", Bill_data.getAmount());
			Encrypt.setMap(maps, "ml_api", "bill", "do_invoice");
			maps.toString();
			// The -60 tag routes the reply to the handler branch that opens the payment screen on
			// state 1.
			Futil.xutils("https://api.example/", maps, handler, -60);
		} else {
			ToastUtil.show("无网络");
		}
	}

}
