/*
 * Shows a visitor invitation-code card. The constructor inflates caller_dialog, fills its text
 * views from a JSON string, and makes both the back image and the next button dismiss. showDialog
 * later wraps that ready view in a Dialog created once, at 95% of screen width. The view is filled
 * only in the constructor, so showing different data needs a new instance.
 */
package com.solsano.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看访客邀请码的弹框
 * 
 */

public class DialogVisitors {
	private Context context;
	private String msg;
	private View view;
	private TextView tvCode, tvVillageName2, tvRoom, tvInviteName, tvPhone,
			tvNumber, tvTerm, tvTime, tvName;
	private ImageView backs;
	private Button nextButton;
	private Dialog dialogexit;
	private OnClickListener mOnClickListener;

	public DialogVisitors(Context context, String msg) {
		this.context = context;
		this.msg = msg;
		// 制定自定义dialog的属性布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated once and kept in a field, so showDialog reuses this filled view rather than
		// inflating again.
		view = inflater.inflate(R.layout.caller_dialog, null);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		backs = (ImageView) view.findViewById(R.id.backs);
		tvCode = (TextView) view.findViewById(R.id.tv_code);
		tvVillageName2 = (TextView) view.findViewById(R.id.tv_villageName2);
		tvRoom = (TextView) view.findViewById(R.id.tv_room);
		tvInviteName = (TextView) view.findViewById(R.id.tv_invite_name);
		tvPhone = (TextView) view.findViewById(R.id.tv_phone);
		tvNumber = (TextView) view.findViewById(R.id.tv_number);
		TextView tv_number33 = (TextView) view.findViewById(R.id.tv_number33);
		// This label is set in code, not read from the JSON.
		tv_number33.setText("已用次数");
		tvTerm = (TextView) view.findViewById(R.id.tv_term);
		tvTime = (TextView) view.findViewById(R.id.tv_time);
		nextButton = (Button) view.findViewById(R.id.next_button);
		backs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() checks for null, so tapping back before any showDialog does nothing.
				dismiss();
			}
		});
		// With null or empty msg, every text view keeps its layout default.
		if (!TextUtils.isEmpty(msg)) {
			try {
				// getString throws if a key is missing. All eleven keys are read before any
				// setText, so one missing key leaves every field unfilled.
				JSONObject object = new JSONObject(msg);
				// visitor_id, community_id and room_id are not displayed, but they must still be
				// present or the whole parse fails.
				String visitor_id = object.getString("visitor_id");
				String pass_code = object.getString("pass_code");
				String community_id = object.getString("community_id");
				String community_name = object.getString("community_name");
				String room_id = object.getString("room_id");
				String room_address = object.getString("room_address");
				String invite_people = object.getString("invite_people");
				String phone = object.getString("phone");
				String used_times = object.getString("used_times");
				String ex_date = object.getString("ex_date");
				String post_time = object.getString("post_time");
				tvCode.setText(pass_code);
				tvVillageName2.setText(community_name); // 小区名称
				tvRoom.setText(room_address);// 房间号
				// invite_people fills two views, the invitee line and the name line.
				tvInviteName.setText(invite_people); // 受邀人
				tvName.setText(invite_people); // 受邀人
				tvPhone.setText(phone); // 手机号
				tvNumber.setText(used_times); // 已用次数
				tvTerm.setText(ex_date); // 有效期
				tvTime.setText(post_time); // 生成时间
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		nextButton.setOnClickListener(new View.OnClickListener() {
			// 关闭邀请码弹框
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 实例化对话框
	 */
	public void showDialog() {

		if (dialogexit == null) {
			dialogexit = new Dialog(context, R.style.rectangleDialog1);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			// A fully transparent background, so the Dialog style's window background shows around
			// the card.
			view.setBackgroundColor(0x00000000);
			dialogexit.setContentView(view);
			WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
			DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
			int width = outMetrics.widthPixels;
			// 95% of the screen width, e.g. 1080 px gives 1026 px.
			params.width = (int) (width * 0.95);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(params);
		}
		dialogexit.show();
	}

	public boolean isShowing() {
		if (dialogexit == null) {
			return false;
		}
		return dialogexit.isShowing();
	}

	public void dismiss() {
		if (dialogexit != null && dialogexit.isShowing()) {
			dialogexit.dismiss();
		}
	}

	/**
	 * 点击事件的回调接口
	 */
	public void setOnClickListener(OnClickListener OnClickListener) {
		this.mOnClickListener = OnClickListener;
	}

	public interface OnClickListener {
		// 点击的回调
		public void confirm();
	}
}
