/*
 * Shows a fixed, vertical list of eight bank entries, each a display name paired with a drawable
 * icon, and closes when the back icon is tapped. onCreate runs four steps in order: initView
 * creates the backing list and finds the views, initData attaches the layout manager and an
 * adapter built over that list, setOnClick hooks the back icon, and setData fills the list and
 * notifies the adapter. initView must come first, because every later step uses the list or the
 * views it sets up.
 */
package com.solsano.yue;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solsano.tyzx.R;
import com.solsano.yue.adapter.YinHangKaRecyclerViewAdapter;
import com.solsano.yue.bean.KaBean;

import java.util.ArrayList;
import java.util.List;

public class XuanZeYinHangKaActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mFinsh;
    private RecyclerView mList;
    private SwipeRefreshLayout mShuaXin;

    /**
     * Created in initView and handed to the adapter in initData while still empty; setData fills
     * it afterwards.
     */
    private List<KaBean> mBeanList;
    private LinearLayoutManager mManager;
    private YinHangKaRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuan_ze_yin_hang_ka);
        initView();
        initData();
        setOnClick();
        setData();
    }

    private void setOnClick() {
        /**
         * 返回
         * */
        mFinsh.setOnClickListener(this);
    }

    /**
     * Entries are appended in a fixed order, and nothing clears the list first, so each call adds
     * another eight.
     */
    private void setData() {
        KaBean bean = new KaBean();
        bean.setName("中国工商银行");
        bean.setInt(R.drawable.gongshang);
        mBeanList.add(bean);

        KaBean bean1 = new KaBean();
        bean1.setName("广发银行");
        bean1.setInt(R.drawable.guangfa);
        mBeanList.add(bean1);

        KaBean bean2 = new KaBean();
        bean2.setName("招商银行");
        bean2.setInt(R.drawable.zhaoshang);
        mBeanList.add(bean2);

        KaBean bean3 = new KaBean();
        bean3.setName("中国农业银行");
        bean3.setInt(R.drawable.nongye);
        mBeanList.add(bean3);

        KaBean bean4 = new KaBean();
        bean4.setName("中国建设银行");
        bean4.setInt(R.drawable.jianshe);
        mBeanList.add(bean4);

        KaBean bean5 = new KaBean();
        bean5.setName("中国银行");
        bean5.setInt(R.drawable.zhongguo);
        mBeanList.add(bean5);

        KaBean bean6 = new KaBean();
        bean6.setName("中国交通银行");
        bean6.setInt(R.drawable.jiaotong);
        mBeanList.add(bean6);

        KaBean bean7 = new KaBean();
        bean7.setName("浦发银行");
        bean7.setInt(R.drawable.pufa);
        mBeanList.add(bean7);

        // The adapter was attached while the list was empty, so it has to be told the data changed
        // before it draws the new rows.
        mAdapter.notifyDataSetChanged();

    }

    private void initData() {
        // Vertical and not reversed, so the first entry in the list appears at the top.
        mManager = new LinearLayoutManager(XuanZeYinHangKaActivity.this, LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mManager);

        mAdapter = new YinHangKaRecyclerViewAdapter(XuanZeYinHangKaActivity.this, mBeanList);
        mList.setAdapter(mAdapter);
    }

    private void initView() {
        mBeanList = new ArrayList<>();
        mList = (RecyclerView) findViewById(R.id.lv_kalist);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.shuaxin);
        mFinsh = (ImageView) findViewById(R.id.back);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.back:

                finish();

                break;
        }

    }
}
