/*
 * Lets the user invite a family member by name and mobile number. onClick checks both fields, then
 * posts user invite_family with the name and phone under subd[...] keys. The handler shows
 * whatever return_data says, and on state "1" clears both fields for the next entry.
 * InvitationFamilyFragment2 also uses the static map helper to build its list request with the
 * same session fields.
 */
package com.solsano.my.invite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solsano.control.Futil;
import com.solsano.util.Encrypt;
import com.solsano.util.IsPhoneNumber;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.tyzx.R;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 邀请家人：填写家人姓名和手机号，提交user/invite_family
 */
public class InvitationFamilyFragment1 extends Fragment implements View.OnClickListener {
	private EditText mName, mPhone;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			ToastUtil.show(json.optString("return_data"));
			if (json.optString("state").equals("1")) {
				mName.setText("");
				mPhone.setText("");
			}
		}
	};

	/**
	 * Builds the base parameters for any action on the user controller: the routing keys, the
	 * stored member id as user_id, and the session key. Callers add their own fields afterwards.
	 */
	static HashMap<String, String> map(android.content.Context context, String act) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", act);
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		return map;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invitation_family1, container, false);
		mName = (EditText) view.findViewById(R.id.et_name);
		mPhone = (EditText) view.findViewById(R.id.et_phone);
		view.findViewById(R.id.tv_invite).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String phone = mPhone.getText().toString().trim();
		// The name is checked before the phone, so an empty name is reported first even when the
		// phone is also wrong.
		if (mName.getText().toString().trim().isEmpty()) {
			ToastUtil.show("请输入家人姓名");
		} else if (!IsPhoneNumber.isMobileNum(phone)) {
			ToastUtil.show("请输入正确的手机号");
		} else {
			HashMap<String, String> map = map(getContext(), "invite_family");
			map.put("subd[true_name]", mName.getText().toString().trim());
			map.put("subd[mobile_phone]", phone);
			// The reply tag is not checked, since this handler only receives this one request.
			Futil.xutils("https://api.app.example/", map, handler, -1);
		}
	}
}
