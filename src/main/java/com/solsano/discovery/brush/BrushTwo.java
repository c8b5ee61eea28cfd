/*
 * Opens the camera for one photo. Only a successful capture leads on to BrushResult, and this
 * screen closes in every case; the photo itself is not read.
 */
package com.solsano.discovery.brush;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solsano.util.ToastUtil;

/**
 * 刷脸：用相机拍一张脸，拍好后显示结果(BrushResult)
 */
public class BrushTwo extends Activity {
	private static final int FACE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera is launched only on first creation, so recreating the activity while the
		// camera is open does not start a second capture.
		if (savedInstanceState == null) {
			try {
				// Extra value 1 is a front-camera hint that the camera app may not honour.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("android.intent.extras.CAMERA_FACING", 1), FACE);
			} catch (ActivityNotFoundException e) {
				ToastUtil.show("无法打开相机");
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FACE && resultCode == RESULT_OK) {
			startActivity(new Intent(this, BrushResult.class));
		}
		// Runs after cancel as well, so backing out of the camera also leaves this screen.
		finish();
	}
}
