/*
 * Shows the product large-image layout and looks up its ImageView iv_produce_pic_show into iv_pic.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.solsano.tyzx.R;

/**
 * 商品大图
 */
public class ProductDetailsMallModePic extends Activity {

	private ImageView iv_pic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_product_details_mall_mode_pic);

		initView();
	}

	/**
	 * Called from onCreate after setContentView, because findViewById needs the inflated layout.
	 */
	private void initView() {
		iv_pic = (ImageView) findViewById(R.id.iv_produce_pic_show);

	}

}
