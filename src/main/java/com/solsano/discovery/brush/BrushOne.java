/*
 * Entry screen of the brush flow. Back closes it, and the start button opens BrushTwo and finishes
 * this screen, so going back from BrushTwo does not return here.
 */
package com.solsano.discovery.brush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class BrushOne extends Activity implements View.OnClickListener{

	private ImageView back;
	private TextView start_brush_face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_brush_face);
		// init must run first because initOnlisterner dereferences the views it looks up.
		init();
		initOnlisterner();
	}

	private void initOnlisterner() {
		back.setOnClickListener(this);
		start_brush_face.setOnClickListener(this);

		
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		start_brush_face = (TextView) findViewById(R.id.start_brush_face);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.start_brush_face:
			startActivity(new Intent(BrushOne.this, BrushTwo.class));
			// Finishing removes this intro screen from the back stack once BrushTwo is shown.
			finish();
			break;

		default:
			break;
		}
		
	}

}
