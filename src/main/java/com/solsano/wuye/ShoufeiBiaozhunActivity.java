/*
 * Shows a community's charge standards in a pull-to-refresh list, 15 entries per page. onResume
 * and a pull-down both clear the shared list and reset the page to 0; a pull-up moves to the next
 * page. Each path calls xutils, which sends community_id and the page offset tagged with what code
 * -64. The handler appends the parsed Standard entries to the same list innerAdapter reads, and
 * then notifies it. innerAdapter puts a fixed header row in front of the data.
 */
package com.solsano.wuye;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.WuyefuwuAdapter;
import com.solsano.bean.bean.Standard;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 收费标准
 *
 */
public class ShoufeiBiaozhunActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private ImageView back;
    private Context context;
    /**
     * Read once in init from the launching Intent and sent with every page request.
     */
    String community_id;
    PullToRefreshListView listview;
    innerAdapter adapter;
    /**
     * Zero-based page index; xutils turns it into a row offset by multiplying by 15.
     */
    int start_num=0;
    /**
     * The same list object is handed to innerAdapter, so clearing or appending here, followed by
     * notifyDataSetChanged, updates the list on screen.
     */
    List<Standard> stads=new ArrayList<Standard>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoufeibiaozhun_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        listview.setOnRefreshListener(this);
    }

    private void init() {
        context=this;
        community_id=getIntent().getStringExtra("community_id");
       back=(ImageView)findViewById(R.id.back);
        listview=(PullToRefreshListView)findViewById(R.id.listview);
        // BOTH enables pull-down, which reloads page 0, and pull-up, which appends the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new innerAdapter(stads);
        listview.setAdapter(adapter);

    }

    private void setGridView(List<String> datas, MyGridView gridView) {
        int size=datas.size();
        int length=100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        WuyefuwuAdapter adapter = new WuyefuwuAdapter(datas, context);
        gridView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
    @Override
    protected void onResume() {
        // Runs on every return to the screen, not only the first, so the list is cleared before
        // page 0 is fetched again; otherwise the rows would be added twice.
        if (stads.size()>0){
            stads.clear();
            adapter.notifyDataSetChanged();
        }
        // reload from the first page since the list was cleared
        start_num=0;
        if (Futil.isNetworkConnected()) {
            // The dialog is shown only here, not on pulls, which is why the handler checks
            // isShowing before dismissing.
            dialog.show();
        }
        xutils();
        super.onResume();
    }

    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // -64 matches the what code passed in xutils.
            if (msg.what==-64)
            {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // Called before parsing, so the pull indicator stops even if the reply is an
                    // error or throws JSONException.
                    listview.onRefreshComplete();
                    if ((json.getInt("state") + "").equals("1")) {
                        JSONArray array =json.getJSONArray("return_data");
                        // Rows are appended, not replaced: on a pull-up the new page is added
                        // below the ones already loaded.
                        for (int i=0;i<array.length();i++){
                            JSONObject obj=array.getJSONObject(i);
                            Standard stad=new Standard();
                            stad.setWork_types(obj.getString("work_types"));
                            stad.setSort_name(obj.getString("sort_name"));
                            stad.setRemarks(obj.getString("remarks"));
                            stad.setLabor_cut_price(obj.getString("labor_cut_price"));
                            stad.setLabor_price(obj.getString("labor_price"));
                            stads.add(stad);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The check is needed because a pull-to-refresh reply arrives without the
                    // dialog having been shown.
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("user_id",SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("community_id",community_id);
            // Row offset for the requested page. For example, after two pull-ups start_num is 2,
            // so "30" is sent and rows 30 to 44 are requested.
            maps.put("start_num",start_num*15+"");
            maps.put("per_pager_nums","15");
            Encrypt.setMap(maps,"ml_api","repair","charge_standard");
            // The reply is delivered to handler with what -64, and the rows are added there.
            Futil.xutils("https://api.service.example/", maps, handler, -64);
        } else {
            ToastUtil.show("无网络");
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing before the request means that, without a network, the list is left empty with
        // only its header row.
        if (stads.size()>0){
            stads.clear();
            adapter.notifyDataSetChanged();
        }
        start_num=0;
        xutils();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index goes up before the request is sent, so the offset sent is the next
        // page's. It goes back to 0 only on pull-down or onResume.
        start_num++;
        xutils();
    }

    /**
     * Row 0 is a fixed column header, and data row n is shown at position n+1.
     */
    class innerAdapter extends BaseAdapter{

        List<Standard> stads;
        public innerAdapter(List<Standard> stads){
            this.stads=stads;
        }

        @Override
        public int getCount() {
            // The +1 accounts for the header row, so an empty list still shows one row.
            return stads.size()+1;
        }

        @Override
        public Object getItem(int position) {
            // Positions are shifted down by one to skip the header. Position 1 maps to
            // stads.get(0).
            return stads.get(position-1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView==null){
                vh=new ViewHolder();
                // The row view is inflated once and its views are cached in a ViewHolder set as
                // the tag, so recycled rows skip findViewById.
                convertView=LayoutInflater.from(context).inflate(R.layout.stard_item,null);
                vh.tv_price=(TextView)convertView.findViewById(R.id.price);
                vh.tv_text=(TextView)convertView.findViewById(R.id.text);
                vh.total=(LinearLayout)convertView.findViewById(R.id.total);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder)convertView.getTag();
            }
            // Each row shows only sort_name and labor_cut_price. The other fields parsed in the
            // handler are not displayed by this adapter.
            if (position==0){
                vh.tv_text.setText("收费条目");
                vh.tv_price.setText("参考价钱");
                vh.total.setBackgroundColor(Color.parseColor("#DDDDDD"));
            }else {
                vh.tv_text.setText(stads.get(position-1).getSort_name());
                vh.tv_price.setText(stads.get(position-1).getLabor_cut_price());
                // A data row must reset the background to transparent, because a recycled view may
                // have been the grey header row.
                vh.total.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            return convertView;
        }

        class ViewHolder{
            TextView tv_text,tv_price;
            LinearLayout total;
        }

    }
}
