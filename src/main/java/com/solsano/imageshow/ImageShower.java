/*
 * Builds its view in code: one ImageView on a black background that scales the image to fit inside
 * the screen. Glide loads the url extra into it, and R.drawable.tyzx is used both when no url is
 * passed and, through error(), when loading fails.
 */
package com.solsano.imageshow;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solsano.tyzx.R;

/**
 * Shows one image full screen: the address or file path in the "url" extra, or the app picture
 * when none is given. A tap closes it.
 */
public class ImageShower extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		String url = getIntent().getStringExtra("url");
		// Only a missing extra takes this branch; any other value, including "", is handed to
		// Glide.
		if (url == null) {
			imageView.setImageResource(R.drawable.tyzx);
		} else {
			Glide.with(this).load(url).error(R.drawable.tyzx).into(imageView);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
