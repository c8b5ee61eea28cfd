/*
 * Shows the event detail layout: the back icon closes the screen and the dad_next row opens
 * PeopleDetails. init must run before setListener, because the listeners are attached to the views
 * that init looks up.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.discovery.activity.PeopleDetails;
import com.solsano.tyzx.R;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends Activity implements View.OnClickListener{

    private ImageView back;
    private LinearLayout dad_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydetail_activity);
        init();
        setListener();

    }

    private void setListener() {
        back.setOnClickListener(this);
        dad_next.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        dad_next = (LinearLayout) findViewById(R.id.dad_next);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; both ids belong to views registered in setListener, and any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dad_next:
                startActivity(new Intent(ActivityDetailActivity.this, PeopleDetails.class));
                break;
        }
    }
}
