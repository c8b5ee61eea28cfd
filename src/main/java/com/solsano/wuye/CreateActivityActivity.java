/*
 * Reads the community id of the first saved community row, opens ReleasedActivity with it and
 * finishes at once, so this activity never stays on screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsano.bean.CommunitDao;
import com.solsano.discovery.activity.ReleasedActivity;

import java.sql.SQLException;

/**
 * 发起活动：在当前小区打开活动发布页
 */
public class CreateActivityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String community_id = "";
		try {
			// With no saved row or a failing query, the id stays empty and ReleasedActivity is
			// still started.
			community_id = CommunitDao.getInstance(this).getCalls().get(0).getCommunity_id();
		} catch (SQLException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, ReleasedActivity.class).putExtra("community_id", community_id));
		finish();
	}
}
