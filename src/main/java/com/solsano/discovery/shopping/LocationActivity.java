/*
 * Lets the user fill in a street address, either typed or looked up from stored coordinates, and
 * returns it to the caller. Tapping the location icon shows the inherited progress dialog and
 * calls getUrl, which sends the stored lng1 and lat1 values with reply tag -38. The handler takes
 * that reply, closes the dialog and writes the street into the edit field. Tapping yes returns the
 * field text as the address_location extra with RESULT_OK.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements View.OnClickListener {
    ImageView location, back;
    EditText location_address;
    TextView yes;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only replies tagged -38, the tag getUrl passes to Futil.xutils, are handled here.
            if (msg.what == -38) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The dialog is closed before the state is read, so it also closes when the
                    // lookup fails.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (json.getString("state").equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        // Street and number are joined with no separator, e.g. street "Main Rd"
                        // and number "12" give "Main Rd12", and the result replaces any typed
                        // text.
                        location_address.setText(data.getString("street")
                                + data.getString("street_number"));
                    } else {
                        ToastUtil.show("没有定位到位置，，，");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_main);
        setupview();
    }

    public void setupview() {
        location = (ImageView) findViewById(R.id.location);
        back = (ImageView) findViewById(R.id.back);
        yes = (TextView) findViewById(R.id.yes);
        location_address = (EditText) findViewById(R.id.location_address);

        back.setOnClickListener(this);
        yes.setOnClickListener(this);
        location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.location: {
                // An empty lng1 means no stored position, so the user is asked to type the
                // address; lat1 is not checked here.
                if (!TextUtils.isEmpty(SharedPreUtils.getString("lng1", "", this))) {
                    dialog.show();
                    getUrl();
                } else {
                    ToastUtil.show("请手动输入详细地址");
                }
                break;
            }
            case R.id.yes: {
                // The text is not trimmed, so only a truly empty field is refused.
                if (!TextUtils.isEmpty(location_address.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("address_location", location_address.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show("请输入详细地址");
                }
                break;

            }
        }
    }

    /*
     * 定位
     */
    public void getUrl() {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "region", "gps2add");
        // Coordinates go out as the stored strings; a missing lat1 is sent as an empty string.
        maps.put("gps_lng", SharedPreUtils.getString("lng1", "", this));
        maps.put("gps_lat", SharedPreUtils.getString("lat1", "", this));
        Futil.xutils("https://api.shop.example/", maps, handler, -38);
    }
}
