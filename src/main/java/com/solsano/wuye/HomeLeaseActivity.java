/*
 * A three-tab listing screen. Three ListViews inflated from the same layout sit inside a
 * ViewPager, and each is fed by its own HomeLeaseAdapter over the same fixed list "1", "2", "3".
 * The tab labels and the pager stay in step both ways: tapping a label pages the pager, and a
 * swipe moves the indicator views through setVisible. An Intent extra "id" equal to 2 changes the
 * title and is passed on to the publish screen, and tapping any list row opens the detail screen.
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

import com.solsano.adapter.HomeLeaseAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  房屋租赁
 */
public class HomeLeaseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context; // 声明上下文

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private List<View> views;
    /**
     * Indicator under each tab. One at a time is VISIBLE and the others are INVISIBLE rather than
     * GONE, so the tab row keeps its layout.
     */
    private View view1, view2, view3;
    private View list_View1, list_View2, list_View3;
    private ListView listView1, listView2, listView3;
    private TextView title_text,fabu_text;

    private TextView textView1, textView2, textView3;
    private ImageView back;
    /**
     * Defaults to 1 and becomes 2 only when the launching Intent carries id 2. It is forwarded to
     * HomeLeaseFabuActivity.
     */
    private int id = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelease_activity);
        // init must run before setListener, because setListener uses the views that init looks up.
        init(); // 初始化控件
        setListener();
    }

    //  初始化监听器
    private void setListener() {
        fabu_text.setOnClickListener(this);
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
    }

    //  初始化控件
    private void init() {
        context = this; // 赋值上下文

        title_text = (TextView) findViewById(R.id.title_text);
        // Any other value, including a missing extra, which reads as 1, keeps id at 1 and leaves
        // the title the layout sets.
        if (getIntent().getIntExtra("id",1) == 2){
            id = 2;
            title_text.setText("房屋信息");
        }

        fabu_text = (TextView) findViewById(R.id.fabu_text); //  发布
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView3 = (TextView) findViewById(R.id.textView3);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        back = (ImageView) findViewById(R.id.back);

        views = new ArrayList<View>();
        list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView1 = (ListView) list_View1.findViewById(R.id.listView);
        list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView2 = (ListView) list_View2.findViewById(R.id.listView);
        list_View3 = LayoutInflater.from(context).inflate(R.layout.activity_view_homelease, null);
        listView3 = (ListView) list_View3.findViewById(R.id.listView);

        List<String> datas = new ArrayList<>();
        datas.add("1");
        datas.add("2");
        datas.add("3");

        // The same list object is passed to all three adapters.
        HomeLeaseAdapter adapter = new HomeLeaseAdapter(datas, context);
        listView1.setAdapter(adapter);
        HomeLeaseAdapter adapter2 = new HomeLeaseAdapter(datas, context);
        listView2.setAdapter(adapter2);
        HomeLeaseAdapter adapter3 = new HomeLeaseAdapter(datas, context);
        listView3.setAdapter(adapter3);


        views.add(list_View1);
        views.add(list_View2);
        views.add(list_View3);


        // Each page is one of the three prebuilt views. It is added to the container when the
        // pager asks for it and removed when the pager discards it. isViewFromObject can compare
        // identity because instantiateItem returns the view itself.
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Only page selection is handled; it keeps the indicator in step after a swipe.
                setVisible(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    /**
     * Shows the indicator at index 0, 1 or 2 and hides the other two; any other index changes
     * nothing.
     */
    public void setVisible(int arg0) {
        if (arg0 == 0) {

            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        } else if (arg0 == 1) {

            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        } else if (arg0 == 2) {

            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:   //  返回键
                HomeLeaseActivity.this.finish();
                break;
            case R.id.fabu_text:   //  发布

                // Passes this screen's id field, 1 or 2, to the publish screen.
                startActivity(new Intent(context, HomeLeaseFabuActivity.class).putExtra("id",id));

                break;

            // A tab click moves the indicator and switches the pager to the matching page.
            case R.id.textView1:
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // calls setVisible with the same index. The explicit settings below also cover a
                // tap on the tab that is already showing.
                viewPager.setCurrentItem(0);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);

                break;

            case R.id.textView2:
                viewPager.setCurrentItem(1);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;

            case R.id.textView3:
                viewPager.setCurrentItem(2);
                view3.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The "id" extra here is the long row id passed in by the ListView, which shadows the
            // id field, not the screen's 1 or 2.
            startActivity(new Intent(context,HomeLeaseDetailActivity.class).putExtra("id",id)); // 进入详情
    }
}
