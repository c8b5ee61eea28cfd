/*
 * Lists every home-service category as a titled grid of services. Loading takes two requests in a
 * fixed order. onCreate calls getSave_Token with the handler, and its reply, what -10000, yields a
 * save_token. xUtils then sends that token with the homemaking_more request, answered with what
 * -120. That reply is parsed with Gson, and one inflated section per category is appended to
 * llRoot. Each section's grid adapter gets the handler and the section index as a string, and 605
 * messages from it carry that index in obj and the tapped position in arg1.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.HousekeepingMoreGridViewAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.HousekeepingMoreBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader3;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiazhengfuwuMore extends BaseActivity implements View.OnClickListener{
    private ImageLoader3 imageLoad;
    private LinearLayout llRoot;
    private Context context;
    private Gson gson;
    private List<HousekeepingMoreBean.ReturnDataBean> return_data;
    private HousekeepingMoreGridViewAdapter adapter;
    private GridViewForScrollView gridView;
    private CommunitDao Cdao;
    private String community_id;
    private String mCity_id;
    private ImageView back;
    private TextView tvHousekeepingOrder;

    /**
     * Routes the three message codes: -10000 for the token, -120 for the category data, and 605
     * for a grid item tapped inside a section.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what==-10000){
                JSONObject bean=(JSONObject)msg.obj;
                try {
                    if(bean.getString("state").equals("1")){
                        JSONObject returnData = bean.getJSONObject("return_data");
                        // Only a state "1" reply goes on to the second request. A JSONException
                        // from a missing key is caught and printed, so no data request is sent.
                        String save_token=returnData.getString("save_token");
                        xUtils(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==-120){
                JSONObject bean=(JSONObject)msg.obj;
                // dialog is not declared in this class. It is shown by xUtils when the request is
                // sent and dismissed here when the data arrives.
                dialog.dismiss();
                try {
                    if(bean.getString("state").equals("1")){
                        HousekeepingMoreBean bean1=gson.fromJson(bean.toString(),HousekeepingMoreBean.class);
                        return_data = bean1.getReturn_data();
                        // Builds one section per category, in reply order. The section view is
                        // tagged with the sort id and its grid with the sort name. The gridView
                        // and adapter fields end up pointing at the last section.
                        for (int i = 0; i< return_data.size(); i++) {
                            View view= LayoutInflater.from(context).inflate(R.layout.text_gridview,null);
                            view.setTag(return_data.get(i).getSort_id());
                            TextView tvName= (TextView) view.findViewById(R.id.tv_name);
                            gridView = (GridViewForScrollView) view.findViewById(R.id.gridView);
                            gridView.setTag(return_data.get(i).getSort_name());
                            tvName.setText(return_data.get(i).getSort_name());
                            //设置适配器
                            adapter= new HousekeepingMoreGridViewAdapter(return_data.get(i).getService_list(),handler,context,imageLoad,i+"");
                            gridView.setAdapter(adapter);
                            llRoot.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==605){
                int positon = msg.arg1;
                String name = (String) msg.obj;
                // The reverse of the tag in the -120 branch: obj gives the category index and arg1
                // gives the service position within it.
                HousekeepingMoreBean.ReturnDataBean.ServiceListBean ss = return_data.get(Integer.parseInt(name)).getService_list().get(positon);
            }

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazhengfuwu_activity_more);
        context=this;
        gson=new Gson();
        imageLoad = ImageLoader3.getImageLoader();
        // initData runs before the request chain begins, because xUtils sends the community and
        // city ids it sets.
        initData();
        initView();
        initLiner();
        getSave_Token(handler);
    }
    private void initData() {
        Cdao= CommunitDao.getInstance(context);
        try {
            // Takes the first stored community, as the other home-service screens do. On
            // SQLException the ids stay null.
            community_id=Cdao.getCalls().get(0).getCommunity_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        back= (ImageView) findViewById(R.id.back);
        llRoot= (LinearLayout) findViewById(R.id.ll_root);
        tvHousekeepingOrder= (TextView) findViewById(R.id.tv_HousekeepingOrder);
    }

    private void initLiner(){
        back.setOnClickListener(this);
        tvHousekeepingOrder.setOnClickListener(this);
    }
    /**
     * Second step of loading. It needs the save_token from the -10000 reply, and shows the loading
     * dialog only when the request is actually sent.
     */
    private void xUtils(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            //加密
            Encrypt.setMap(maps,"ml_api","service","homemaking_more");
            maps.put("user_id", SharedPreUtils.getString("member_id","",context));
            maps.put("session_key", SharedPreUtils.getString("session_key","",context));
            maps.put("save_token",save_token);
            maps.put("community_id",community_id);
            maps.put("city_id",mCity_id);
            Futil.addCityIdAndCommCommunityID(maps,context,false);


            maps.toString();
            // The reply is posted to handler with what -120, where the sections are built.
            Futil.xutils("https://api.example/",maps,handler,-120);
            Activity context1=(Activity) context;
            if (context1!=null){
                dialog.show();
            }
        }else{
            ToastUtil.show("无网络");
        }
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
