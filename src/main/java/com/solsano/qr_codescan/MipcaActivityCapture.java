/*
 * Runs a camera barcode-scanner screen and acts on each decoded result. Lifecycle callbacks open
 * the camera once the preview surface exists, either in onResume or in surfaceCreated. They then
 * build a CaptureActivityHandler, which delivers results to handleDecode, and release it in
 * onPause. handleDecode parses the text: URLs carrying qr_type open a profile, submit an invite
 * code or request a save token; plain web URLs open in a browser; JSON text may open a profile or
 * be returned to the caller. Network replies reach mHandler under the codes -32, -852 and -146.
 * The -852 reply chains into a second request whose -146 reply relies on the type and code fields
 * stored at scan time.
 */
package com.solsano.qr_codescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.lingling.activity.LLKActivity;
import com.solsano.lingling.bean.YaoShi;
import com.solsano.lly.DetailDataActivity;
import com.solsano.loginactivity.AudioSuccessActivity;
import com.solsano.loginactivity.SendCodeActivity;
import com.solsano.loginactivity.YezhuIdActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.DialogVisitors;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.wuye.real.RepairBill;
import com.solsano.zxing.camera.CameraManager;
import com.solsano.zxing.decoding.CaptureActivityHandler;
import com.solsano.zxing.decoding.InactivityTimer;
import com.solsano.zxing.view.ViewfinderView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera only when null and set back to null in onPause, so each resume gets a
	 * fresh one. showMessage also uses it to restart the preview.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True while the preview surface exists. onResume opens the camera directly when it is set,
	 * and otherwise waits for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed with characterSet into the CaptureActivityHandler
	 * constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume and true only when the ringer is in normal mode.
	 */
	private boolean playBeep;
	/**
	 * Volume for both channels of the beep player, on MediaPlayer's 0 to 1 scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * Vibration length in milliseconds for each decode.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private Button next;
	private LinearLayout linearlayout;
	/**
	 * This activity, stored in onCreate so the anonymous listeners and the handler have a Context.
	 */
	private Activity context;
	/**
	 * Built the first time opening the camera throws a RuntimeException, then reused with its
	 * title set again.
	 */
	DialogPermission dialogPermission;
	private TextView textview_title;
	private ImageView mShan;
	/**
	 * Mirrors the torch icon on mShan. Each tap flips it, swaps the icon and calls flashHandler
	 * once.
	 */
	private boolean shankai = false;
	private CommunitDao Cdao;
	/**
	 * type and code keep the qr_type and qr_code of the last R, V or SD scan until the later
	 * replies in mHandler need them. type is cleared after a state 1 reply in case -146.
	 */
	private String type;
	private String code;
	private MyDialog myDialog;

	/**
	 * The from extra. When it equals the literal checked in onBackPressed and the back button,
	 * leaving this screen also starts LLKActivity.
	 */
	private String mFrom;

	@Override
	public void onBackPressed() {
		// TextUtils.isEmpty guards against a null extra before equals. LLKActivity is started
		// before the default back handling finishes this activity.
		if(!TextUtils.isEmpty(mFrom)&&mFrom.equals("扫码开门")){
			startActivity(new Intent(context,LLKActivity.class));
		}
		super.onBackPressed();
	}

	/**
	 * Progress dialog for the invite-code request, dismissed in case -32. myDialog serves the
	 * save-token and visitor-pass requests.
	 */
	private MyDialog mMyDialog;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mMyDialog = DialogUtils.GetDialog(this);
		// CameraManager.init runs here, before any CameraManager.get() call in onResume, onPause
		// or initCamera.
		CameraManager.init(this);
		context = this;
		Cdao = new CommunitDao(context);
		myDialog = DialogUtils.GetDialog(context);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		textview_title = (TextView) findViewById(R.id.textview_title);
		Button viewById = (Button) findViewById(R.id.add_code);
		mShan = (ImageView) findViewById(R.id.shanguang);
		next = (Button) findViewById(R.id.next);
		mFrom = getIntent().getStringExtra("from");
		// The id extra picks the layout. 1 shows next and hides linearlayout. A missing extra
		// defaults to 520, which shows linearlayout and hides add_code and next. Any other value
		// does the same but keeps the title from the layout.
		if (getIntent().getIntExtra("id", 520) == 1) {
			textview_title.setText("扫一扫");
			next.setVisibility(View.VISIBLE);
			linearlayout.setVisibility(View.GONE);
		} else if (getIntent().getIntExtra("id", 520) == 520) {
			textview_title.setText("扫一扫");
			linearlayout.setVisibility(View.VISIBLE);
			viewById.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		} else {
			linearlayout.setVisibility(View.VISIBLE);
			viewById.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(mFrom)&&mFrom.equals("扫码开门")){
					startActivity(new Intent(context,LLKActivity.class));
				}
				finish();
			}

		});
		// Opens the invite-code dialog; the add_code button is hidden unless id is 1.
		findViewById(R.id.add_code).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialogexit = new Dialog(context, R.style.circularDialog);
				upDate(dialogexit);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SendCodeActivity.class));
			}
		});
		// Starts false so the first onResume registers the surface callback instead of opening the
		// camera on a surface that does not exist yet.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	/**
	 * Fills the given dialog with a single edit box. Confirm always dismisses it. Non-blank input
	 * is sent as typed, since only the blank check trims it, through SubmitDate and shows the
	 * progress dialog. Blank input only shows a toast.
	 */
	public void upDate(Dialog dialogexit) {

		dialogexit.setCanceledOnTouchOutside(true);
		dialogexit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong_et, null);
		// ARGB colour int: alpha 0x99, about 60 percent opaque, over grey, so the dialog content
		// is semi-transparent.
		view.setBackgroundColor(0x99999999);
		dialogexit.setContentView(view);
		WindowManager.LayoutParams params = dialogexit.getWindow()
				.getAttributes();
		final EditText et =  view.findViewById(R.id.et_remarks);
		TextView tv =  view.findViewById(R.id.tv_villagename);
		tv.setText("填写邀请码");
		view.findViewById(R.id.tv_exit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialogexit.dismiss();
					}
				});
		view.findViewById(R.id.tv_njoinvillage).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String remarks = et.getText().toString();
						dialogexit.dismiss();
						if (!remarks.trim().isEmpty()) {
							SubmitDate(remarks);
							mMyDialog.show();
						} else {
							ToastUtil.show("请输入邀请码！");
						}
					}
				});
		WindowManager m = context.getWindowManager();
		m.getDefaultDisplay();
		// Both dimensions wrap content, so the dialog window takes the size of the inflated
		// layout.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(params);
		dialogexit.show();
	}

	/**
	 * Invite-code request for a typed code. The user id and owner type come from YezhuIdActivity
	 * statics, the community id from the first CommunitDao row, and is_qrcode is N. The reply is
	 * handled in mHandler case -32.
	 */
	private void SubmitDate(String qrcode_pwd) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
		map.put("user_id",
				YezhuIdActivity.member_id);
		// If the database read throws SQLException the request still goes out, just without
		// mycommunity_id.
		try {
			map.put("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		map.put("session_key", SharedPreUtils.getString("session_key", context));
		map.put("qrcode_pwd", qrcode_pwd);
		map.put("owner_type", YezhuIdActivity.owner_type);
		map.put("is_qrcode", "N");
		Futil.xutils("https://api.example/", map, mHandler, -32);

	}

	/**
	 * Created on the activity's main thread, so replies are handled on the UI thread. Each case
	 * reads msg.obj as a JSONObject carrying state and return_data.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject object = (JSONObject) msg.obj;

			switch (msg.what) {
			// Reply to VisitorPasses. On state 1 the stored type decides what happens: V shows
			// return_data in a visitor dialog, R opens the repair details, and SD builds a door
			// key. State 0 shows return_data as an error.
			case -146:
				JSONObject object1 = (JSONObject)msg.obj;
				LogG.V(object1.toString());
				myDialog.dismiss();
				try {
					if(object1.getString("state").equals("1")){
						if(type.equals("V")){
							JSONObject return_data = object1.getJSONObject("return_data");
							DialogVisitors dialogVisitors = new DialogVisitors(context,return_data.toString());
							dialogVisitors.showDialog();
						}else if(type.equals("R")){
							showRepairInfo(object1);
						}else if(type.equals("SD")){
							// Every getString throws JSONException for an absent key, so one
							// missing field lands in the catch and shows its message instead of
							// starting LLKActivity.
							YaoShi yaoShi = new YaoShi();
							JSONObject return_data = object1.getJSONObject("return_data");
							String door_eq_id = return_data.getString("door_eq_id");
							String door_eq_name = return_data.getString("door_eq_name");
							String device_sncode =  return_data.getString("device_sncode");
							String deviceId = return_data.getString("deviceId");
							String sdkKey = return_data.getString("sdkKey");
							String sdkKey_time = return_data.getString("sdkKey_time");
							String door_type = return_data.getString("door_type");
							String is_oneline = return_data.getString("is_oneline");
							String key_id = return_data.getString("key_id");
							yaoShi.setSdkKey_time(sdkKey_time);
							yaoShi.setSdkKey(sdkKey);
							yaoShi.setKey_id(key_id);
							yaoShi.setDevice_sncode(device_sncode);
							yaoShi.setDeviceId(deviceId);
							yaoShi.setDoor_eq_id(door_eq_id);
							yaoShi.setDoor_eq_name(door_eq_name);
							yaoShi.setDoor_type(door_type);
							yaoShi.setIs_oneline(is_oneline);
							Intent intent = new Intent(context, LLKActivity.class);
							intent.putExtra("canjia", true);
							intent.putExtra("sdkKey", yaoShi);
							startActivity(intent);
							finish();
						}
						// Cleared after any state 1 reply, so a repeated reply matches none of the
						// branches.
						type = "";
					}else if (object1.getString("state").equals("0")){
						String return_data = object1.getString("return_data");
						showMessage("错误",return_data);
					}
				} catch (JSONException e) {
					showMessage("错误",e.getMessage());
				}
				break;
			// Reply to SubmitDate or SubmitDate1. On state 1 the server text is toasted and the
			// stored city, village, room, building, unit and community selections are blanked.
			// AudioSuccessActivity then opens with id 3 and this screen finishes.
			case -32:
				mMyDialog.dismiss();
				try {
					// State 0 shows the error. Any other state value is ignored, and a
					// JSONException is only printed.
					int state = object.getInt("state");
					switch (state) {
						case 0:
							String return_data = object.getString("return_data");
							showMessage("错误", return_data);
							break;
						case 1:
							Log.d("TAG==",object.toString());
							ToastUtil.show(object.getString("return_data"));
							SharedPreUtils.putString("cityNmamw", "", context);
							SharedPreUtils.putString("city_id", "", context);
							SharedPreUtils.putString("VillageName", "", context);
							SharedPreUtils.putString("Village_id", "", context);
							SharedPreUtils.putString("room_number", "", context);
							SharedPreUtils.putString("room_id", "", context);
							SharedPreUtils.putString("building_no", "", context);
							SharedPreUtils.putString("building_id", "", context);
							SharedPreUtils.putString("unit_number", "", context);
							SharedPreUtils.putString("mycommunity_ids", "", context);
							startActivity(new Intent(context,
									AudioSuccessActivity.class).putExtra("id", 3));
							finish();
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to Encrypt.GetSaveToken. On state 1 the save_token from return_data is
			// forwarded with the stored type and code. Any other state shows return_data as an
			// error.
			case -852:
				try {
					if (object.getString("state").equals("1")) {
						JSONObject return_data = object.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						VisitorPasses(save_token);
					}else {
						String return_data = object.getString("return_data");
						showMessage("错误",return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Second step of R, V and SD scans. It sends the save token with the stored type and code as
	 * subd[qr_type] and subd[qr_code], and the reply comes back as -146. With no network only a
	 * toast appears.
	 */
	private void VisitorPasses(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", save_token);
			maps.put("subd[qr_type]", type);
			maps.put("subd[qr_code]", code);
			Encrypt.setMap(maps, "ml_api", "qrc", "auto_qrc");
			Futil.xutils("https://api.example/", maps, mHandler, -146);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Copies the repair record into a RepairBill from return_data, its nested ivv_json arrays and
	 * the repaird and room_info objects. It then opens RepairInfoActivity1 with only repair_id. A
	 * missing key throws before startActivity, so nothing opens and the exception is only printed.
	 */
	private void showRepairInfo(JSONObject json) {
		try {

			JSONObject return_data = json.getJSONObject("return_data");
			RepairBill repairBill = new RepairBill();
			repairBill.setPaid_time(return_data.getString("paid_time"));
			repairBill.setSort_class(return_data.getString("sort_class"));
			repairBill.setParent_class(return_data.getString("parent_class"));
			repairBill.setServing_time(return_data.getString("serving_time"));
			repairBill.setRepair_id(return_data.getString("repair_id"));
			String repair_status = return_data.getString("repair_status");
			repairBill.setRepair_status(repair_status);
			repairBill.setRepair_time(return_data.getString("repair_time"));
			repairBill.setRepair_no(return_data.getString("repair_no"));
			repairBill.setPay_type(return_data.getString("pay_type"));
			repairBill.setDescription(return_data.getString("description"));
			repairBill.setPaid_fee(return_data.getString("paid_fee"));
			repairBill.setRoom_id(return_data.getString("room_id"));
			repairBill.setIs_paid(return_data.getString("is_paid"));
			repairBill.setCancel_reason(return_data.getString("cancel_reason"));
			repairBill.setRepair_qrcode(return_data.getString("repair_qrcode"));
			JSONObject ivv_json = return_data.getJSONObject("ivv_json");
			JSONArray voice = ivv_json.getJSONArray("voice");
			// The voice and video setters run once per element, so the bill keeps the last
			// element's values. Images instead collects every entry into a list.
			if (voice.length() > 0) {
				for (int j = 0; j < voice.length(); j++) {
					JSONObject json1 = voice.getJSONObject(j);
					repairBill.setVoice(json1.getString("voice"));
					repairBill.setVoice_time(json1.getString("voice_time"));
				}
			}

			JSONArray images = ivv_json.getJSONArray("images");
			List<String> list = new ArrayList<>();
			if (images.length() > 0) {
				for (int j = 0; j < images.length(); j++) {
					JSONObject json1 = images.getJSONObject(j);
					list.add(json1.getString("images"));
				}
			}
			repairBill.setImages(list);

			JSONArray video = ivv_json.getJSONArray("video");
			if (video.length() > 0) {
				for (int j = 0; j < video.length(); j++) {
					JSONObject json1 = video.getJSONObject(j);
					repairBill.setVideo(json1.getString("video"));
					repairBill.setVideo_img(json1.getString("video_img"));
				}
			}

			JSONObject repaird = return_data.getJSONObject("repaird");
			repairBill.setCome_in_time(repaird.getString("come_in_time"));
			repairBill.setCome_out_time(repaird.getString("come_out_time"));
			repairBill.setService_charge(repaird.getString("service_charge"));
			repairBill.setTotal_cost(repaird.getString("total_cost"));
			repairBill.setRepair_master_name(repaird
					.getString("repair_master_name"));
			repairBill.setFinished_time(repaird.getString("finished_time"));
			repairBill.setMaterial_fee(repaird.getString("material_fee"));
			repairBill.setOwner_cost(repaird.getString("owner_cost"));


			JSONObject room_data = return_data.getJSONObject("room_info");
			repairBill.setCity_name(room_data.getString("city_name"));
			repairBill.setOwner_name(room_data.getString("owner_name"));
			repairBill.setRoom_address(room_data.getString("room_address"));
			repairBill.setCommunity_name(room_data
					.getString("community_name"));
			 room_data.getString("room_id");

			if(repair_status.equals("待处理") || repair_status.equals("处理中") || repair_status.equals("已分配") || repair_status.equals("已处理") ||repair_status.equals("已完成")
					|| !repair_status.equals("已取消") && !repair_status.equals("已无效")){}
			Intent intent = new Intent(context,RepairInfoActivity1.class);
			intent.putExtra("repair_id",repairBill.getRepair_id());
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a surviving surface the camera opens at once. Otherwise this activity registers as
		// the callback and surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// Silent and vibrate ringer modes turn beeping off. initBeepSound builds a player only
		// when beeping is on and none exists yet.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// The torch listener is set again on each resume, replacing the previous one.
		mShan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!shankai){
					shankai=true;
					mShan.setImageResource(R.drawable.zxing_scan_flashlight_on);
					CameraManager.get().flashHandler();
				}else{
					shankai = false;
					mShan.setImageResource(R.drawable.zxing_scan_flashlight_off);
					CameraManager.get().flashHandler();
				}
			}
			
		});
		
		
	}
	@Override
	protected void onPause() {
		// The decode handler is stopped and nulled so the next initCamera builds a new one. Then
		// the camera driver is released.
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	@Override
	protected void onDestroy() {
		// Shuts down the inactivity timer created in onCreate.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Receives each decoded result. It resets the inactivity timer and gives sound and vibration
	 * feedback before branching on the text.
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		//扫一扫结果接收
		String resultString = obj.getText();
		Log.v("TAG==",resultString);
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else {
			//判断扫一扫结果中是否包含有http
			if(resultString.contains("http")){
				// Example: text ending in ?qr_type=V&qr_code=123 gives split[0] qr_type=V and
				// split[1] qr_code=123, so qr_type is V and qr_code is 123. Parameters are read by
				// position, not by name, and fewer than two parameters end the method silently.
				if (resultString.contains("qr_type")){
					int i = resultString.indexOf("?");
					// A question mark missing (-1) or at index 0 skips all handling.
					if (i>0){
						String substring = resultString.substring(i + 1);
						String[] split = substring.split("&");
						if (split.length < 2) {
							return;
						}
						String first = split[0];
						String two = split[1];
						int i1 = two.indexOf("=");  // qr_code
						String qr_code = two.substring(i1+1);
						int i2 = first.indexOf("=");    // qr_type
						first.indexOf("&");
						String qr_type = first.substring(i2+1);
						// U opens the member detail screen for qr_code. A submits qr_code as a
						// scanned invite code. Any qr_type not listed does nothing.
						switch (qr_type){
							case "U"://qr_type=U
								Intent intent = new Intent(getApplicationContext(), DetailDataActivity.class);
								intent.putExtra("chat_account", "");
								intent.putExtra("member_id", qr_code);
								startActivity(intent);
								finish();
								break;
							case "A"://qr_type=A
								SubmitDate1(qr_code);
								mMyDialog.show();
								break;
							// R, V and SD share one path. type and code are kept in fields because
							// the save-token reply arrives later in mHandler case -852.
							case "R"://报修 qr_type=R
								type = qr_type;
								code = qr_code;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context),mHandler,-852);
								myDialog.show();
								break;
							case "V"://访客
								type = qr_type;
								code = qr_code;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context),mHandler,-852);
								myDialog.show();
								break;
							case "SD":
								type = qr_type;
								code = qr_code;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",context),mHandler,-852);
								myDialog.show();
								break;
						}
					}
				}else {
					// Text that contains http but no qr_type opens in a browser only when the
					// scheme is http or https. Text that only mentions http elsewhere is shown in
					// a dialog.
					Uri uri = Uri.parse(resultString);
					String scheme = uri.getScheme();
					if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					} else {
						showMessage("扫描到的内容", resultString);
					}
				}
			}else{
				// Non-URL text is parsed only when verify_type is empty. Otherwise the scan is
				// dropped, and a verify_type of 2 is cleared so the next scan is parsed.
				String verify_type = SharedPreUtils.getString("verify_type", "", context);
				if(verify_type == null || verify_type.isEmpty()){
					JSONObject jsonObject = null;
					// A parse failure leaves jsonObject null, which routes the text to the message
					// dialog.
					try {
						jsonObject = new JSONObject(resultString);
					} catch (JSONException e) {
					}
					if (jsonObject != null) {
						String qr_type = jsonObject.optString("qr_type");
						// optString returns an empty string for an absent key, so JSON without
						// qr_type does nothing further.
						if (!TextUtils.isEmpty(qr_type)) {
							String qr_code = jsonObject.optString("qr_code");
							// Only qr_type U with a non-empty qr_code opens a profile. Any other
							// JSON with a qr_type is toasted and returned to the caller in the
							// result extra with RESULT_OK.
							if (!TextUtils.isEmpty(qr_code) && qr_type.equals("U")) {
								Intent intent = new Intent(getApplicationContext(), DetailDataActivity.class);
								intent.putExtra("chat_account", "");
								intent.putExtra("member_id", qr_code);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.show(resultString);
								Intent resultIntent = new Intent();
								resultIntent.putExtra("result", resultString);
								this.setResult(RESULT_OK, resultIntent);
								finish();
							}
						}
					} else {
						showMessage("扫描到的内容", resultString);
					}
				}else {
					if (verify_type.equals("2")) {
						SharedPreUtils.putString("verify_type", "", context);
					}
				}
			}
		}

	}

	/**
	 * 扫描结果提示框
	 * */
	private void showMessage(String title, String message) {
		// The dialog cannot be cancelled, so the OK button is the only way out. It sends
		// restart_preview to the decode handler when one exists, then dismisses the dialog.
		new AlertDialog.Builder(this).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface Dialog, int which) {
				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
				Dialog.dismiss();
			}
		}).setCancelable(false).setMessage(String.format("%s:%s", title, message)).show();
	}

	/**
	 * Scanned counterpart of SubmitDate. The user id and session come from shared preferences,
	 * owner_type is fixed at 1 and is_qrcode is Y. The reply is handled in case -32.
	 */
	private void SubmitDate1(String qrcode_pwd) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
		map.put("user_id",SharedPreUtils.getString("member_id","", context));
		try {
			map.put("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("qrcode_pwd", qrcode_pwd);
		map.put("owner_type","1");
		map.put("is_qrcode", "Y");
		map.toString();
		Futil.xutils("https://api.example/", map, mHandler, -32);
	}

	/**
	 * An IOException from openDriver returns without a handler. A RuntimeException is treated as a
	 * denied camera permission and shows the permission dialog. The handler is created only after
	 * a successful open.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			if (dialogPermission == null) {
				dialogPermission = new DialogPermission(this);
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			} else {
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			}
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume waits for the callback again instead of using a destroyed
		// surface.
		hasSurface = false;
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	public Handler getHandler() {
		return handler;
	}
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	/**
	 * Loads the raw beep resource into a prepared player at BEEP_VOLUME. On IOException the player
	 * is dropped, so playBeepSoundAndVibrate skips the sound. Volume keys control the music stream
	 * on this screen.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// Vibration does not depend on playBeep. vibrate is set true on every resume, so it
		// vibrates even in silent ringer mode.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds after each playback so the next start plays the beep from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

}
