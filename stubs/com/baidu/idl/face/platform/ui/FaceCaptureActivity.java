// Stand-in for the shared part of Baidu Face SDK's capture screens (camera device + native face model): once shown, it hands
// back one captured image as base64 JPEG under "bestImage0". The image is the file named by system property "baidu.face.image",
// else a drawn face.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

abstract class FaceCaptureActivity extends Activity {
	protected boolean mIsCompletion;
	private boolean captured;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only this hint text; the real screen shows the camera preview and a face frame.
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText("请将脸移入取景框");
		setContentView(hint);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (captured) return;
		captured = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return;
				HashMap<String, String> images = new HashMap<>();
				images.put("bestImage0", capture());
				mIsCompletion = true;
				onCaptured(images);
			}
		});
	}

	abstract void onCaptured(HashMap<String, String> images);

	private String capture() {
		String path = System.getProperty("baidu.face.image");
		Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
		if (bmp == null) {
			bmp = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			c.drawColor(Color.LTGRAY);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xFFF1C27D);
			c.drawOval(50, 60, 190, 260, p);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	protected Bitmap base64ToBitmap(String base64) {
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
