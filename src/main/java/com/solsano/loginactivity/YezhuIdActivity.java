/*
 * Collects a homeowner's city, community and building/unit/room, then either opens identity
 * verification or submits a scanned QR code for property authentication. The selection screens
 * write their choices to SharedPreUtils keys. onResume reads those keys back when the
 * "YezhuIdActivity" flag is "1" or "isBack" is "y". A scan result goes to SubmitDate, which sends
 * the request through Futil.xutils with code -32. mHandler then reads the JSON reply and either
 * clears the stored selections and opens the success screen, or shows the server message.
 */
package com.solsano.loginactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 业主身份认证
 *
 */
public class YezhuIdActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private LinearLayout linearlayout1, linearlayout2;
	private Button next;
	private TextView city, village, room;
	private TextView title;
	private ImageView back;

	private RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3;
	private String cityNmamw, VillageName, roomNumber, building_no,
			unit_number, showRoomNumber;
	/**
	 * These static fields outlive this instance and can be read by other classes. owner_type is
	 * set in init from the intent, member_id and session_key in onCreate, and mycommunity_id in
	 * onResume.
	 */
	public static String owner_type;
	public static String member_id;
	public static String session_key;
	public static String mycommunity_id;
	private Intent intent;
	private String mTitle;
	MyDialog dialog;

	/**
	 * Nothing in this class changes this value, so linearlayout2 passes owner_type as change + 1 +
	 * "": 1 + 1 is evaluated first, giving "2".
	 */
	private int change = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yezhuid_activity);
		dialog=DialogUtils.GetDialog(context);
		member_id=SharedPreUtils.getString("member_id", "", context);
		session_key=SharedPreUtils.getString("session_key", "", context);
		// Clearing these keys keeps onResume from showing a room picked on an earlier visit.
		SharedPreUtils.putString("room_number", "", context);//房间号
		SharedPreUtils.putString("building_no", "", context);//楼号
		SharedPreUtils.putString("unit_number", "", context);//单元号
		// init must run before setListener, because setListener uses the views that init looks up;
		// in the other order it would throw a NullPointerException.
		init();
		setListener();
	}

	private void setListener() {
		linearlayout1.setOnClickListener(this);
		linearlayout2.setOnClickListener(this);
		next.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		intent = getIntent();
		owner_type = intent.getStringExtra("owner_type");
		mTitle = intent.getStringExtra("title");
		next = (Button) findViewById(R.id.next);
		findViewById(R.id.tiaoguocibu_text).setOnClickListener(this);
		linearlayout2 = (LinearLayout) findViewById(R.id.linearlayout2);
		city = (TextView) findViewById(R.id.YeZhu_city);
		village = (TextView) findViewById(R.id.YeZhu_village);
		room = (TextView) findViewById(R.id.YeZhu_room);

		linearlayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(io.rong.imkit.R.id.title);
		title.setText(mTitle + "身份验证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.tiaoguocibu_text:
			// This skip path passes id 4 to AudioSuccessActivity; a successful scan passes 3.
			startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 4));
			break;
		case R.id.next:// 下一步
			System.out.println("===" + cityNmamw + VillageName);
			// City and community are checked by their displayed text. Building, unit and room are
			// checked by the fields, which are set only by a resume with the flag at "1".
			if (TextUtils.isEmpty(city.getText().toString().trim())) {
				ToastUtil.show("请选择城市");
			} else if (TextUtils.isEmpty(village.getText().toString().trim())) {
				ToastUtil.show("请选择 小区");
			} else if (TextUtils.isEmpty(building_no)) {
				ToastUtil.show("请选择楼号 ");
			} else if (TextUtils.isEmpty(unit_number)) {
				ToastUtil.show("请选择 单元号");
			} else if (TextUtils.isEmpty(roomNumber)) {
				ToastUtil.show("请选择 房间号");
			} else {
				// The selections themselves stay in preferences; only owner_type is passed on, and
				// this screen finishes.
				startActivity(new Intent(context, IdYanZhengActivity.class).putExtra("owner_type", owner_type));
				SharedPreUtils.putString("family_role_one", "", this);
				finish();
			}
			break;
		case R.id.relativeLayout1: // 城市选择
			// The flag "1" makes onResume reload every selection when the picker returns.
			// linearlayout2 sets "-1", which skips that reload.
			SharedPreUtils.putString("YezhuIdActivity", "1", context);
			startActivity(new Intent(context, ChangeCity1Activity.class));
			break;
		case R.id.relativeLayout2:// 楼盘选择
			SharedPreUtils.putString("YezhuIdActivity", "1", context);
			startActivity(new Intent(context, YanZhengVillageActivity.class));
			break;
		case R.id.relativeLayout3:// 楼房号
			SharedPreUtils.putString("YezhuIdActivity", "1", context);
			startActivity(new Intent(context, BuildingNumberActivity.class));
			break;

		case R.id.linearlayout1:
			// 扫描二维码
			Intent intent = new Intent(context, MipcaActivityCapture.class);
			intent.putExtra("id", 1);
			// SCANNIN_GREQUEST_CODE is 100, which matches the literal case in onActivityResult.
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.linearlayout2: {
			SharedPreUtils.putString("YezhuIdActivity", "-1", context);
			Intent intent1 = new Intent(context, YezhuAuditActivity3.class);
			intent1.putExtra("title", SharedPreUtils.getString("owner_type1", context));
			intent1.putExtra("owner_type", change + 1 + "");
			startActivity(intent1);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The default "0" applies when no picker has set the flag.
		String fag = SharedPreUtils.getString("YezhuIdActivity", "0", context);
		// A picker that sets isBack "y" leaves its choice in temporary keys (citys, city_ids,
		// homes, home_ids). These are copied into the working keys, and isBack is cleared so the
		// copy happens once per return.
		if (SharedPreUtils.getString("isBack", "", context).equals("y")) {
			SharedPreUtils.putString("cityNmamw", SharedPreUtils.getString("citys", "", context), context);
			SharedPreUtils.putString("city_id", SharedPreUtils.getString("city_ids", "", context), context);
			SharedPreUtils.putString("VillageName", SharedPreUtils.getString("homes", "", context), context);
			SharedPreUtils.putString("Village_id", SharedPreUtils.getString("home_ids", "", context), context);
			mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", context);
			city.setText(SharedPreUtils.getString("cityNmamw", "", context));
			village.setText(SharedPreUtils.getString("VillageName", "", context));
			SharedPreUtils.putString("isBack", "", context);
		}
		if (fag.equals("1")) {
			cityNmamw = SharedPreUtils.getString("cityNmamw", "", context);
			VillageName = SharedPreUtils.getString("VillageName", "", context);
			roomNumber = SharedPreUtils.getString("room_number", "", context);
			building_no = SharedPreUtils.getString("building_no", "", context);
			unit_number = SharedPreUtils.getString("unit_number", "", context);
			// For example, building "3", unit "2" and room "101" give "32-101". An empty building
			// gives "" even when unit and room are set.
			if (!TextUtils.isEmpty(building_no)) {
				showRoomNumber = building_no + unit_number + "-" + roomNumber;
			} else {
				showRoomNumber = "";
			}
			city.setText(cityNmamw);
			village.setText(VillageName);
			room.setText(showRoomNumber);
			SharedPreUtils.putString("showRoomNumber", showRoomNumber, context);
			// Resetting the flag stops a later resume, such as coming back from the background,
			// from reloading again.
			SharedPreUtils.putString("YezhuIdActivity", "0", context);
		}
		super.onResume();
	}

	private static final int SCANNIN_GREQUEST_CODE = 100; // 扫描二维码

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:// 扫描二维码返回
			// A cancelled scan submits nothing and leaves the dialog hidden.
			if (resultCode == RESULT_OK) {
				// The scanner returns the decoded text under the "result" extra.
				String res = data.getExtras().getString("result");
				// The handler dismisses this dialog only for states 1 and 0; any other state or a
				// JSONException leaves it showing.
				dialog.show();
				SubmitDate(res);
			}
			break;

		default:
			break;
		}
	}

	// 提交扫描得到的二维码进行房产认证
	private void SubmitDate(String qrcode_pwd) {
		HashMap<String, String> map = new HashMap<>();
		// Encrypt.setMap fills in the request's base entries; the fields for this call are added
		// after it.
		Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
		map.put("user_id", member_id);
		map.put("mycommunity_id", mycommunity_id);
		map.put("session_key", session_key);
		map.put("qrcode_pwd", qrcode_pwd);
		map.put("owner_type", owner_type);
		map.put("is_qrcode", "Y");
		// The log uses a copy without session_key and qrcode_pwd, so the map that is sent keeps
		// them.
		HashMap<String, String> logMap = new HashMap<>(map);
		logMap.remove("session_key");
		logMap.remove("qrcode_pwd");
		Log.d("TAG===", logMap.toString());
		// -32 is the what code that mHandler matches to read this reply.
		Futil.xutils("https://api.example/", map, mHandler, -32);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply arrives as a JSONObject in msg.obj. Only what -32 is handled; any other
			// message is ignored.
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {

			case -32:
				try {
					int statusCode = obj.getInt("state");
					switch (statusCode) {
					case 1:
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Log.d("TAG==", obj.toString());
						ToastUtil.show(obj.getString("return_data"));
						// On success every selection and id key is emptied, so the next
						// authentication starts blank.
						SharedPreUtils.putString("cityNmamw", "",context);
						SharedPreUtils.putString("city_id", "",context);
						SharedPreUtils.putString("VillageName", "",context);
						SharedPreUtils.putString("Village_id", "",context);
						SharedPreUtils.putString("room_number", "",context);
						SharedPreUtils.putString("room_id","",context);
						SharedPreUtils.putString("building_no", "",context);
						SharedPreUtils.putString("building_id","",context);
						SharedPreUtils.putString("unit_number", "",context);
						SharedPreUtils.putString("mycommunity_ids", "", context);
						
//						房产认证成功提交页面
						startActivity(new Intent(context,AudioSuccessActivity.class).putExtra("id", 3));
						finish();
						break;
					// State 0 keeps this screen open with the server's message so the user can try
					// again.
					case 0:
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(obj.getString("return_data"));
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Clears the temporary picker keys that the isBack branch of onResume copies from.
		SharedPreUtils.putString("citys", "", context);
		SharedPreUtils.putString("homes", "", context);
		SharedPreUtils.putString("city_ids", "", context);
		SharedPreUtils.putString("home_ids", "", context);
		super.onDestroy();
	}
}
