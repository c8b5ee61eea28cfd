/*
 * Shows the user's door keys for the current community in a pull-to-refresh list, loaded 15 at a
 * time. onCreate reads the community id from the first CommunitDao row and builds the list with a
 * footer button. onResume then reloads from offset 0, and pulls call getData with the offset kept
 * in starnumber. getData either hands the request, handler and code -167 to Futil.xutils, or,
 * offline on the first page, posts the cached first-page reply to handler under the same code.
 * handleMessage turns each key_list row into a YaoShi appended to mYaoShis, the list the adapter
 * reads. Tapping a key, when no "tag" extra was given, returns it to the caller as result 100.
 */
package com.solsano.lingling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.lingling.adapter.YaoShiListAdapter;
import com.solsano.lingling.bean.YaoShi;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoShiLieBiaoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mFinsh;
    private PullToRefreshListView mYaoShi;
    /**
     * Backing list shared by reference with mAdapter; changes here reach the screen only after
     * notifyDataSetChanged.
     */
    private List<YaoShi> mYaoShis;
    private YaoShiListAdapter mAdapter;
    private LinearLayout mMisi;
    private TextView mShenQing;
    /**
     * Offset of the last page requested. It moves in steps of 15, matching per_pager_nums, and is
     * stepped back when a page fails or comes back empty.
     */
    private int starnumber;
    /**
     * The "tag" intent extra. When it is empty or missing, tapping a key returns that key to the
     * caller.
     */
    private String mTag;
    private Context mContext;
    private MyDialog mMyDialog;
    private CommunitDao mDao;
    /**
     * Taken from the first stored community row in initView and stays null if that query throws
     * SQLException. It is sent with each request and also names the offline cache entry.
     */
    private String mCommunity_id;

    /**
     * Created during activity construction with no explicit looper, so both network replies and
     * the replayed cache are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -167:
                    // Any -167 message ends the loading state: the dialog and the pull indicator
                    // are reset before the reply is read.
                    mMyDialog.dismiss();
                    mYaoShi.onRefreshComplete();
                    try {
                        String state = obj.getString("state");
                        // State "1" carries return_data.key_list; "0" carries a message string in
                        // return_data; any other state only rolls back the page.
                        if (state.equals("1")) {
                            // The first page's reply is cached whole under community id + "biao",
                            // for the offline start. A replayed cache is stored again unchanged.
                            if (starnumber == 0) {
                                SharedPreUtils.putString(mCommunity_id + "biao", obj.toString(), mContext);
                            }

                            JSONObject object = obj.optJSONObject("return_data");
                            JSONArray return_data = object.getJSONArray("key_list");
                            // Empty page: on the first page the ll_misi layout is shown. On a
                            // later page the offset steps back one page, e.g. 30 becomes 15, so
                            // the next pull-up asks for the same offset again, and the clamp keeps
                            // it at 0 or above.
                            if (return_data.length() == 0) {
                                if (starnumber == 0) {
                                    mMisi.setVisibility(View.VISIBLE);
                                } else {
                                    starnumber = starnumber - 15;
                                    if (starnumber < 0) {
                                        starnumber = 0;
                                    }
                                    ToastUtil.show("没有更多数据");
                                }
                                return;
                            } else {
                                mMisi.setVisibility(View.GONE);
                                for (int i = 0; i < return_data.length(); i++) {
                                    // Fields read with getString are required, and a row lacking
                                    // one throws JSONException to the catch below, which ends the
                                    // loop before notifyDataSetChanged. smd_opwd, bluetooth_mac
                                    // and the chat fields use optString and come back as empty
                                    // strings when absent.
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String key_id = jsonObject.getString("key_id");
                                    String smd_opwd = jsonObject.optString("smd_opwd");
                                    String door_eq_id = jsonObject.getString("door_eq_id");
                                    String door_eq_name = jsonObject.getString("door_eq_name");
                                    String device_sncode = jsonObject.getString("device_sncode");
                                    String deviceId = jsonObject.getString("deviceId");
                                    String sdkKey = jsonObject.getString("sdkKey");
                                    String is_wifi = jsonObject.getString("is_WIFI");
                                    String is_bluetooth = jsonObject.getString("is_Bluetooth");
                                    String is_qrc = jsonObject.getString("is_QRC");
                                    String is_nfc = jsonObject.getString("is_NFC");
                                    String sdkKey_time = jsonObject.getString("sdkKey_time");
                                    String last_open_time = jsonObject.getString("last_open_time");
                                    String door_type = jsonObject.getString("door_type");
                                    String is_oneline = jsonObject.getString("is_oneline");
                                    String is_used = jsonObject.getString("is_used");
                                    String s = jsonObject.optString("bluetooth_mac");
                                    String chat_account = jsonObject.optString("chat_account");
                                    String chat_pwd = jsonObject.optString("chat_pwd");

                                    YaoShi yaoShi = new YaoShi();
                                    // Chat credentials are set only when present, so otherwise the
                                    // YaoShi keeps its own default.
                                    if (!TextUtils.isEmpty(chat_account)) {
                                        yaoShi.setChat_account(chat_account);
                                    }
                                    if (!TextUtils.isEmpty(chat_pwd)) {
                                        yaoShi.setChat_pwd(chat_pwd);
                                    }
                                    yaoShi.setSmd_opwd(smd_opwd);
                                    yaoShi.setDevice_sncode(device_sncode);
                                    yaoShi.setDeviceId(deviceId);
                                    yaoShi.setBluetooth_mac(s);
                                    yaoShi.setDoor_eq_id(door_eq_id);
                                    yaoShi.setDoor_eq_name(door_eq_name);
                                    yaoShi.setDoor_type(door_type);
                                    yaoShi.setIs_Bluetooth(is_bluetooth);
                                    yaoShi.setIs_NFC(is_nfc);
                                    yaoShi.setIs_oneline(is_oneline);
                                    yaoShi.setIs_QRC(is_qrc);
                                    yaoShi.setIs_used(is_used);
                                    yaoShi.setIs_WIFI(is_wifi);
                                    yaoShi.setKey_id(key_id);
                                    yaoShi.setLast_open_time(last_open_time);
                                    yaoShi.setSdkKey(sdkKey);
                                    yaoShi.setSdkKey_time(sdkKey_time);
                                    mYaoShis.add(yaoShi);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (state.equals("0")) {
                            // A failure with a server message gets the same page rollback as an
                            // empty page, and then the message in return_data is shown as a toast.
                            if (starnumber == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                starnumber = starnumber - 15;
                                if (starnumber < 0) {
                                    starnumber = 0;
                                }
                            }
                            ToastUtil.show(obj.getString("return_data"));
                        } else {
                            // Unknown state: page rollback only, with no toast.
                            if (starnumber == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                starnumber = starnumber - 15;
                                if (starnumber < 0) {
                                    starnumber = 0;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_shi_lie_biao);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(mContext);
        mTag = getIntent().getStringExtra("tag");
        // initView must run before setData, which uses mYaoShi and mYaoShis, and setData creates
        // mShenQing before setOnClick registers a listener on it.
        initView();
        setData();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload from offset 0 every time the activity becomes visible, including after returning
        // from ShenQingYaoShiActivity. The dialog is shown only when a request is sent, and its
        // reply dismisses it.
        if (mYaoShis.size() > 0) {
            mYaoShis.clear();
            mAdapter.notifyDataSetChanged();
        }
        starnumber = 0;
        getData(0);
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
        mShenQing.setOnClickListener(this);
        mYaoShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list are shifted down by one before indexing
                // mYaoShis, so position 1 is the first key.
                YaoShi yaoShi = mYaoShis.get(position - 1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", yaoShi);
                intent.putExtras(bundle);
                // The key travels as the Serializable "data" extra with result code 100. With a
                // non-empty tag the click does nothing further.
                if (TextUtils.isEmpty(mTag)) {
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }

    private void setData() {
        // The footer row holds the shenqingtixian button. It is added as non-selectable, so it
        // sends no item clicks, and its button gets its own listener in setOnClick.
        View inflate = LayoutInflater.from(this).inflate(R.layout.yashiliebiao_item, null, false);
        mShenQing = (TextView) inflate.findViewById(R.id.shenqingtixian);
        ListView refreshableView = mYaoShi.getRefreshableView();
        refreshableView.addFooterView(inflate, null, false);
        mAdapter = new YaoShiListAdapter(this, mYaoShis);
        mYaoShi.setAdapter(mAdapter);
        // BOTH enables pull-down to reload and pull-up to load more.
        mYaoShi.setMode(PullToRefreshBase.Mode.BOTH);
        mYaoShi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops the loaded rows and restarts at offset 0.
                mYaoShis.clear();
                mAdapter.notifyDataSetChanged();
                starnumber = 0;
                getData(0);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances one page of 15 before requesting; getData or the handler step
                // it back if the page can't be loaded.
                starnumber = starnumber + 15;
                getData(starnumber);
            }
        });
    }

    private void initView() {
        starnumber = 0;
        mDao = new CommunitDao(this);
        try {
            // Requires at least one stored community row, because an IndexOutOfBoundsException
            // from get(0) on an empty result is not caught here.
            mCommunity_id = mDao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mYaoShis = new ArrayList<>();
        mYaoShi = (PullToRefreshListView) findViewById(R.id.yaoshiliebiaolist);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mFinsh = (ImageView) findViewById(R.id.back);
    }

    /**
     * Requests one page of keys starting at offset save, or handles the no-network case. Offline,
     * a later page only steps starnumber back, e.g. a pull-up from 0 to 15 returns it to 0.
     * Offline on the first page, the cached reply under mCommunity_id + "biao" is parsed and sent
     * through handler exactly as a live reply would be.
     */
    public void getData(int save) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            map.put("community_id", mCommunity_id);
            // start_num and per_pager_nums must agree with the step of 15 used for starnumber, or
            // pages would overlap or skip rows.
            map.put("start_num", String.valueOf(save));
            map.put("per_pager_nums", "15");
            map.toString();
            Futil.xutils("https://api.service.example/", map, handler, -167);
        } else {
            ToastUtil.show("未连接网络");
            // The pull indicator is reset here because no network reply will arrive to reset it.
            mYaoShi.onRefreshComplete();
            if (starnumber > 0) {
                starnumber = starnumber - 15;
            } else {
                starnumber = 0;
                // offline: show the last cached list for this community
                String string = SharedPreUtils.getString(mCommunity_id + "biao", mContext);
                if (!TextUtils.isEmpty(string)) {
                    // The replay uses the same what code, so handleMessage parses the cache with
                    // the live-reply logic.
                    Message message = handler.obtainMessage(-167);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(string);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.show("未连接网络!");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // back closes the screen; the footer button opens ShenQingYaoShiActivity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shenqingtixian:
                startActivity(new Intent(this, ShenQingYaoShiActivity.class));
                break;
        }
    }
}
