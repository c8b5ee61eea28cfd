/*
 * Shows a second listing detail screen with the same buttons as Details but no carousel: back
 * closes it, xin flips between two drawables on each tap, and phone and sms start a call or a
 * pre-filled text to the number shown in phnum.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 其他房源详情
 * 
 */
public class DetailsOther extends Activity implements View.OnClickListener {

	private ImageView back;
	private ImageView xin;
	private TextView jubao;
	private TextView phone;
	private TextView phnum;
	private TextView sms;
	boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_other_details);
		initView();
		// Must follow initView, which fills the fields this method registers listeners on; before
		// that they are null.
		initListerner();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		xin = (ImageView) findViewById(R.id.xin);
		jubao = (TextView) findViewById(R.id.jubao);
		phone = (TextView) findViewById(R.id.phone);
		phnum = (TextView) findViewById(R.id.phnum);
		sms = (TextView) findViewById(R.id.sms);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xin.setOnClickListener(this);
		jubao.setOnClickListener(this);
		phone.setOnClickListener(this);
		phnum.setOnClickListener(this);
		sms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// jubao and phnum are registered but have no case, so tapping them does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xin:
			if (v == xin) {
				if (isChanged) {
					xin.setImageDrawable(getResources().getDrawable(
							R.drawable.gw1x_41));
				} else {
					xin.setImageDrawable(getResources().getDrawable(
							R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
		case R.id.phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phnum.getText().toString()));
			startActivity(intent);
			break;
		case R.id.sms:
			Uri smsToUri = Uri.parse("smsto:"
					+ phnum.getText().toString());
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			// Pre-fills the message body in the messaging app; the user still sends it from there.
			mIntent.putExtra("sms_body", "您好！请问还有房吗？");
			startActivity(mIntent);
			break;
		}

	}

}
