/*
 * Lists the signed-in member's cars. initList binds a RecyclerView to mCars through CarAdapter.
 * getDate then sends a get_my_cars request with the stored member_id, tagging the reply with -241
 * and routing it to mHandler. The handler rewrites mCars in place and notifies the adapter, so the
 * adapter keeps reading the same list object. The querenchuzu button opens AddCarActivity, and
 * onResume fetches again so the list reflects changes made there.
 */
package com.solsano.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solsano.car.adapter.CarAdapter;
import com.solsano.car.bean.Car;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCarActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mListView;
    private CarAdapter mCarAdapter;
    private List<Car> mCars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        initView();
        // initList must run before any reply reaches mHandler, because the handler writes into
        // mCars and calls mCarAdapter.
        initList();
        getDate();
    }

    private void getDate() {
        // With no connection nothing is sent and the list keeps its current contents; only a toast
        // is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "interface", "parking", "get_my_cars");
            params.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            Futil.xutils("https://admin.parking-api.example/sys/interface/index.php", params, mHandler, -241);
        } else {
            ToastUtil.show("请检查网络");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取车辆信息列表
        //显示
        getDate();
    }

    private void initView() {
        findViewById(R.id.querenchuzu).setOnClickListener(this);
    }

    private void initList() {
        mListView = (RecyclerView) findViewById(R.id.listview);
        mCars = new ArrayList<>();
        mCarAdapter = new CarAdapter(mCars, this);
        mListView.setAdapter(mCarAdapter);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setAutoMeasureEnabled(true);
        mListView.setLayoutManager(layout);
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the activity, which is
     * the main thread, so replies are handled where the adapter may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -241:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String state = jsonObject.optString("state");
                    // State "1" replaces the whole list with the parsed return_data, "0" empties
                    // it, and any other state leaves the list as it was.
                    if (state.equals("1")) {
                        List<Car> parkBeen = Car.arrayCarFromData(jsonObject.optString("return_data"));
                        // Clearing then adding keeps mCars the same object the adapter was given,
                        // which is why the field is never reassigned.
                        mCars.clear();
                        mCars.addAll(parkBeen);
                        mCarAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        mCars.clear();
                        mCarAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public void onfinsh(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.querenchuzu:
                Intent intent = new Intent(this, AddCarActivity.class);
                startActivity(intent);
                break;
        }
    }
}
