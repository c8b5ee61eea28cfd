/*
 * Shows either the joined members or the interested members of one activity, passed in as the
 * "data" extra, in a grid, and opens a member's profile screen when one is tapped. The boolean
 * "tag" extra picks the section: true shows entry_list and hides the interested section, while
 * false, which is also the default, shows fav_list and hides the join section. init must run first
 * because the other two setup steps use the views it finds.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.adapter.InterestedActivityAdapter;
import com.solsano.adapter.JoinActivityAdapter;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.R;
import com.solsano.view.GridViewForScrollView;

public class PeopleDetails extends Activity implements View.OnClickListener {

    private ImageView back;
    private Activity context;
    private GridViewForScrollView joinGridView;
    private GridViewForScrollView interestedGridView;
    private LinearLayout llJoinRoot;
    private LinearLayout llInterestedRoot;
    private ActivityBean.ReturnDataBean mData;
    private JoinActivityAdapter joinActivityAdapter;
    private InterestedActivityAdapter interestedActivityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_people_details);
        context = this;
        init();
        initListerner();
        initData();
    }

    private void initData() {
        // mData is assigned after the listeners are attached, which is safe because those
        // listeners only read it when an item is tapped.
        mData = getIntent().getParcelableExtra("data");
        boolean tag = getIntent().getBooleanExtra("tag", false);
        if (tag){
            llInterestedRoot.setVisibility(View.GONE);
            // The adapter and the item-click listener both index getEntry_list(), so a grid
            // position maps directly to a list entry.
            joinActivityAdapter = new JoinActivityAdapter(mData.getEntry_list(), context);
            joinGridView.setAdapter(joinActivityAdapter);
        }else {
            llJoinRoot.setVisibility(View.GONE);
            interestedActivityAdapter = new InterestedActivityAdapter(mData.getFav_list(), context);
            interestedGridView.setAdapter(interestedActivityAdapter);
        }
    }

    private void initListerner() {
        back.setOnClickListener(this);
        joinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped joiner's profile by passing that entry's member_id as the
                // "member_id" extra.
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id",mData.getEntry_list().get(position).getMember_id()));
            }
        });
        interestedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the join grid, but indexes fav_list for the interested members.
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id",mData.getFav_list().get(position).getMember_id()));
            }
        });
    }

    private void init() {
        back = (ImageView)findViewById(R.id.back);
        joinGridView = (GridViewForScrollView)findViewById(R.id.join_gridView);
        interestedGridView = (GridViewForScrollView)findViewById(R.id.interested_gridView);
        llJoinRoot = (LinearLayout)findViewById(R.id.ll_join_root);
        llInterestedRoot = (LinearLayout)findViewById(R.id.ll_interested_root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
