/*
 * Shows the gift exchange screen: it binds a swipe list, a back icon and a submit text, and
 * handles taps on the last two itself. initView must run before initClick, because the click
 * listeners go on the views it looked up. Tapping back closes the screen, and tapping tijiao opens
 * ExchangeRecord.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 礼品兑换
 *
 */
public class GiftExchange extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private CustomSwipeListView mListView;
	private ImageView back;
	private TextView linew;
	private List<HistoryListItemObject> mMessageItems = new ArrayList<>();
	private TextView tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_gift_exchange);
		initView();
		initClick();

	}

	private void initClick() {
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	private void initView() {
		mListView = (CustomSwipeListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.back);
		tijiao = (TextView) findViewById(R.id.tijiao);

		// The loop runs exactly once, so mMessageItems ends up holding a single item whose message
		// is a fixed sample address.
		for (int i = 0; i < 1; i++) {
			HistoryListItemObject item = new HistoryListItemObject();
			item.setMsg("示例省示例市示例路1号");
			mMessageItems.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tijiao:
			startActivity(new Intent(this, ExchangeRecord.class));
			break;
		default:
			break;
		}
	}
}
