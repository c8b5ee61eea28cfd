/*
 * Collects an agent application (region, contact name, phone, email and a message) and submits it
 * in two server calls. Tapping the region row opens CascadeCity for a result, and onActivityResult
 * turns the returned province, city and area names into ids by walking the region tree that
 * setPros loaded from Province_Dao and expanded with Gson. Tapping tijiao validates the form, asks
 * for a save token through getSave_Token and shows the shared dialog. The handler's -10000 branch
 * passes that token to xutils, whose reply returns as -97, where success shows a toast and closes
 * the screen.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.bean.Province_Dao;
import com.solsano.bean.bean.Province;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.CascadeCity;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Join extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView tv_nan, tv_nv, tijiao, tv_adress;
	private EditText et_person, et_phoneNumber, et_email, et_content;
	/**
	 * Top-level regions read from the database; setPros fills each one's child list and
	 * onActivityResult searches them by name.
	 */
	List<Province> pros=new ArrayList<>();
	private String  mprovince,city, area;
	/**
	 * These stay null until onActivityResult matches names, and tijiao refuses to submit while any
	 * of the three is empty.
	 */
	private String provinceId,cityId,areaId;
	private Activity context;
	Gson gson;
	private Province_Dao pdao;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A state of "1" carries the save_token and starts the real submission; any other
			// state closes the dialog and shows an error.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						String save_token = object.getJSONObject("return_data").getString("save_token");
						xutils(save_token);
					} else {
						dialog.dismiss();
						Futil.showErrorMessage(context, "加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -97) {
				dialog.dismiss();
				try {
					JSONObject object = (JSONObject) msg.obj;
					if (object.getString("state").equals("1")) {
						ToastUtil.showLongToast("您的信息以被接收，稍后会有人工与您联系");
						Join.this.finish();
					} else {
						Futil.showErrorMessage(context, "加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_join);
		context = this;
		initView();
		initListerner();
		pdao=new Province_Dao(context);
		gson = new Gson();
		setPros();

}
	/**
	 * Each stored row keeps its child regions as a JSON string in getProvince, which is parsed
	 * with a TypeToken into a List<Province> and stored through setProvinces. The area lookup also
	 * reads getProvinces on each city, so it relies on that JSON nesting areas inside cities. On
	 * SQLException the error is only printed and pros may stay empty, so no region pick matches.
	 */
	public  void  setPros(){
		
		try {
			pros.addAll(pdao.queryAll());
			for (int i = 0; i < pros.size(); i++) {
				pros.get(i).setProvinces(
						gson.<List<Province>>fromJson(pros.get(i).getProvince(),
								new TypeToken<List<Province>>() {
								}.getType()));
			}
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tv_nan = (TextView) findViewById(R.id.tv_nan);
		tv_nv = (TextView) findViewById(R.id.tv_nv);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		et_person = (EditText) findViewById(R.id.et_person);
		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_email = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		tv_nan.setOnClickListener(this);
		tv_nv.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		findViewById(R.id.xiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			// Checks run in a fixed order (region, then name, phone, email and message), and only
			// the first missing one is reported; values are tested only for emptiness, not format.
			if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(areaId)) {
				if (!et_person.getText().toString().isEmpty()) {
					if (!et_phoneNumber.getText().toString().isEmpty()) {
						if (!et_email.getText().toString().isEmpty()) {
							if (!et_content.getText().toString().isEmpty()) {
								getSave_Token(handler);
								// The dialog stays open until the handler dismisses it on a failed
								// token reply or on the -97 reply.
								dialog.show();
							} else {
								ToastUtil.show("请输入您的优势所在");
							}
						} else {
							ToastUtil.show("请输入您的联系邮箱");
						}
					} else {
						ToastUtil.show("请输入您的联系方式");
					}
				} else {
					ToastUtil.show("请输入您的姓名");
				}
			} else {
				ToastUtil.show("请选择您所在的位置");
			}
			break;
		// Only the colours of the two options change; nothing stores the choice, and xutils sends
		// no gender field.
		case R.id.tv_nan:
			tv_nan.setBackgroundColor(getResources().getColor(R.color.solsano));
			tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.white));
			tv_nv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.tv_nv:
			tv_nv.setBackgroundColor(getResources().getColor(R.color.solsano));
			tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.black));
			tv_nv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.xiao:
			Intent intent = new Intent(context, CascadeCity.class);
			intent.putExtra("flag", "0");
			startActivityForResult(intent, 101);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data is checked, not the result code. The names are matched level
		// by level: province among pros, city among that province's children, and area among that
		// city's children, with an id stored at each level as it matches.
		if (requestCode == 101 && data != null) {
			   mprovince = data.getStringExtra("mCurrentProviceName");
			   city = data.getStringExtra("mCurrentCityName");
			   area = data.getStringExtra("mCurrentAreaName");
			   if(!TextUtils.isEmpty(mprovince)&&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(area)){
				   System.out.println("pros=="+pros.size());
				   for(Province p:pros){
					   String name = p.getRegion_name();
					   System.out.println(name);
					   if(mprovince.equals(name)){
						   provinceId=p.getRegion_id();
						   System.out.println(provinceId+"----");
						   List<Province> ps = p.getProvinces();
						   for(Province cc:ps){
							   String ct = cc.getRegion_name();
							   if(city.equals(ct)){
								   cityId = cc.getRegion_id();
								   List<Province> areas = cc.getProvinces();
								   for(Province aa:areas){
									   String ar = aa.getRegion_name();
									   if(area.equals(ar)){
										   areaId = aa.getRegion_id();
								   System.out.println(mprovince+provinceId);
								   System.out.println(city+cityId);
								   System.out.println(area+areaId);
								   tv_adress.setText(mprovince + "-" + city + "-" + area);
									   // Returns once all three ids are set, so names A, B and C
									   // show as A-B-C; if a lower level fails to match, ids found
									   // above it stay set and tv_adress keeps its old text.
									   return;
								   }
								   }
							   }
						   }
					   }
				   }
			   }
			   System.out.println(mprovince+provinceId);
			   System.out.println(city+cityId);
			   System.out.println(area+areaId);
		}
	}

	/**
	 * The method parameters go through Encrypt.setMap, and the user id and session key come from
	 * SharedPreUtils with an empty-string default. Then come the three region ids, the names
	 * joined as province-city-area, the four text fields and the token from the -10000 reply, and
	 * the reply is posted back to handler as -97.
	 */
	public void xutils(String save_token) {
		HashMap<String, String> maps = new HashMap<>();
		Encrypt.setMap(maps, "ml_api", "user", "agent_application");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
		maps.put("agent[province_id]", provinceId);
		maps.put("agent[city_id]", cityId);
		maps.put("agent[district_id]", areaId);
		maps.put("agent[region_json]",mprovince + "-" + city + "-" + area);
		maps.put("agent[contacts]", et_person.getText().toString());
		maps.put("agent[agent_tel]", et_phoneNumber.getText().toString());
		maps.put("agent[agent_email]", et_email.getText().toString());
		maps.put("agent[msg_content]", et_content.getText().toString());
		maps.put("save_token", save_token);
		Futil.xutils("https://api.provider.example/", maps, handler, -97);
	}
}
