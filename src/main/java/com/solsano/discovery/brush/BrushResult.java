/*
 * Result screen of the brush flow. It shows a fixed head image in a CircularImage, closes on back,
 * and on retry reopens BrushTwo while finishing itself, so repeated retries do not pile up result
 * screens.
 */
package com.solsano.discovery.brush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class BrushResult extends Activity implements View.OnClickListener{

	private ImageView back;
	private TextView retry;
	private CircularImage cover_user_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_brash_result);
		init();
		initOnlisterner();
		// The lookup works only after setContentView has inflated the layout. The image is a fixed
		// drawable, not data passed in.
		cover_user_photo=(CircularImage) findViewById(R.id.cover_user_photo);
		cover_user_photo.setImageResource(R.drawable.activity_head);

	}

	private void initOnlisterner() {
		back.setOnClickListener(this);
		retry.setOnClickListener(this);

		
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		retry = (TextView) findViewById(R.id.retry);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.retry:
			startActivity(new Intent(BrushResult.this, BrushTwo.class));
			// Finishing this screen leaves BrushTwo to show the next result.
			finish();
			break;

		default:
			break;
		}
		
	}

}
