/*
 * Shows the logged-in user's key-application records, fetched from sde/sdkey_apply_list, in a
 * vertical RecyclerView. onCreate builds the adapter around mList before sending the request, so
 * the reply only has to fill that list. The reply comes back to the handler. On state 1 it parses
 * return_data with Gson, appends the rows to the shared list and refreshes the adapter. Any other
 * state shows return_data as a toast.
 */
package com.solsano.lingling.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.control.Futil;
import com.solsano.lingling.adapter.YaoShiJiLuRecyclerViewAdapter;
import com.solsano.lingling.bean.YaoshiJiLu;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 钥匙申请记录(sde/sdkey_apply_list)。extra pos与ApplyKeyFragment相同："1"为SD钥匙，其余为APP钥匙。
 */
public class ShenQingJiLuActivity extends AppCompatActivity {

    /**
     * Shared by reference with the adapter. The handler adds to this list and never clears it, and
     * onCreate sends one request, so it holds the rows of a single reply.
     */
    private final List<YaoshiJiLu> mList = new ArrayList<>();
    private YaoShiJiLuRecyclerViewAdapter mAdapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            if (obj.optInt("state") == 1) {
                List<YaoshiJiLu> list = new Gson().fromJson(obj.optJSONArray("return_data").toString(),
                        new TypeToken<List<YaoshiJiLu>>() {
                        }.getType());
                // Appending is enough here because the list starts empty and is filled once per
                // onCreate.
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(obj.optString("return_data"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_ji_lu);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YaoShiJiLuRecyclerViewAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", "sdkey_apply_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // Only the extra "1" gives "SD". Any other value gives "APP", including a missing extra,
        // because equals is called on the literal and a null extra simply compares false.
        map.put("key_type", "1".equals(getIntent().getStringExtra("pos")) ? "SD" : "APP");
        Futil.xutils("https://api.service.example/", map, handler, -168);
    }
}
