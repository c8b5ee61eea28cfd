/*
 * Shows a points screen in which the back image closes the activity and the lidui text opens
 * GiftExchange; init must run before Listerner because the listeners attach to the views it finds.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/*
 * 积分
 */

public class JifenDetails extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView lidui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_jifen_details);
        init();
        Listerner();
    }
    private void Listerner() {
        back.setOnClickListener(this);
        lidui.setOnClickListener(this);
    }
    private void init() {
        back=(ImageView)findViewById(R.id.back);
        lidui=(TextView)findViewById(R.id.lidui);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lidui:
			// This screen is not finished here, so leaving GiftExchange returns to it.
			startActivity(new Intent(this, GiftExchange.class));
			break;

		default:
			break;
		}
	}
}
