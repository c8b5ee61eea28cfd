/*
 * Shows the user's community home screen: a header naming the current community with its
 * verification mark, and a set of service entries. Each onResume sends a my_community request
 * through Futil.xutils, and the handler rewrites the CommunitDao records from the response, then
 * refreshes the header and the isReal flag. Clicks on the billing, prepayment, utilities, repair,
 * complaint and information entries read isReal and the first stored record's is_real value. They
 * then either start the matching screen or show the verification dialog built by
 * initselectvillage. The community list, parking and property entries open without that check.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.TiaoZhuanUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.HydropowerCoalCapture;
import com.solsano.wuye.ParseActivity2;
import com.solsano.wuye.RepairsbillActivity1;
import com.solsano.wuye.XinxizixunActivity;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区 主页
 */
public class DistrictMain extends Activity implements View.OnClickListener {
	private ImageView back;
	private RelativeLayout yujiaofei;
	private LinearLayout xiaoquliebiao;
	private RelativeLayout wuyezhangdan;
	private RelativeLayout shuidianmei;
	private RelativeLayout xinxizixun;
	private TextView xiaoqu;
	private TextView renz;
	private RelativeLayout biaoyangtousu;
	private RelativeLayout cheweixinxi;
	private RelativeLayout fangchanxinxi;
	private Context context;
	/**
	 * Created on first need and then reused by every gated entry, so repeated clicks reconfigure
	 * one dialog instead of making new ones.
	 */
	private Dialog Adialogexit;
	private CommunitDao Cdao;
	private ImageView iv_rez;
	/**
	 * Stays false until a response with at least one community is handled, and only the gated
	 * entries in onClick read it, so before the first response all of them show the verification
	 * dialog.
	 */
	boolean isReal = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_main);
		// initView assigns the view fields, context and Cdao that initListerner and later clicks
		// depend on, so it must run first.
		initView();
		initListerner();
	}

	private void initView() {
		context=this;
		Cdao=new CommunitDao(context);
		back = (ImageView) findViewById(R.id.back);
		xiaoquliebiao = (LinearLayout) findViewById(R.id.xiaoquliebiao);
		wuyezhangdan = (RelativeLayout) findViewById(R.id.wuyezhangdan);
		yujiaofei = (RelativeLayout) findViewById(R.id.yujiaofei);
		shuidianmei = (RelativeLayout) findViewById(R.id.shuidianmei);
		xinxizixun = (RelativeLayout) findViewById(R.id.xinxizixun);
		biaoyangtousu = (RelativeLayout) findViewById(R.id.biaoyangtousu);
		cheweixinxi = (RelativeLayout) findViewById(R.id.cheweixinxi);
		fangchanxinxi = (RelativeLayout) findViewById(R.id.fangchanxinxi);
		xiaoqu = (TextView) findViewById(R.id.xiaoqu);
		renz = (TextView) findViewById(R.id.renzh);
		iv_rez=(ImageView)findViewById(R.id.iv_renz);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xiaoquliebiao.setOnClickListener(this);
		wuyezhangdan.setOnClickListener(this);
		yujiaofei.setOnClickListener(this);
		shuidianmei.setOnClickListener(this);
		xinxizixun.setOnClickListener(this);
		biaoyangtousu.setOnClickListener(this);
		cheweixinxi.setOnClickListener(this);
		fangchanxinxi.setOnClickListener(this);
		// The repair record entry is not kept in a field, so it is bound by id here and handled by
		// its own case in onClick.
		findViewById(R.id.repair_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaoquliebiao:// 小区列表
			try {
				// The list opens only when queryAll returns at least one record; a SQLException is
				// only printed, so the click then does nothing.
				if(Cdao.queryAll().size()>0){
					Intent in=new Intent (DistrictMain.this,CellList.class).putExtra("flag", "0");
					startActivity(in);
				}else{
					ToastUtil.show("您没有小区");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case R.id.wuyezhangdan:// 物业账单
			// Gate shared by the six service entries below: the target opens only when a response
			// has set isReal and the first record from getCalls has is_real equal to "Y",
			// otherwise the shared dialog is shown. For example, a user whose first community has
			// is_real "N" sees the dialog even though isReal is true.
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
				// This entry passes 0 and the title to TiaoZhuanUtils.tiaoWuYe instead of starting
				// an activity directly like the other gated entries.
				TiaoZhuanUtils.tiaoWuYe(context, 0,"物业账单");
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}

			break;
		case R.id.yujiaofei:// 预交费
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(DistrictMain.this,PrePayment.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.shuidianmei:// 水电煤
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(DistrictMain.this,HydropowerCoalCapture.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.repair_record:// 维修记录
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						// Uses context rather than DistrictMain.this; both refer to this activity
						// because initView assigns context = this.
						startActivity(new Intent(context,RepairsbillActivity1.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;

		case R.id.biaoyangtousu:// 表扬投诉
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(DistrictMain.this,ParseActivity2.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.xinxizixun:// 信息资询
			if(isReal){
				try {
					if(Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(DistrictMain.this,XinxizixunActivity.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context,Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context,Adialogexit);
			}
			break;
		case R.id.cheweixinxi:// 车位信息
			// Parking and property screens open without the verification gate.
			startActivity(new Intent(DistrictMain.this,ParkingInformation.class));
			break;
		case R.id.fangchanxinxi:// 房产信息
			startActivity(new Intent(DistrictMain.this,RealEstateInformation.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		// Running the request on every resume refreshes the header after the user returns from
		// CellList or any other screen opened from here.
		xutils();
		super.onResume();
	}

	/**
	 * Sends the request only when Futil reports a network; otherwise it shows a toast, and the
	 * stored records, header and isReal stay as they were. The what code -49 passed to
	 * Futil.xutils is the only case the handler acts on.
	 */
	public void xutils(){
		if(Futil.isNetworkConnected()){
			HashMap<String,String> maps=new HashMap<>();
			// Encrypt.setMap receives the map with the three strings before the user id and
			// session key read from SharedPreUtils are added.
			Encrypt.setMap(maps,"ml_api","community","my_community");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "",context));
			Futil.xutils("https://api.community.example/", maps, handler, -49);
		}else{
			ToastUtil.show("无网络");
		}

	}
	/**小区列表 数据返回*/
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what -49, the code given in xutils, is handled; any other message goes straight
			// to super.handleMessage.
			switch (msg.what) {
				case -49:
					JSONObject ot=(JSONObject) msg.obj;
					try {
						// The int state is turned into text and compared with "1"; any other value
						// shows the toast and leaves the records untouched.
						String state=ot.getInt("state")+"";
						if(state.equals("1")){
							JSONArray jry=ot.getJSONArray("return_data");
							// An empty return_data array changes nothing: the old records, the
							// header and isReal are all kept.
							if(jry.length()>0){
								// The old records are cleared before the loop. A missing required
								// key makes getString throw a JSONException, which leaves only the
								// entries added before it and skips the header update.
								Cdao.clear();
								for (int sx = 0; sx < jry.length(); sx++) {
									JSONObject jo = jry.getJSONObject(sx);
									Community c=new Community();
									c.setCity_id(jo.getString("city_id"));
									c.setCity_name(jo.getString("city_name"));
									c.setCommunity_id(jo.getString("community_id"));
									c.setCommunity_name(jo.getString("community_name"));
									c.setIs_default(jo.getString("is_default"));
									c.setIs_real(jo.getString("is_real"));
									c.setMycommunity_id(jo.getString("mycommunity_id"));
									c.setRoom_address(jo.getString("room_address"));
									c.setRoom_id(jo.getString("room_id"));
									c.setVerify_type(jo.getString("verify_type"));
									c.setProperty_id(jo.getString("property_id"));
									c.setProperty_full_name(jo.getString("property_full_name"));
									// The payment fields use optString, so a missing key stores an
									// empty string instead of ending the loop.
									c.setIs_pay(jo.optString("is_pay"));
									c.setAlipay(jo.optString("alipay"));
									c.setWxpay(jo.optString("wxpay"));
									c.setUnionpay(jo.optString("unionpay"));
									String rate = jo.optString("counter_fee_rate");
									// A missing or empty rate is not set, so the Community keeps
									// whatever value it starts with.
									if (!TextUtils.isEmpty(rate)) {
										c.setCounter_fee_rate(rate);
									}
									Cdao.add(c);
								}
								// The header and the mark come from the first record returned by
								// getCalls, which is also the record the gated clicks in onClick
								// check.
								if(Cdao.getCalls().size()>0){
									xiaoqu.setText(Cdao.getCalls().get(0).getCity_name()+" • "+Cdao.getCalls().get(0).getCommunity_name());
									isReal = true;
									if (Cdao.getCalls().get(0).getIs_real().equals ("Y")) {
										iv_rez.setImageResource(R.drawable.dui3);
										renz.setText("已认证");
									} else {
										iv_rez.setImageResource(R.drawable.cuo);
										renz.setText("未认证");
									}
									iv_rez.setVisibility(View.VISIBLE);
									renz.setVisibility(View.VISIBLE);
								}else{
									// Reached when records were written but getCalls returns none;
									// the flag is reset and the mark and its label are hidden.
									xiaoqu.setText("无认证小区");
									isReal = false;
									iv_rez.setVisibility(View.INVISIBLE);
									renz.setVisibility(View.INVISIBLE);
								}
							}
						}else{
							ToastUtil.show("没有小区");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		};

	};

	// 小区弹出弹出框
	public void initselectvillage(Context context,Dialog Adialogexit) {
		// The parameters shadow the fields of the same names. The content view is inflated again
		// on every call, so the listeners below bind to the new views each time.
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);

		WindowManager.LayoutParams params = Adialogexit.getWindow()
				.getAttributes();
		final TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		final TextView tv_queding = (TextView) view
				.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("朕知道了");
		tv_queding.setText("去认证");

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens CellList without the flag extra that the community list entry passes.
				Intent intent = new Intent(context, CellList.class);
				context.startActivity(intent);
				Adialogexit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) view
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		tv_villagename.setTextColor(Color.parseColor("#000000"));

		// The cast requires context to be an Activity; every call in this class passes this
		// activity.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		windowManager.getDefaultDisplay();
		// Both dimensions wrap the inflated layout, so the dialog is sized by its content.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}
}
