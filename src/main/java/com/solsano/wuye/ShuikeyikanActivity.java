/*
 * Shows a fixed four-row list of visibility options. Each row pairs a label from strs1 with a
 * description from strs2 at the same index, and the data list passed to ShuikeyikanAdapter holds
 * "1" at the first position and empty strings elsewhere. The back button finishes the screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solsano.adapter.ShuikeyikanAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 谁可以看
 *
 */
public class ShuikeyikanActivity extends Activity implements View.OnClickListener{

    private ImageView back;
    private ListView listView;
    private Context context=this;
    /**
     * strs1 and strs2 are parallel: index i of each describes the same option.
     */
    private String[] strs1 = {"公开","私密","本校区内","本广场内"};
    private String[] strs2 = {"所有朋友可见","仅自己可见","仅限本小区内看","仅限本广场内看"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuikeyikan_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        listView=(ListView)findViewById(R.id.listView);
        back=(ImageView)findViewById(R.id.back);
        // Four entries, kept at the same length as strs1 and strs2, so each list row has a label
        // and a description.
        List<String> datas=new ArrayList<>();
        datas.add("1");
        datas.add("");
        datas.add("");
        datas.add("");
        ShuikeyikanAdapter adapter=new ShuikeyikanAdapter(datas,context,strs1,strs2);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
