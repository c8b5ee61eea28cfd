/*
 * Lets the user either pick one of three numbered modes or look up their current address, and
 * hands the choice back to the calling screen as the "moshi" result extra. The intent extra "flag"
 * chooses between the two layouts in onCreate. In the "1" mode, the shared location client is
 * started and the screen waits for Receiver(). Receiver() either posts the stored coordinates to
 * the server through location() or shows a permission dialog. The handler writes the returned
 * address into both the label and moshi, and that address is what lil6 later returns.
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
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.solsano.control.Futil;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MoshiActivity extends BaseActivity implements View.OnClickListener,MyMessageReceiver.OnMessage {

	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	ImageView iv5;
	String flag;
	/**
	 * Holds the result sent back; in location mode "0" also means no address has been resolved
	 * yet, which lil6 checks.
	 */
	String moshi="0";
	TextView location;
	Context context;
	private DialogPermission dialogPermission;
	/**
	 * Taken from the application-wide holder rather than created here, so the same client instance
	 * is started and stopped by this screen.
	 */
	private LocationClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;

		// Only the exact value "1" selects the location layout; any other value gets the
		// three-option mode picker.
		flag = getIntent().getStringExtra("flag");
		if(flag.equals("1")){
			MyMessageReceiver.setOnMessage(this);
			setContentView(R.layout.moshi_main);
			mClient = AppcationHome.getInstance().client;
			mClient.start();
			// The progress dialog stays up until Receiver() or the handler dismisses it.
			dialog.setDText("正在定位，请稍后");
			dialog.show();
			init();
		}else{
			setContentView(R.layout.moshi_main2);
			setupview();
			setListener();
		}
	}



	/**
	 * Sets up the location layout, marking the "0" row as selected by default; iv1 to iv3 stay
	 * unset in this mode.
	 */
	public void init(){
		iv4 = (ImageView) findViewById(R.id.state3);
		moshi="0";
		iv4.setVisibility(View.VISIBLE);
		findViewById(R.id.lil4).setOnClickListener(this);
		findViewById(R.id.lil5).setOnClickListener(this);
		location = (TextView) findViewById(R.id.location);
		findViewById(R.id.wancheng).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lil6).setOnClickListener(this);
		iv5 = (ImageView) findViewById(R.id.state6);

	}

	/**
	 * Used only in the mode-picker layout, where option one starts out marked as selected.
	 */
	public void setupview(){
		//iv的对象声明 
		iv1 = (ImageView) findViewById(R.id.state1);
		iv1.setVisibility(View.VISIBLE);
		iv2 = (ImageView) findViewById(R.id.state2);
		iv3 = (ImageView) findViewById(R.id.state3);
	}
	public void setListener(){
		findViewById(R.id.lil1).setOnClickListener(this);
		findViewById(R.id.lil2).setOnClickListener(this);
		findViewById(R.id.lil3).setOnClickListener(this);
		findViewById(R.id.wancheng).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent mIntent;

		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;
		// Returns whatever moshi currently holds without changing the selection, so the result can
		// be "0", an option number, or a resolved address.
		case R.id.wancheng:
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			setResult(RESULT_OK, mIntent); 
			finish();
			break;
		// Choosing this row always returns "0", discarding any address that was already resolved.
		case R.id.lil4:
			moshi="0";
			iv4.setVisibility(View.VISIBLE);
			iv5.setVisibility(View.INVISIBLE);
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			MoshiActivity.this.setResult(RESULT_OK, mIntent);
			MoshiActivity.this.finish();
			break;
		case R.id.lil5://重新定位
			dialog.setDText("正在定位，请稍后");
			dialog.show();
			mClient.start();
			break;
		case R.id.lil6:
			if("0".equals(moshi)) {//尚未定位成功，重新定位
				dialog.setDText("正在定位，请稍后");
				dialog.show();
				mClient.start();
				break;
			}
			iv4.setVisibility(View.INVISIBLE);
			iv5.setVisibility(View.VISIBLE);
			// Once a lookup has succeeded, the address shown in the location view is returned as moshi.
			moshi = location.getText().toString();
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			MoshiActivity.this.setResult(RESULT_OK, mIntent);
			MoshiActivity.this.finish();
			break;
		// Each of the three picker rows shows only its own check mark, stores its code ("0", "1"
		// or "2"), and closes at once with that code.
		case R.id.lil1:
			moshi="0";//默认
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			MoshiActivity.this.setResult(RESULT_OK, mIntent);
			MoshiActivity.this.finish();
			break;
		case R.id.lil2:
			moshi="1";
			iv2.setVisibility(View.VISIBLE);
			iv1.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			MoshiActivity.this.setResult(RESULT_OK, mIntent);
			MoshiActivity.this.finish();
			break;
		case R.id.lil3:
			moshi="2";
			iv3.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv1.setVisibility(View.INVISIBLE);
			mIntent = new Intent();
			mIntent.putExtra("moshi", moshi);
			MoshiActivity.this.setResult(RESULT_OK, mIntent);
			MoshiActivity.this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Called by the message receiver once a location attempt ends. A non-empty stored "lng1" is
	 * taken as a successful fix and sent for address lookup. An empty one stops the client and
	 * asks the user to enable the location permission.
	 */
	@Override
	public void Receiver() {
		String lng1 = SharedPreUtils.getString("lng1",context);
		if(!TextUtils.isEmpty(lng1)) {
			location();
		}else{
			dialog.dismiss();
			location.setText("定位失败,点击重试");
			mClient.stop();
			// The permission dialog is created once and reused on later failures, retitled each
			// time before it is shown.
			if(dialogPermission==null) {
				dialogPermission = new DialogPermission(context);
				dialogPermission.setTitle("定位权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			}else{
				dialogPermission.setTitle("定位权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			}
		}

	}
	/**
	 * Receives the reply for request code -21 from location(); replies with other codes fall
	 * through to the base handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==-21) {
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				try {
					// The integer state is compared as text; only 1 counts as success. Otherwise
					// return_data carries the error text, which is shown as a toast.
					if((json.getInt("state")+"").equals("1")) {
						JSONObject object = json.getJSONObject("return_data");
						String address = object.getString("address");
						location.setText(address);
						// Replacing the "0" sentinel here is what lets lil6 return the address
						// instead of starting another lookup.
						moshi = address;
					}else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void Receiver(Context context, Intent intent) {

	}

	@Override
	public void dengluReceiver(Context context, Intent intent) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is null in picker mode, and it is stopped only if it is still running.
		if(mClient!=null) {
			boolean started = mClient.isStarted();
			if(started) {
				mClient.stop();
			}
		}

	}
	
	/**
	 * Sends the stored "lng1"/"lat1" coordinates, defaulting to empty strings, as a gps-to-address
	 * request whose reply arrives in the handler as -21. Without a network connection, the dialog
	 * is dismissed and nothing is sent.
	 */
	public void location() {
		if(Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("gps_lng", SharedPreUtils.getString("lng1","",context));
			maps.put("gps_lat", SharedPreUtils.getString("lat1","",context));
			Encrypt.setMap(maps,"ml_api","region","gps2add");
			Futil.xutils("https://api.app-backend.example/", maps, handler, -21);
		}else {
			dialog.dismiss();
			ToastUtil.show("无网络");
		}
	}

}
