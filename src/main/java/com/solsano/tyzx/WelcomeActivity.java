/*
 * Shows the first-run guide: four full-screen images followed by a last page whose image logs out
 * any session and opens registration. init builds the five page views into datas, and a
 * PagerAdapter adds them to and removes them from the ViewPager by position. A page listener
 * highlights the matching dot in linearlayout. The activity also registers itself as the
 * MyMessageReceiver callback, whose three methods do nothing here.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.loginactivity.RegistActivity;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.yunchart.logoin.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends Activity implements View.OnClickListener, MyMessageReceiver.OnMessage{

    private ViewPager viewPager;
    private LinearLayout linearlayout;
    /**
     * Page views in display order. The index equals the pager position, which the adapter relies
     * on to add and remove views.
     */
    private List<View> datas;
    private PagerAdapter adapter;
    /**
     * Found in the inflated last-page layout rather than the activity layout, because that page
     * exists only as a detached view until the pager adds it.
     */
    private ImageView onstart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // Registers this activity as the receiver's callback; the callbacks below are empty.
        MyMessageReceiver.setOnMessage(this);
        init();
        setListener();

    }

    private void setListener() {
        onstart.setOnClickListener(this);
    }

    private void init() {
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        datas = new ArrayList<>();
        ImageView image1 = new ImageView(this);
        image1.setImageResource(R.drawable.welcome1);
        image1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView image2 = new ImageView(this);
        image2.setImageResource(R.drawable.welcome2);
        image2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView image3 = new ImageView(this);
        image3.setImageResource(R.drawable.welcome3);
        image3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageView image4 = new ImageView(this);
        image4.setImageResource(R.drawable.welcome4);
        image4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        datas.add(image1);
        datas.add(image2);
        datas.add(image3);
        datas.add(image4);
        // Inflated with no parent, so the adapter can attach it later like the image pages.
        View view = LayoutInflater.from(this).inflate(R.layout.welcome_item_activity, null);
        onstart = (ImageView) view.findViewById(R.id.onstart);
        datas.add(view);
        adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is returned as the key, which is why isViewFromObject
                // compares by identity.
                container.addView(datas.get(position));
                return datas.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that was added for this position; the views are kept in
                // datas for reuse.
                container.removeView(datas.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return datas.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // linearlayout must hold five ImageView children, one per page. The selected index
                // gets hot_05 and the rest get hot_03; for example, selecting the last page
                // (position 4) highlights the fifth dot.
                for (int i=0;i<5;i++){
                    ImageView img = (ImageView) linearlayout.getChildAt(i);
                    if(i==position){
                        img.setImageResource(R.drawable.hot_05);
                    }else {
                        img.setImageResource(R.drawable.hot_03);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the last page's image has this listener. Logging out before registration opens
            // means no earlier session remains.
            case R.id.onstart:
                LogoutHelper.logout(this.getApplicationContext());
                startActivity(new Intent(this, RegistActivity.class));
                finish();
                break;
        }
    }

    /**
     * The message callbacks are implemented only to satisfy the interface and ignore every
     * message.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    @Override
    public void Receiver() {


    }
}
