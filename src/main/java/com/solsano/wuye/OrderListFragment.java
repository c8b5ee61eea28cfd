/*
 * Shows a paged list of orders fetched from a remote API, and lets the user grab one. Pulling down
 * reloads page 0 and pulling up loads the next page. Grabbing first requests a save token and then
 * sends the grab request. Each reply arrives on mHandler under the code passed with the request.
 * The code shares three pieces of state: mList backs the adapter, startNumber is the current page,
 * and mPos is the row being grabbed, which must be set before the token request goes out.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.MichaelOrderAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.paotui.bean.TimeRunListBean;
import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderListFragment extends BaseFragment {
    private Activity context;
    private PullToRefreshListView listView;

    /**
     * Page index, not an item offset: the list request sends startNumber*15 as start_num, so page
     * 2 asks for items starting at 30.
     */
    private int startNumber;
    private PullToRefreshScrollView lvNoorder;
    private MichaelOrderAdapter adapter;
    /**
     * Backing list shared with the adapter; replies, grabs and detail results all change it in
     * place and then call notifyDataSetChanged.
     */
    private List<TimeRunListBean.ReturnDataBean> mList;
    private TextView textView1;
    private MyDialog mMyDialog;
    private View view;
    /**
     * Dispatches on msg.what, which is the code the request methods pass to Futil.xutils; msg.obj
     * is taken to be the parsed JSON reply.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            switch (what){
                // order list page loaded
                case -209:
                    // Both refresh indicators are stopped before the state is checked, so a failed
                    // or empty reply never leaves a spinner running.
                    lvNoorder.onRefreshComplete();
                    listView.onRefreshComplete();
                    JSONObject object= (JSONObject) msg.obj;
                    if(object.optString("state").equals("1")){
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // Page 0 replaces the list, while later pages append to it.
                        if(startNumber==0){
                            mList.clear();
                        }
                        TimeRunListBean obj=TimeRunListBean.objectFromData(object.toString());
                        List<TimeRunListBean.ReturnDataBean> returnDataBeen=obj.getReturn_data();
                        mList.addAll(returnDataBeen);
                        adapter.notifyDataSetChanged();
                    }else if(object.optString("state").equals("0")){
                        // An empty first page switches to the no-order view; on a later page only
                        // a toast appears, and the rows already loaded stay.
                        if(startNumber==0){
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtil.show(object.optString("return_data"));
                        }
                    }
                    break;
                // order grabbed
                case -214:
                    mMyDialog.dismiss();
                    JSONObject object1= (JSONObject) msg.obj;
                    if(object1.optString("state").equals("1")){
                        String  msgA=object1.optString("return_data");
                        ToastUtil.show(msgA);
                        // mPos is the row whose grab button was tapped; once it is removed, the
                        // no-order view shows if nothing is left.
                        mList.remove(mPos);
                        adapter.notifyDataSetChanged();
                        if(mList.size()>0){
                            lvNoorder.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }else if(object1.optString("state").equals("0")){
                        ToastUtil.show(object1.optString("return_data"));
                    }
                    break;
                // save token received; state 4 asks for a new one
                case -10000:
                    JSONObject object2= (JSONObject) msg.obj;
                    if (object2.optString("state").equals("1")) {
                        JSONObject data = object2
                                .optJSONObject("return_data");
                        String save_token = data.optString("save_token");
                        // The token reply goes straight into the grab request for row mPos, so
                        // mPos must still point at the tapped row at this point.
                        xUtils(save_token,mList.get(mPos).getLegwork_id());
                    }else if(object2.optString("state").equals("4")){
                        // State 4 asks for a token again and leaves the dialog showing, so this
                        // repeats until some other state comes back.
                        Futil.getSave_Token(mHandler,context);
                    }else{
                        // Any state other than 1 or 4 closes the dialog without sending a grab
                        // request.
                        mMyDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Stays -1 until a grab button is tapped.
     */
    private int mPos=-1;

    /**
     * Sends the grab request for one order using the fetched token; the reply is handled under
     * -214.
     */
    public void xUtils(String save_token,String legworkId) {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "legwork", "legwork_grab");
        maps.put("user_id", SharedPreUtils.getString("member_id", "",DownFileDao.mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "",DownFileDao.mContext));
        maps.put("save_token", save_token);
        maps.put("legwork_id", legworkId);
        Futil.xutils("https://api.service.example/",maps, mHandler, -214);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        mMyDialog = DialogUtils.GetDialog(getContext());
        View v =inflater.inflate(R.layout.activity_listview,null);
        view=v;
        mList=new ArrayList<>();
        initView();
        Log.d("OrderListFragment","onCreateView");
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("OrderListFragment","isVisibleToUser:"+isVisibleToUser);
        // the hint may arrive before the views are created
        if(isVisibleToUser && lvNoorder!=null && listView!=null){
            // The views exist only after onCreateView. On becoming visible, the page is reset and
            // setRefreshing is called on whichever view is showing, which reloads page 0 through
            // its listener.
            startNumber=0;
            if(lvNoorder.getVisibility()==View.VISIBLE){
                lvNoorder.setRefreshing();
            }
            if(listView.getVisibility()==View.VISIBLE){
                listView.setRefreshing();
            }
        }
    }

    /**
     * Requests one page of 15 orders at offset startNumber*15, with the reply handled under -209.
     */
    public void xUtils(){
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "legwork", "legwork_list");
        maps.put("user_id", SharedPreUtils.getString("member_id", "",DownFileDao.mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        maps.put("otype", "A");
        maps.put("start_num", startNumber*15+"");
        maps.put("per_pager_nums", 15+"");
        try {
            // city_id comes from the first stored community; if an SQLException is thrown, the
            // request still goes out without a city_id.
            List<Community> calls = CommunitDao.getInstance(DownFileDao.mContext).getCalls();
            maps.put("city_id",calls.get(0).getCity_id());
            } catch (SQLException e) {
            }
        // A copy of the parameters with session_key removed is what gets logged.
        HashMap<String, String> logged = new HashMap<String, String>(maps);
        logged.remove("session_key");
        String s=logged.toString();
        Log.d("qing",s);
        Futil.xutils("https://api.service.example/",maps, mHandler, -209);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        textView1 = (TextView) view.findViewById(R.id.textView1);
        // Starts with the list view showing and the no-order view hidden until a reply decides
        // which to show.
        lvNoorder.setVisibility(View.GONE);
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                startNumber=0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        adapter=new MichaelOrderAdapter(context,mList);
        listView.setAdapter(adapter);
        adapter.setJiedanOnClick(new MichaelOrderAdapter.JiedanOnClick() {
            @Override
            public void jiedan(int pos) {
                // The row is stored before the token request because the reply handler reads mPos
                // later; the dialog stays open until a -214 reply or a token state other than 1 or
                // 4.
                mPos=pos;
                Futil.getSave_Token(mHandler,DownFileDao.mContext);
                mMyDialog.show();
            }
        });
        // BOTH enables pull-up as well as pull-down, which drives paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startNumber=0;
                xUtils();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page before requesting, so the reply is appended to the
                // list.
                startNumber++;
                xUtils();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(context,MichaelOrderDetailsActivity.class);
                // The code subtracts one from the tapped position to get the mList index, so
                // tapping position 1 opens mList item 0; that index is also sent as pos.
                intent.putExtra("legwork_id",mList.get(position-1).getLegwork_id());
                intent.putExtra("pos",position-1);
                startActivityForResult(intent,199);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail activity returns the pos it received; that row is removed, and a missing
        // extra gives -1, which changes nothing.
        if(resultCode== Activity.RESULT_OK&&requestCode==199){
            int i=data.getIntExtra("pos",-1);
            if(i!=-1){
                mList.remove(i);
                adapter.notifyDataSetChanged();
                if(mList.size()>0){
                    lvNoorder.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }else{
                    lvNoorder.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }
}
