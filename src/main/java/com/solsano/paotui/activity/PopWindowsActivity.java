/*
 * Presents a pop-up order screen for a TimeRunBoyBean passed in the launch intent, with a detail
 * page and a map page switched by radio buttons, and lets the user grab or dismiss the order.
 * Grabbing is a two-step exchange through mHandler: the grab button asks Futil for a save token,
 * the -10000 case passes that token to xUtils, which sends the grab request tagged -214, and the
 * -214 case reports the result. The outcome goes back to the caller through the static
 * Onclicklisenter that toPopWindowsActivity stores before starting the activity.
 */
package com.solsano.paotui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsano.bean.TimeRunBoyBean;
import com.solsano.control.Futil;
import com.solsano.paotui.adapter.PopPagerAdapter;
import com.solsano.paotui.fragment.ContentFragment;
import com.solsano.paotui.fragment.MyMapFragment;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.NoScrollViewPager;
import com.jalrito.net.download.DownFileDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PopWindowsActivity extends AppCompatActivity {
    private Context context;
    private DecimalFormat mFormat;
    private RadioGroup mRadioGroup;
    private TextView tvTitle;
    private TextView tvDistance;
    private TextView tvMoney;
    private ImageView ivGrab, ivExit;
    private TimeRunBoyBean mData;
    private NoScrollViewPager mPager;
    private MyDialog mMyDialog;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * its cases can touch views and call finish directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // save token received
                case -10000:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.optString("state").equals("1")) {

                        String save_token = jsonObject.optJSONObject("return_data").optString("save_token");
                        xUtils(save_token);
                    } else if (jsonObject.optString("state").equals("4")) {
                        Futil.getSave_Token(PopWindowsActivity.this.mHandler, PopWindowsActivity.this.context);
                    }
                    break;
                // grab order result
                case -214:
                    PopWindowsActivity.this.mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    // Only on state 1 is the caller told through jiedan and the screen closed;
                    // state 0 shows the server message and leaves the screen open for another try.
                    if (obj.optString("state").equals("1")) {
                        String data = obj.optString("return_data");
                        ToastUtil.show(data);
                        mOnclicklisenter.jiedan();
                        finish();
                    } else if (obj.optString("state").equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the grab request from the stored login values, the fresh save token and the order's
     * legwork_id, and posts it so the reply comes back to mHandler as message -214; mData must
     * already be set by getData.
     */
    public void xUtils(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "legwork", "legwork_grab");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        maps.put("save_token", save_token);
        maps.put("legwork_id", mData.getReturn_data().getLegwork_id());
        Futil.xutils("https://api.service.example/", maps, mHandler, -214);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_order);
        context = this;
        mMyDialog = DialogUtils.GetDialog(context);
        mFormat = new DecimalFormat("#######0.00");
        // The order has to be read before initView, because both pages are created from mData, and
        // setData runs after initView because it writes into the views found there.
        getData();
        initView();
        setData();
        setOnClick();
    }

    /**
     * Stores the callback in a static field shared by every instance before starting the activity;
     * the bean travels as a Parcelable extra under "data".
     */
    public static void toPopWindowsActivity(Context context, TimeRunBoyBean data, Onclicklisenter onclicklisenter) {
        mOnclicklisenter = onclicklisenter;
        Intent intent = new Intent(context, PopWindowsActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setData() {
        tvTitle.setText(mData.getReturn_data().getLeg_type());
        String distance = mData.getReturn_data().getDistance();
        // The distance string is treated as meters: "1500" becomes 1.5 and is shown through
        // mFormat as "1.50千米", while "800" stays "800米"; an empty value shows nothing.
        if (!TextUtils.isEmpty(distance)) {
            double Distance = Double.parseDouble(distance);
            if (Distance >= 1000) {
                Distance = ArithUtil.div(Distance, 1000);
                distance = mFormat.format(Distance) + "千米";
            } else {
                distance = distance + "米";
            }
        } else {
            distance = "";
        }
        tvDistance.setText(distance);
        tvMoney.setText(mData.getReturn_data().getPay_fee() + "元");
    }

    private void setOnClick() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_detailed:
                        mPager.setCurrentItem(0);
                        break;
                    case R.id.tv_map:
                        mPager.setCurrentItem(1);
                        break;
                }
            }
        });
        ivGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the grab flow; nothing more happens until the token reply reaches
                // mHandler.
                Futil.getSave_Token(PopWindowsActivity.this.mHandler, PopWindowsActivity.this.context);
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit reports quxiao to the caller before closing.
                mOnclicklisenter.quxiao();
                finish();
            }
        });
    }

    private void getData() {
        mData = getIntent().getParcelableExtra("data");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        ivGrab = (ImageView) findViewById(R.id.iv_Grab);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_pop);
        mPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        ArrayList<Fragment> arrayLists = new ArrayList<>();
        arrayLists.add(ContentFragment.onInstan(mData));
        arrayLists.add(MyMapFragment.initMapFragment(mData));
        PopPagerAdapter mAdapter = new PopPagerAdapter(getSupportFragmentManager(), arrayLists);
        mPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, and setNoScroll stops swiping, so pages change only
        // through the radio group.
        mPager.setOffscreenPageLimit(2);
        mPager.setNoScroll(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set by toPopWindowsActivity and read by the handler and the exit button; because it is
     * static it holds whichever callback was passed last.
     */
    private static Onclicklisenter mOnclicklisenter;

    public interface Onclicklisenter {
        void jiedan();

        void quxiao();
    }
}
