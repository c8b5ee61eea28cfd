/*
 * Shows the product's picture-and-text details layout under a fixed title. An anonymous listener
 * on the back image finishes the screen.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 图文详情 of a product, from the product detail pages.
 */
public class Graphicdetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_graphic_details);
		((TextView) findViewById(R.id.tv_title)).setText("图文详情");
		// Kept local because nothing needs the back view once its listener is set.
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
