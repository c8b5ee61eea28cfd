/*
 * The current key lives in mKey and is saved per user through setKey, so every way of choosing a
 * key also updates what the next launch will load. openDoor chooses the path from the key's own
 * fields. Only the remote path uses the dialog and handler; the Bluetooth path reports through its
 * callback.
 */
package com.solsano.lingling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.control.Futil;
import com.solsano.lingling.bean.YaoShi;
import com.solsano.lingling.blesdk.BleOper;
import com.solsano.lingling.interfaceutil.OpenCallBack;
import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能门禁：用当前钥匙开门，蓝牙钥匙经 BleOper 直连门口机，其余远程开门(sde/net_open_door)。当前钥匙是上次在钥匙列表里选的，
 * 或扫码得到的钥匙(canjia, sdkKey)，按用户存在偏好里。桌面快捷方式(homeCan)进入时直接开门。
 */
public class LLKActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The current key as JSON, or null when there is none; both door paths read its fields with
     * optString.
     */
    private JSONObject mKey;
    private TextView mDoorName;
    private MyDialog mMyDialog;

    /**
     * Only the remote request reports here: whatever the state, the dialog closes and return_data
     * is shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mMyDialog.dismiss();
            ToastUtil.show(((JSONObject) msg.obj).optString("return_data"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llk);
        mMyDialog = DialogUtils.GetDialog(this);
        mDoorName = (TextView) findViewById(R.id.tv_door_name);
        for (int id : new int[]{R.id.back, R.id.kaimen, R.id.tv_choose, R.id.tv_scan, R.id.tv_apply}) {
            findViewById(id).setOnClickListener(this);
        }
        // A scanned key is also saved over the stored one, because setKey writes it back to
        // preferences.
        if (getIntent().getBooleanExtra("canjia", false)) {
            setKey(new Gson().toJson(getIntent().getSerializableExtra("sdkKey")));
        } else {
            setKey(SharedPreUtils.getString(keyName(), "", this));
        }
        // A shortcut launch opens immediately with the key just set; with no key, openDoor sends
        // the user to the key list instead.
        if (getIntent().getBooleanExtra("homeCan", false)) {
            openDoor();
        }
    }

    private String keyName() {
        // Per-user preference name: member 42 gives "42llk_key", so each account keeps its own
        // key.
        return SharedPreUtils.getString("member_id", "", this) + "llk_key";
    }

    /** The key as the JSON of a YaoShi, or "" for none. */
    private void setKey(String json) {
        // Text that is not a JSON object, such as the "" saved for no key, leaves mKey null and
        // stores "" again.
        try {
            mKey = new JSONObject(json);
        } catch (JSONException e) {
            mKey = null;
        }
        SharedPreUtils.putString(keyName(), mKey == null ? "" : json, this);
        mDoorName.setText(mKey == null ? "请选择钥匙" : mKey.optString("door_eq_name"));
    }

    private void openDoor() {
        if (mKey == null) {
            ToastUtil.show("请先选择钥匙");
            startActivityForResult(new Intent(this, YaoShiLieBiaoActivity.class), 100);
            return;
        }
        // Bluetooth needs both the flag "Y" and a non-empty bluetooth_mac; a Bluetooth key without
        // a MAC goes the remote way.
        if ("Y".equals(mKey.optString("is_Bluetooth")) && !TextUtils.isEmpty(mKey.optString("bluetooth_mac"))) {
            // 蓝牙钥匙：手机直连门口机开门，门的应答由 OpenCallBack 提示
            YaoShi key = new Gson().fromJson(mKey.toString(), YaoShi.class);
            BleOper ble = new BleOper(getApplicationContext());
            ble.setmOpenCallBack(new OpenCallBack() {
                @Override
                public void onOpenState(int code, String errorMsg) {
                    ToastUtil.show(errorMsg);
                }
            });
            // BleOper takes parallel lists, and here each holds one entry: the sdkKey and the
            // YaoShi parsed from the same JSON. No dialog is shown on this path.
            ble.openDoor(Collections.singletonList(mKey.optString("sdkKey")), Collections.singletonList(key));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", "net_open_door");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("key_id", mKey.optString("key_id"));
        map.put("device_sncode", mKey.optString("device_sncode"));
        map.put("smd_opwd", mKey.optString("smd_opwd"));
        // The dialog is closed by handler once the -222 reply arrives.
        mMyDialog.show();
        Futil.xutils("https://api.service.example/", map, handler, -222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The key list must return result code 100 with the chosen key in the serializable "data"
        // extra; any other result leaves the current key in place.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            setKey(new Gson().toJson(data.getSerializableExtra("data")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.kaimen:
                openDoor();
                break;
            case R.id.tv_choose:
                startActivityForResult(new Intent(this, YaoShiLieBiaoActivity.class), 100);
                break;
            case R.id.tv_scan:
                // The scanner opens this screen again when it is left with back.
                startActivity(new Intent(this, MipcaActivityCapture.class).putExtra("from", "扫码开门"));
                finish();
                break;
            case R.id.tv_apply:
                startActivity(new Intent(this, ShenQingYaoShiActivity.class));
                break;
        }
    }
}
