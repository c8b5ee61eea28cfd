/*
 * Collects a real name, an ID card number and the chosen room, then submits user/qrcode_audit.
 * onResume re-reads the stored room and family-role selection every time the page comes back to
 * the front, so choices made in the BuildingNumberActivity and FamilyActivity pages it opens show
 * up on return. The family-role row is shown only for owner_type "2", and only then is the role
 * checked and sent. Validation runs in a fixed order, and the first failing check shows its toast
 * and sends nothing. A successful reply opens AudioSuccessActivity with id 3 and closes this page.
 */
package com.solsano.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @des 身份验证：填写真实姓名和身份证号，连同所选房间(room_id)提交user/qrcode_audit(is_qrcode为N)。
 * 家属(owner_type 2)另选家庭角色(FamilyActivity)。成功后进入AudioSuccessActivity(id 3)。
 */
public class IdYanZhengActivity extends BaseActivity implements View.OnClickListener {

	private EditText mName, mIdcard;
	private TextView mRoom, mFamily;
	private String owner_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_yan_zheng);
		owner_type = getIntent().getStringExtra("owner_type");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_title)).setText(title == null ? "身份验证" : title + "审核");
		mName = (EditText) findViewById(R.id.et_name);
		mIdcard = (EditText) findViewById(R.id.et_idcard);
		mRoom = (TextView) findViewById(R.id.tv_room);
		mName.setText(SharedPreUtils.getString("true_name", "", this));
		mIdcard.setText(SharedPreUtils.getString("idcard", "", this));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		mRoom.setOnClickListener(this);
		mFamily = (TextView) findViewById(R.id.tv_family);
		mFamily.setOnClickListener(this);
		// Any owner_type other than "2", including a missing extra, hides the role row. Its
		// visibility later decides whether a role is required and sent.
		mFamily.setVisibility("2".equals(owner_type) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String room_number = SharedPreUtils.getString("room_number", "", this);
		// The parts are joined with no separator after the community name. Worked example:
		// VillageName "A", building_no "3", unit_number "2" and room_number "501" give "A 32501".
		mRoom.setText(TextUtils.isEmpty(room_number) ? "请选择房号" : SharedPreUtils.getString("VillageName", "", this) + " "
				+ SharedPreUtils.getString("building_no", "", this) + SharedPreUtils.getString("unit_number", "", this) + room_number);
		String role = SharedPreUtils.getString("family_role_one", "", this);
		mFamily.setText(TextUtils.isEmpty(role) ? "请选择家庭角色" : "家庭角色：" + role);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_room:
			startActivity(new Intent(this, BuildingNumberActivity.class));
			break;
		case R.id.tv_family:
			startActivity(new Intent(this, FamilyActivity.class));
			break;
		case R.id.tv_commit:
			String name = mName.getText().toString().trim();
			String idcard = mIdcard.getText().toString().trim();
			String room_id = SharedPreUtils.getString("room_id", "", this);
			// Both the room number and the room id must be stored. A label alone is not enough to
			// submit.
			if (TextUtils.isEmpty(SharedPreUtils.getString("room_number", "", this)) || TextUtils.isEmpty(room_id)) {
				ToastUtil.show("请选择房号");
			} else if (TextUtils.isEmpty(name)) {
				ToastUtil.show("请输入真实姓名");
			} else if (!idcard.matches("\\d{17}[\\dXx]")) {
				ToastUtil.show("请输入正确的身份证号");
			} else if (mFamily.getVisibility() == View.VISIBLE && TextUtils.isEmpty(SharedPreUtils.getString("family_role_one", "", this))) {
				ToastUtil.show("请选择家庭角色");
			} else {
				HashMap<String, String> map = new HashMap<>();
				Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
				map.put("user_id", SharedPreUtils.getString("member_id", "", this));
				map.put("session_key", SharedPreUtils.getString("session_key", "", this));
				map.put("mycommunity_id", SharedPreUtils.getString("mycommunity_ids", "", this));
				// A missing owner_type is sent as "1".
				map.put("owner_type", owner_type == null ? "1" : owner_type);
				map.put("is_qrcode", "N");
				map.put("room_id", room_id);
				map.put("audit[community_id]", SharedPreUtils.getString("Village_id", "", this));
				map.put("audit[true_name]", name);
				map.put("audit[idcard]", idcard);
				if (mFamily.getVisibility() == View.VISIBLE) {
					map.put("audit[family_role_id]", SharedPreUtils.getString("family_role_id", "", this));
				}
				dialog.show();
				Futil.xutils("https://api.example/", map, mHandler, -32);
			}
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it exists before any click can send the
	 * request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			dialog.dismiss();
			if (obj.optInt("state") == 1) {
				startActivity(new Intent(IdYanZhengActivity.this, AudioSuccessActivity.class).putExtra("id", 3));
				finish();
			} else {
				ToastUtil.show(obj.optString("return_data"));
			}
		}
	};
}
