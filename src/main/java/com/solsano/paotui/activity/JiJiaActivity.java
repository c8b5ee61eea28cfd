/*
 * Loads a price list from a remote API and shows it with the city name. The request parameters
 * arrive as a HashMap in the Intent extra "map". onCreate binds the views and attaches an adapter
 * over an empty list, then sends the request through Futil.xutils with mHandler and the code -202.
 * The handler parses the JSON reply and appends the rows, and the back button finishes the
 * activity.
 */
package com.solsano.paotui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.paotui.adapter.MoreItemAdapter;
import com.solsano.paotui.bean.JiaGeBean;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class JiJiaActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mCity;
    private RecyclerView mListView;
    private List<JiaGeBean.ReturnDataBean.ListDataBean> mListDataBeen;
    private MoreItemAdapter mAdapter;
    private HashMap<String, String> mMap;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_jia);
        mContext = this;
        // If the extra is absent, mMap is null and xutils1 skips the request, leaving the list
        // empty.
        mMap= (HashMap<String, String>) getIntent().getSerializableExtra("map");
        initView();
        mListDataBeen = new ArrayList<>();
        // Must run before xutils1 so that mAdapter exists when the handler receives the reply.
        setAdapter();
        xutils1();
    }

    private void setAdapter() {
        mAdapter = new MoreItemAdapter(this, mListDataBeen);
        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    /**
     * Created as a field during activity construction on the main thread, so handleMessage runs
     * there and may update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final JSONObject object = (JSONObject) msg.obj;
            switch (msg.what) {
                // Matches the code passed in xutils1; messages with any other what value are
                // ignored.
                case -202:
                    if (object.optString("state").equals("1")) {
                        JiaGeBean jiaGeBean = JiaGeBean.objectFromData(object.toString());
                        String city_name = jiaGeBean.getReturn_data().getCity_name();
                        mCity.setText(city_name);
                        List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = jiaGeBean.getReturn_data().getList_data();
                        // Appends rather than replaces, so a second reply would add its rows after
                        // the existing ones.
                        mListDataBeen.addAll(list_data);
                        mAdapter.notifyDataSetChanged();

                    } else if(object.optString("state").equals("0")){
                        ToastUtil.show(object.optString("return_data"));
                    }
                    break;
            }
        }
    };

    public void xutils1(){
        // Without a network a toast is shown. With a network but a null map, nothing happens.
        if (Futil.isNetworkConnected()) {
            if (mMap!=null){
                Futil.xutils("https://api.server.example/", mMap, mHandler, -202);
            }
        }else {
            ToastUtil.show("无网络");
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mCity = (TextView) findViewById(R.id.city);
        mListView = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.back:
                finish();
                break;
        }
    }
}
