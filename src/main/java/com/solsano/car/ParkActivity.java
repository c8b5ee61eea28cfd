/*
 * Parking home screen that shows the member's car state list with pull-to-refresh, plus links to
 * the car list, early payment and the QR scanner. getData sends a get_car_state request with the
 * stored member_id, tagged -240, to mHandler. The callback parses return_data into ParkBean items
 * and replaces the contents of mParkBeen, the list ParkAdapter was built around. mHandler is
 * assigned in onCreate before initView and getData run, because getData hands it to the request.
 * Both the swipe gesture and onCreate start a load, and the spinner is turned off when a reply
 * arrives or when the device is offline.
 */
package com.solsano.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.solsano.car.adapter.ParkAdapter;
import com.solsano.car.bean.ParkBean;
import com.solsano.control.Futil;
import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StatusBarCompat;
import com.solsano.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParkActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mMyCar;
    private Context mContext;
    private RecyclerView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);

        // A Handler.Callback keeps the reply handling inside onCreate. Returning false lets the
        // Handler's own handleMessage run too, which here is the empty default.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -240:
                        // The spinner is stopped before the state check, so it also stops when the
                        // state is neither "1" nor "0"; such a state leaves the list unchanged.
                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String state = jsonObject.optString("state");
                        if (state.equals("1")) {
                            List<ParkBean> parkBeen = ParkBean.arrayParkBeanFromData(jsonObject.optString("return_data"));
                            mParkBeen.clear();
                            mParkBeen.addAll(parkBeen);
                            mParkAdapter.notifyDataSetChanged();
                        } else if (state.equals("0")) {
                            mParkBeen.clear();
                            mParkAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });

        StatusBarCompat.compat(this);
        Toolbar viewById = (Toolbar) findViewById(R.id.toolbar);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(this);
        // Pads the toolbar by the status bar height so its contents start below the status bar.
        viewById.setPadding(0, statusBarHeight, 0, 0);
        mContext = this;
        initView();
        getData();
        // Shows the spinner for the first load started just above; the -240 case of the handler
        // clears it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        mMyCar = (RelativeLayout) findViewById(R.id.myCar);
        mMyCar.setOnClickListener(this);

        findViewById(R.id.saoyisao).setOnClickListener(this);
        findViewById(R.id.tiqianjiaofei).setOnClickListener(this);

        mListView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mListView.setLayoutManager(layout);
        mParkBeen = new ArrayList<>();
        mParkAdapter = new ParkAdapter(mParkBeen, this);
        mListView.setAdapter(mParkAdapter);
        // The refresh listener reuses getData, so a pull sends the same request as the first load.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    public void onfinsh(View view) {
        finish();
    }

    private List<ParkBean> mParkBeen;
    private ParkAdapter mParkAdapter;
    private Handler mHandler;
    /**
     * start_num starts at 0 and is read and lowered only in the offline branch of getData.
     */
    private int start_num;

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "interface", "parking", "get_car_state");
            params.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            Futil.xutils("https://admin.parking-api.example/sys/interface/index.php", params, mHandler, -240);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("请检查网络");
            // When offline, a non-zero start_num is stepped back by 10; for example, 20 becomes
            // 10, while 0 stays 0.
            if (start_num != 0) {
                start_num -= 10;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myCar:
                startActivity(new Intent(mContext, MyCarActivity.class));
                break;
            case R.id.tiqianjiaofei:
                startActivity(new Intent(mContext, TiQianJiaoFeiActivity.class));
                break;
            case R.id.saoyisao:
                Intent intent = new Intent(mContext, MipcaActivityCapture.class).putExtra("id", 520);
                startActivity(intent);
                break;
        }
    }
}
