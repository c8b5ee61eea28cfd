/*
 * Shows a lease detail screen with a swipeable strip of five placeholder images, a row of
 * indicator dots, a back button and a link that opens JubaoListActivity. init finds the views,
 * builds the page views and hands them to setAdapter. setAdapter creates one dot per page,
 * installs a PagerAdapter over the list and adds a page listener that wraps the two edge pages
 * round to the inner ones and repaints the dots through setImageView. When setAdapter is asked for
 * auto-play, it also starts a thread that advances currPosition every three seconds and posts to a
 * Handler that moves the pager.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class HomeLeaseDetailActivity extends Activity implements View.OnClickListener{

    private Context context;
    private ImageView back;
    private ViewPager viewPager;
    private LinearLayout linearlayout_viewPager;
    private boolean isPagerAdapter=true;
    /**
     * Page the auto-play handler moves to. It starts at 1, the first inner page, and both the page
     * listener and the auto-play thread write it.
     */
    private int currPosition=1;//定义位置
    private TextView juba_text;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasedetail_activity);
        init();
        setListener();
    }

    private void setListener() {
        juba_text.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void init() {
        context=this;
        title_text = (TextView) findViewById(R.id.title_text);
        // The extra defaults to 1 when absent, so only an explicit 2 replaces the layout's title
        // with the second-hand housing title.
        if (getIntent().getIntExtra("id",1)==2){
            title_text.setText("二手房");
        }
        linearlayout_viewPager= (LinearLayout) findViewById(R.id.linearlayout_viewPager);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        back=(ImageView) findViewById(R.id.back) ;
        juba_text=(TextView) findViewById(R.id.juba_text) ;
        // Five views give pages 0 to 4. setAdapter treats pages 0 and 4 as wrap-around edges, so
        // only pages 1 to 3 act as real pages.
        List<View> datas=new ArrayList<View>();
        ImageView img1=new ImageView(context);
        img1.setImageResource(R.drawable.wico32);
        ImageView img2=new ImageView(context);
        img2.setImageResource(R.drawable.wico32);
        ImageView img3=new ImageView(context);
        img3.setImageResource(R.drawable.wico32);
        ImageView img4=new ImageView(context);
        img4.setImageResource(R.drawable.wico32);
        ImageView img5=new ImageView(context);
        img5.setImageResource(R.drawable.wico32);
        datas.add(img1);
        datas.add(img2);
        datas.add(img3);
        datas.add(img4);
        datas.add(img5);
        // Auto-play is off here, so no timer thread is started.
        setAdapter(viewPager,datas,linearlayout_viewPager,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.juba_text:
                startActivity(new Intent(context, JubaoListActivity.class));
                break;
        }
    }

    /**
     *
     * @param position 选中位置
     * @param imgs 图片序列
     */
    private void setImageView(int position,List<ImageView> imgs){
        // The selected dot gets pro4 and every other dot gets pro5. For example, position 2 of
        // five dots paints only index 2 with pro4.
        for (int i=0;i<imgs.size();i++){
            if (position==i){
                imgs.get(i).setImageResource(R.drawable.pro4);
            }else{
                imgs.get(i).setImageResource(R.drawable.pro5);
            }
        }
    }
    /**
     *
     * @param viewPager 轮播广告控件
     * @param datas 图片序列
     * @param linearLayout 指示点容器
     * @param b 是否启动轮播
     */
    private void setAdapter(final ViewPager viewPager,final List<View> datas,LinearLayout linearLayout,boolean b){
        final List<ImageView> imgs=new ArrayList<>();
        for (int i=0;i<datas.size();i++){
            ImageView img=new ImageView(context);
            // The dot is 15 by 15 with a 5 gap on its right. LayoutParams sizes are raw pixels,
            // not dp.
            LinearLayout.LayoutParams params=new  LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 5, 0);
            img.setLayoutParams(params);
            img.setImageResource(R.drawable.pro4);
            // Dots for the two edge pages are hidden, so with five pages only dots 1 to 3 show,
            // matching the inner pages.
            if (i == 0||datas.size()-1==i){
                img.setVisibility(View.GONE);
            }
            imgs.add(img);
            linearLayout.addView(img);
        }
        PagerAdapter adapter=new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

            @Override
            public int getCount() {
                return datas.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instance that instantiateItem added, because each list
                // view can sit in the container only once.
                container.removeView(datas.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(datas.get(position));
                return datas.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // Opens on page 1, the first inner page, without animation, and marks its dot.
        viewPager.setCurrentItem(1, false);
        setImageView(1, imgs);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // This is the wrap-around. Landing on page 0 jumps to size-2 (page 3 with five
                // pages), and landing on the last page (4) jumps to page 1, so swiping never rests
                // on an edge.
                if (position==0){
                    viewPager.setCurrentItem(imgs.size()-2);
                    setImageView(imgs.size() - 2, imgs);
                }else if (position==datas.size()-1){
                    viewPager.setCurrentItem(1);
                    setImageView(1, imgs);
                }else{
                    setImageView(position, imgs);
                    // Only inner pages are recorded, so auto-play continues from the page the user
                    // last reached.
                    currPosition=position;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (b){
            // Created on the main thread, because the worker thread may not touch the ViewPager.
            // The worker posts a message, and this handler moves the pager to the current
            // currPosition and ignores the message's what value.
            final Handler handler= new Handler(){
                @Override
                public void handleMessage(Message paramMessage){
                    super.handleMessage(paramMessage);
                    viewPager.setCurrentItem(currPosition);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isPagerAdapter){
                        try {

                            // Posts before sleeping and increments after, so ticks show pages 1,
                            // 2, 3 and then 4, which the page listener wraps back to 1.
                            handler.sendEmptyMessage(currPosition);
                            //休眠3秒
                            Thread.sleep(3000);
                            currPosition++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
    }
}
