/*
 * Vote management screen whose controls lead to other screens: back closes it, the publish image
 * opens FabuTouPiaoActivity and the search text opens SearchActivity. init looks up the views and
 * registers the publish click, setListener registers search and back, and onClick chooses the
 * action by view id.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.tyzx.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票管理
 */
public class TouPiaoActivity extends Activity implements View.OnClickListener {

    private Context context;
    private TextView search_text;
    private ListView listView1, listView2;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity);
        init();

        setListener();
    }

    private void setListener() {
        search_text.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        findViewById(R.id.fabu_img).setOnClickListener(this);
        search_text = (TextView) findViewById(R.id.search_text);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        back = (ImageView) findViewById(R.id.back);

        List<String> datas = new ArrayList<String>();
        // After the loop the list holds eleven entries: one "1" followed by ten "0".
        datas.add("1");

        for (int i = 0; i < 10; i++) {
            datas.add("0");
        }
    }

    @Override
    public void onClick(View v) {
        // All three controls share this listener, so the view id decides which action runs.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fabu_img:
                startActivity(new Intent(context, FabuTouPiaoActivity.class));
                break;
            case R.id.search_text:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }
}
