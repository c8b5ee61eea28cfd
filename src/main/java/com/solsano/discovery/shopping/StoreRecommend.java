/*
 * Shows a recommended-store screen with four click targets handled in one onClick. Back closes it,
 * textView1 opens Store, textView3 opens StoreShopDetails, and the love image toggles between two
 * drawables.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

//供货商推荐
public class StoreRecommend extends Activity implements View.OnClickListener{
   private ImageView back;
   private TextView textview1,textview3;
   private ImageView love;
   boolean isChanged = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store_manager_recommended);
        init();
        initLister();
    }
    private void initLister() {
    	back.setOnClickListener(this);
    	textview1.setOnClickListener(this);
    	textview3.setOnClickListener(this);
    	love.setOnClickListener(this);
	}
	/**
	 * Must run before initLister, which attaches this listener to the views found here.
	 */
	private void init() {
    	back = (ImageView) findViewById(R.id.back);
    	textview1 = (TextView) findViewById(R.id.textView1);
    	textview3 = (TextView) findViewById(R.id.textView3);
    	love = (ImageView) findViewById(R.id.love);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView1:
			// No sellerId extra is added, so Store reads null into its static sellerId.
			startActivity(new Intent(StoreRecommend.this,Store.class));
			break;
		case R.id.textView3:
			startActivity(new Intent(StoreRecommend.this,StoreShopDetails.class));
			break;
			case R.id.love:
				if(v == love){
					// isChanged starts false, so the first click shows dj1x_135 and the next
					// restores gw1x_41.
					if(isChanged){
						love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
					}else{
						love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
					}
					isChanged = !isChanged;
				}
				break;
			default:
			break;
			
		}
	}
}
