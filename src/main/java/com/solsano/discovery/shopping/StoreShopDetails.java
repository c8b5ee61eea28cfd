/*
 * Shop detail screen that inflates its layout, looks up seven views and routes each of their taps
 * through one onClick switch. Back finishes the activity, the two text views open Store and
 * StoreRecommend, each of the three images opens ImageShower with no extras, and the love icon
 * swaps between two drawables. init must run before initListerner, because the listeners are
 * attached to the fields that init fills.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.imageshow.ImageShower;
import com.solsano.tyzx.R;

public class StoreShopDetails extends Activity implements View.OnClickListener{
	/**
	 * Tracks which love drawable is showing. It starts false, so the first tap sets dj1x_135 and
	 * flips it to true, and the second tap sets gw1x_41 and flips it back.
	 */
	boolean isChanged = false;
	private ImageView back;
	private TextView textview1,textview2;
	private ImageView love;
	private ImageView img_tu3,img_tu2,img_tu1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_store_shop_details);
		init();
		initListerner();
	}
	
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		textview1 = (TextView) findViewById(R.id.textView1);
		textview2 = (TextView) findViewById(R.id.textView2);
		love = (ImageView) findViewById(R.id.love);
		img_tu3 = (ImageView) findViewById(R.id.img_tu3);
		img_tu2 = (ImageView) findViewById(R.id.img_tu2);
		img_tu1 = (ImageView) findViewById(R.id.img_tu1);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		love.setOnClickListener(this);
		img_tu3.setOnClickListener(this);
		img_tu2.setOnClickListener(this);
		img_tu1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Only the seven views wired in initListerner use this listener, so
		// the default case does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView1:
			Intent intent1=new Intent(StoreShopDetails.this,Store.class);
			startActivity(intent1);
			break;
		case R.id.textView2:
			Intent intent2=new Intent(StoreShopDetails.this,StoreRecommend.class);
			startActivity(intent2);
			break;
		case R.id.love:
			// toggle the favourite icon
			if (v == love) {
				if(isChanged){
					love.setImageDrawable(getResources().getDrawable(
							R.drawable.gw1x_41));
				}else{
					love.setImageDrawable(getResources().getDrawable(
							R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
		case R.id.img_tu1:
			Intent intent3=new Intent(StoreShopDetails.this,ImageShower.class);
			startActivity(intent3);
			break;
		case R.id.img_tu2:
			Intent intent4=new Intent(StoreShopDetails.this,ImageShower.class);
			startActivity(intent4);
			break;
		case R.id.img_tu3:
			Intent intent5=new Intent(StoreShopDetails.this,ImageShower.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

}
