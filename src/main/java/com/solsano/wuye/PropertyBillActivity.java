/*
 * Shows a resident's billing home screen: a header with avatar, name and room address from
 * preferences and the local database, three bill totals fetched from the server, and tiles that
 * open fee screens. onCreate binds views and listeners once. onResume refreshes the header and
 * calls getData each time the screen returns. The server reply arrives in handler under message
 * code -182 and fills the totals. The progress dialog shown in onResume is dismissed only by that
 * handler case, and the first CommunitDao record supplies both the requested room id and the shown
 * address.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.my.main.Recharge;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.TiaoZhuanUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PropertyBillActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in initView and used as the Context for preferences, the DAO and
	 * intents.
	 */
	private Activity context;
	private ImageView back;
	private RelativeLayout rrPropertyFee;
	private RelativeLayout rrParkingRate;
	private RelativeLayout rrChargeForWater;
	private RelativeLayout rrElectricityFees;
	private RelativeLayout rrChargeForGas;
	private RelativeLayout rrHeatingFee;
	private RelativeLayout rrServiceCharge;
	private RelativeLayout rrChargeStandard;
	private RelativeLayout rrThisMonthBill;
	private TextView tvThisMonthBill;
	private RelativeLayout rrRecharge;
	private LinearLayout llUnpaidBill;
	private TextView tvUnpaidBill;
	private LinearLayout llCumulativeBill;
	private TextView tvCumulativeBill;
	private RelativeLayout rrBillingQuery;
	private ImageView mTouxiang;
	private String mUrl;
	private TextView mName;
	private TextView mAddress;
	private CommunitDao mCommunitDao;
	private String mTrue_name;
	/**
	 * Read from the launching intent in initView and only forwarded to the charge standard screen;
	 * it is null if the extra was absent.
	 */
	private String community_id;
	/**
	 * Built once in onCreate and reused for the avatar on every onResume; the same drawable is
	 * used while loading and on failure.
	 */
	private ImageOptions mOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_bill_activity);
		// initView must run before addListener, which calls setOnClickListener on the fields
		// initView assigns; reversed, every field would still be null.
		initView();
		 mOptions = new ImageOptions.Builder()
		.setLoadingDrawableId(R.drawable.dl1x_101)
		.setFailureDrawableId(R.drawable.dl1x_101)
		.setConfig(Bitmap.Config.RGB_565)
		.setUseMemCache(true)
		.setIgnoreGif(true).build();

		addListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so the totals are reloaded after returning
		// from any screen opened here.
		getData();
		mUrl = SharedPreUtils.getString("avatar", "", context);
		x.image().bind(mTouxiang, mUrl, mOptions);
		mTrue_name = SharedPreUtils.getString("true_name", context);
		// A non-empty true_name wins; otherwise nick_name is shown.
		if(!TextUtils.isEmpty(mTrue_name)){
			mName.setText(mTrue_name);
		}else{
			mName.setText(SharedPreUtils.getString("nick_name", context));
		}
		// A SQLException is only logged, and the address keeps its previous text.
		try {
			mAddress.setText(mCommunitDao.getCalls().get(0).getRoom_address());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Uses the same connectivity check as getData, so the dialog appears only when a request
		// was sent; the -182 case in handler dismisses it.
		if (Futil.isNetworkConnected()) {
			dialog.show();
		}
	}
	private void getData() {
		boolean networkConnected = Futil.isNetworkConnected();
		if (networkConnected) {
			// Encrypt.setMap adds its own entries from the three given strings; user_id and
			// session_key come from preferences and default to an empty string.
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "bill", "bill_home");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
			// room_id comes from the first DAO record; if the query throws SQLException, the
			// request is still sent without room_id.
			try {
				maps.put("room_id", mCommunitDao.queryAll().get(0).getRoom_id());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The reply is delivered to handler with what set to -182.
			Futil.xutils("https://api.property-app.example/", maps, handler, -182);
		} else {
			ToastUtil.show("无网络");
		}
		
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -182:
				// Dismissed before parsing, so the dialog closes even when the reply has a failed
				// state or the JSON cannot be read.
				dialog.dismiss();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Only state "1" updates the screen; any other state leaves the previous
					// totals in place.
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						String expire_this_month = return_data.getString("expire_this_month");
						// Each total is set only when non-empty, so an empty value keeps the old
						// text. getString throws on a missing key, which skips every total read
						// after it: if unpaid_bill is absent, grand_total is never read.
						if(!TextUtils.isEmpty(expire_this_month)){
							tvThisMonthBill.setText(expire_this_month);
						}
						String unpaid_bill = return_data.getString("unpaid_bill");
						if(!TextUtils.isEmpty(unpaid_bill)){
							tvUnpaidBill.setText(unpaid_bill);
						}
						String grand_total = return_data.getString("grand_total");
						if(!TextUtils.isEmpty(grand_total)){
							tvCumulativeBill.setText(grand_total);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * This activity is the single listener for every tile, and onClick tells the tiles apart by
	 * view id.
	 */
	private void addListener() {
		back.setOnClickListener(this);
		rrPropertyFee.setOnClickListener(this);
		rrParkingRate.setOnClickListener(this);
		rrChargeForWater.setOnClickListener(this);
		rrElectricityFees.setOnClickListener(this);
		rrChargeForGas.setOnClickListener(this);
		rrHeatingFee.setOnClickListener(this);
		rrServiceCharge.setOnClickListener(this);
		rrChargeStandard.setOnClickListener(this);
		rrThisMonthBill.setOnClickListener(this);
		rrRecharge.setOnClickListener(this);
		llUnpaidBill.setOnClickListener(this);
		llCumulativeBill.setOnClickListener(this);
		rrBillingQuery.setOnClickListener(this);
	}

	private void initView() {
		context = this;
		mCommunitDao = new CommunitDao(context);
		community_id = getIntent().getStringExtra("community_id");
		back = (ImageView) findViewById(R.id.back);
		rrPropertyFee = (RelativeLayout) findViewById(R.id.rr_Property_fee);
		rrParkingRate = (RelativeLayout) findViewById(R.id.rr_Parking_Rate);
		rrChargeForWater = (RelativeLayout) findViewById(R.id.rr_Charge_for_water);
		rrElectricityFees = (RelativeLayout) findViewById(R.id.rr_Electricity_fees);
		rrChargeForGas = (RelativeLayout) findViewById(R.id.rr_Charge_for_gas);
		rrHeatingFee = (RelativeLayout) findViewById(R.id.rr_Heating_fee);
		rrServiceCharge = (RelativeLayout) findViewById(R.id.rr_Service_charge);
		rrChargeStandard = (RelativeLayout) findViewById(R.id.rr_Charge_standard);
		rrThisMonthBill = (RelativeLayout) findViewById(R.id.rr_This_month_bill);
		tvThisMonthBill = (TextView) findViewById(R.id.tv_This_month_bill);
		rrRecharge = (RelativeLayout) findViewById(R.id.rr_Recharge);
		llUnpaidBill = (LinearLayout) findViewById(R.id.ll_Unpaid_bill);
		tvUnpaidBill = (TextView) findViewById(R.id.tv_Unpaid_bill);
		llCumulativeBill = (LinearLayout) findViewById(R.id.ll_Cumulative_bill);
		tvCumulativeBill = (TextView) findViewById(R.id.tv_Cumulative_bill);
		rrBillingQuery = (RelativeLayout) findViewById(R.id.rr_Billing_query);
		mTouxiang = (ImageView) findViewById(R.id.imageView1);
		mName = (TextView) findViewById(R.id.name);
		mAddress = (TextView) findViewById(R.id.address);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// tiaoWuYe receives a title and a number, which is 1 only for the cumulative payment and
		// bill query tiles and 0 for the other tiles routed through it.
		case R.id.rr_This_month_bill://本月到期账单
			TiaoZhuanUtils.tiaoWuYe(context,0,"本月到期账单");
			break;
		case R.id.rr_Recharge://充值
			startActivity(new Intent(context, Recharge.class));
			break;
		case R.id.ll_Unpaid_bill://未交账单
			TiaoZhuanUtils.tiaoWuYe(context,0,"未交账单");
			break;
		case R.id.ll_Cumulative_bill://累计缴纳
			TiaoZhuanUtils.tiaoWuYe(context,1,"累计缴纳");
			break;
		case R.id.rr_Billing_query://账单查询
			TiaoZhuanUtils.tiaoWuYe(context,1,"账单查询");
			break;
		case R.id.rr_Property_fee://物业账单
			TiaoZhuanUtils.tiaoWuYe(context,0,"物业账单");
			break;
		case R.id.rr_Parking_Rate://停车费
			TiaoZhuanUtils.tiaoWuYe(context,0,"停车费");
			break;
		case R.id.rr_Charge_for_water://水费
			// Water, electricity and gas share HydropowerCoalCapture and are told apart by the tag
			// extra, set to 0, 1 and 2.
			startActivity(new Intent(context,HydropowerCoalCapture.class).putExtra("tag", 0));
			break;
		case R.id.rr_Electricity_fees://电费
			startActivity(new Intent(context,HydropowerCoalCapture.class).putExtra("tag", 1));
			break;
		case R.id.rr_Charge_for_gas://气费
			startActivity(new Intent(context,HydropowerCoalCapture.class).putExtra("tag", 2));
			break;
		case R.id.rr_Heating_fee://取暖费
			TiaoZhuanUtils.tiaoWuYe(context,0,"取暖费");
			break;
		case R.id.rr_Service_charge://服务费
			TiaoZhuanUtils.tiaoWuYe(context,0,"服务费");
			break;
		case R.id.rr_Charge_standard://收费标准
			// Passes on the community_id this screen was launched with, which may be null.
			startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community_id));
			break;
		default:
			break;
		}
	}
}
