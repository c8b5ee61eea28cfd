/*
 * Shows a report-reason list of five fixed entries. Each label is a fixed text plus its index,
 * from 0 to 4. They are passed to JubaoListAdapter together with a parallel list of flags, all
 * starting false, and back closes the screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solsano.adapter.JubaoListAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class JubaoListActivity extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView back;
    private ListView listView;
    private JubaoListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jubaolist_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init(){
        context=this;
        listView = (ListView) findViewById(R.id.listView);
        back= (ImageView) findViewById(R.id.back);
        // Both lists are filled in the same loop, so they always have equal length. Index i of the
        // flags belongs to label i.
        List<String> datas=new ArrayList<>();
        List<Boolean> isBooleans=new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            datas.add("广告骚扰"+i);
            isBooleans.add(false);
        }
        adapter=new JubaoListAdapter(datas,context,isBooleans);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

}
