/*
 * Shows three on/off notice settings as icons and keeps them in step with the server. onCreate
 * calls xUtils, which asks for the current values with notice[type] view, and the handler's -127
 * branch stores each returned value as Y or N and sets the matching icon. Tapping an icon flips
 * its flag and icon locally, then xUtils1 sends all three flags with notice[type] set, and that
 * reply comes back through the same -127 branch.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReminder extends BaseActivity implements View.OnClickListener {

	private ImageView back,img1,img2,img3;
	boolean isChanged = false;
	private Activity context;
	/**
	 * Each holds Y or N once the first view reply has been parsed, and is null before that.
	 */
	private String is_receive_notice,is_nvh,is_sound;
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// View and set replies share this code, so a successful set reply refreshes all three
			// flags and icons from its return_data; a JSONException skips the dismiss and leaves
			// the dialog showing.
			if(msg.what==-127){
				JSONObject object = (JSONObject)msg.obj;
				try {
					if(object.getString("state").equals("1")){
						JSONObject return_data = object.getJSONObject("return_data");
						// ico41h marks Y and ico41 marks N; img1 shows is_receive_notice, img2
						// shows is_sound and img3 shows is_nvh.
						if(return_data.getString("is_receive_notice").equals("Y")){
							is_receive_notice="Y";
							img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}else{
							is_receive_notice="N";
							img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						if(return_data.getString("is_nvh").equals("Y")){
							is_nvh="Y";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}else{
							is_nvh="N";
							img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
						if(return_data.getString("is_sound").equals("Y")){
							is_sound="Y";
							img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						}else{
							is_sound="N";
							img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						}
					}else{
						Futil.showErrorMessage(context, "设置失败！");
					}
					dialog.dismiss();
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
		setContentView(R.layout.my_setup_message_reminder);
		context=MessageReminder.this;
		initView();
		initListerner();
		xUtils();
		if(Futil.isNetworkConnected()){
			dialog.show();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The flags are set together once the settings load; a tap before that loads them again.
		if (v.getId() != R.id.back && is_receive_notice == null) {
			xUtils();
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img1:
			if (v == img1) {
				// The flag and icon change before the request is made; with no network xUtils1
				// only shows a toast, so the new value shows on screen but is never sent.
				if(is_receive_notice.equals("N")){
					is_receive_notice="Y";
					img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}else{
					is_receive_notice="N";
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = (isChanged) ? false : true;
				xUtils1();
			}
			break;
		case R.id.img2:
			if (v == img2) {
				if(is_sound.equals("N")){
					is_sound="Y";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}else{
					is_sound="N";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = (isChanged) ? false : true;
				xUtils1();
			}
			break;
		case R.id.img3:
			if (v == img3) {
				if(is_nvh.equals("N")){
					is_nvh="Y";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				}else{
					is_nvh="N";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				isChanged = (isChanged) ? false : true;
				xUtils1();
			}
			break;
		}
	}
	
	/**
	 * Without a connection this only shows a toast and sends nothing, so the flags stay null and
	 * the next icon tap tries the load again.
	 */
	public void xUtils(){
		if(Futil.isNetworkConnected()){
		HashMap<String,String> maps = new HashMap<>();
		Encrypt.setMap(maps, "ml_api", "user", "notice");
		maps.put("notice[type]", "view");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://api.provider.example/", maps,handler,-127);
		dialog.show();
	}else{
		ToastUtil.show("无网络");
	}
	}
	
	/**
	 * Sends all three current flags, not just the one that changed, so the server receives the
	 * full state on each tap.
	 */
	public void xUtils1(){
		if(Futil.isNetworkConnected()){
			HashMap<String,String> maps = new HashMap<>();
			Encrypt.setMap(maps, "ml_api", "user", "notice");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("notice[type]", "set");
			maps.put("notice[is_receive_notice]",is_receive_notice);
			maps.put("notice[is_nvh]", is_nvh);
			maps.put("notice[is_sound]", is_sound);
			Futil.xutils("https://api.provider.example/", maps,handler,-127);
			dialog.show();
		}else{
			ToastUtil.show("无网络");
		}
	}
}
