/*
 * Shows a two-page ViewPager of pull-to-refresh lists, with two tab labels and an indicator view
 * under each tab. It also has a back icon and a publish label that opens CreateActivityActivity.
 * Swiping the pager calls setVisible to move the indicator, and tapping a tab sets the indicators
 * and the pager page. Tapping any row in either list opens ActivityDetailActivity.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageView back;
    private Context context;
    private List<View> views;
    private View list_View1, list_View2;
    private View view1, view2;
    private ListView listView1, listView2;
    private PagerAdapter pagerAdapter;
    private TextView textView1, textView2;
    private ViewPager viewPager;
    private TextView fabu_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        init();
        setListener();
    }

    private void setListener() {
        fabu_text.setOnClickListener(this);
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
    }

    /**
     * Builds the two pages before creating the adapter, which reads the views list; setListener
     * uses every field assigned here, so it must run afterwards.
     */
    private void init() {
        context = this;
        fabu_text = (TextView) findViewById(R.id.fabu_text);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The fields are crossed with the ids: textView2 holds R.id.textView1 and textView1 holds
        // R.id.textView2. onClick switches on the id, so the view whose id is textView1 selects
        // page 0 whichever field refers to it.
        textView2 = (TextView) findViewById(R.id.textView1);
        textView1 = (TextView) findViewById(R.id.textView2);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        back = (ImageView) findViewById(R.id.back);
        views = new ArrayList<>();
        list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view1, null);
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, and row
        // clicks are registered on that inner list.
        listView1 = ((PullToRefreshListView) list_View1.findViewById(R.id.listView)).getRefreshableView();
        list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view2, null);
        listView2 = ((PullToRefreshListView) list_View2.findViewById(R.id.listView)).getRefreshableView();
        List<String> datas = new ArrayList<>();
        datas.add("1");
        datas.add("2");
        datas.add("3");
        views.add(list_View1);
        views.add(list_View2);
        // The pages are the two prebuilt views, so getCount is 2: position 0 is activity_view1 and
        // position 1 is activity_view2.
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the key object, which lets isViewFromObject
                // compare by identity; destroyItem removes that same view so it can be added again
                // later.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return views.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setVisible(position);//滑动操作后进行的操作
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    //切换底部标签的显示
    public void setVisible(int position) {
        // Positions other than 0 and 1 change nothing; with two pages only those occur.
        if (position == 0) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fabu_text:
                startActivity(new Intent(context, CreateActivityActivity.class));
                break;
            // A tab click changes the indicator views and moves the pager to the matching page.
            case R.id.textView1:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                // When the page actually changes, setCurrentItem also triggers onPageSelected,
                // which calls setVisible with the same position, so the indicators end in the
                // state set just above.
                viewPager.setCurrentItem(0);
                break;
            case R.id.textView2:
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position and id are ignored, so every row opens the same detail screen.
        startActivity(new Intent(context,ActivityDetailActivity.class));
    }
}
