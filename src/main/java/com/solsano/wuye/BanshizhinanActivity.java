/*
 * Shows a two-column guide: the left list holds category titles and the right list holds the
 * guides of the selected category. onCreate sets up empty lists and adapters, reads the community
 * and property ids from the first locally stored record, then sends a request tagged -137. The
 * handler parses the reply with Gson, builds one title per category with the first one selected,
 * and fills the right list from the first category. Tapping a title switches the right list, and
 * tapping a guide opens BanshizhinanDetialsActivity with it.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solsano.adapter.Banshizhinan1Adapter;
import com.solsano.adapter.Banshizhinan2Adapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.BanshizhinanBean;
import com.solsano.bean.bean.BanshizhinanTitleBean;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办事指南
 */
public class BanshizhinanActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView1, listView2;
    private ImageView back;
    private List<BanshizhinanTitleBean> mDatas;
    private Banshizhinan1Adapter mAdapter1;
    private Banshizhinan2Adapter mAdapter2;
    private Context context;
    private String community_id;
    private String property_id;
    private CommunitDao Cdao;
    private List<BanshizhinanBean.ReturnDataBean> return_data;
    private List<BanshizhinanBean.ReturnDataBean.GuideListBean> data;
    private Gson gson;
    private List<BanshizhinanBean.ReturnDataBean.GuideListBean> mGuideListBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity);
        gson = new Gson();
        init();
        setListener();
        // initData must come before xUtils, because the request map takes community_id and
        // property_id from it; if xUtils ran first, both values would be null.
        initData();
        xUtils();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        back = (ImageView) findViewById(R.id.back);
        return_data = new ArrayList<>();
        mDatas = new ArrayList<>();
        mGuideListBeen = new ArrayList<>();
        // mDatas and mGuideListBeen are only ever updated in place and followed by
        // notifyDataSetChanged, and no new adapter is set, so these two list objects stay bound to
        // the adapters.
        mAdapter1 = new Banshizhinan1Adapter(mDatas, context);
        listView1.setAdapter(mAdapter1);
        mAdapter2 = new Banshizhinan2Adapter(mGuideListBeen, context);
        listView2.setAdapter(mAdapter2);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one title is marked selected: the tapped one. mDatas is built in the
                // same order as return_data, so position also indexes the matching category; for
                // example, tapping row 2 loads the guides of return_data.get(2).
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position) {
                        mDatas.get(i).setSelector(true);
                    } else {
                        mDatas.get(i).setSelector(false);
                    }
                }
                mAdapter1.notifyDataSetChanged();
                mGuideListBeen.clear();
                mGuideListBeen.addAll(return_data.get(position).getGuide_list());
                mAdapter2.notifyDataSetChanged();
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guide is passed as the parcelable extra "data", which
                // BanshizhinanDetialsActivity reads back under the same key.
                BanshizhinanBean.ReturnDataBean.GuideListBean data = mGuideListBeen.get(position);
                startActivity(new Intent(context, BanshizhinanDetialsActivity.class).putExtra("data",data));
            }
        });
    }

    /**
     * 网络请求
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        // After Encrypt.setMap is given the map and the three names, the user id and session key
        // stored through SharedPreUtils are added, each defaulting to an empty string when absent.
        Encrypt.setMap(maps, "ml_api", "property", "guide");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("community_id", community_id);
        maps.put("property_id", property_id);
        maps.toString();
        // -137 is the message code passed to Futil.xutils, and the handler below acts only on that
        // code; the dialog shown next is dismissed by the handler for any message.
        Futil.xutils("https://api.community.example/", maps, handler, -137);
        dialog.show();
    }

    /**
     * 获取本地数据库存储的数据
     */
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Only the first stored record is used. Only SQLException is caught here; with no
            // stored record, get(0) throws IndexOutOfBoundsException instead.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //回调接口
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case -137:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        // A reply whose state is not "1" leaves both lists unchanged; only the
                        // dialog is dismissed.
                        if (object.getString("state").equals("1")) {
                            BanshizhinanBean banshizhinanBean = gson.fromJson(object.toString(), BanshizhinanBean.class);
                            // Categories are appended to return_data and a title is built for
                            // every entry, giving one title per category in the same order; for
                            // example, three categories give three titles with only the first one
                            // selected.
                            return_data.addAll(banshizhinanBean.getReturn_data());
                            for (int i = 0; i < return_data.size(); i++) {
                                BanshizhinanTitleBean d = new BanshizhinanTitleBean();
                                if (i == 0) {
                                    d.setSelector(true);
                                    d.setTitle(return_data.get(i).getSort_name());
                                } else {
                                    d.setSelector(false);
                                    d.setTitle(return_data.get(i).getSort_name());
                                }
                                mDatas.add(d);
                            }
                            mAdapter1.notifyDataSetChanged();
                            // An empty category list leaves the right list empty, and get(0) is
                            // not reached.
                            if (return_data.size() > 0){
                                data = return_data.get(0).getGuide_list();
                                mGuideListBeen.clear();
                                mGuideListBeen.addAll(data);
                                mAdapter2.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
