/*
 * Shows the community activities that the current user published, 15 per page, and lets the user
 * refresh, load more, join, favourite, delete and open details. Each server call takes two steps.
 * First getSave_Token(handler) fetches a token. Then the handler's -10000 branch reads the pending
 * type and sends the matching request, whose reply returns to the same handler under its own what
 * code. The click listeners set type and mPos before asking for a token, and the handler reads
 * both when the token arrives. On success, mData is edited locally to mirror the server change, so
 * the list updates without a reload.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.ActivityAdapter;
import com.solsano.bean.EvenbusBean;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView fabu;
    private Activity context;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private TextView textView1;
    private ActivityAdapter adapter;
    private String community_id;
    /**
     * Page index, not a row offset: xUtils multiplies it by 15, so page 2 sends start_num "30".
     * Pull-down resets it to 0 and pull-up increments it.
     */
    private int start_num = 0;
    private Gson gson = new Gson();
    /**
     * Pending action read by the -10000 branch: "interest", "start_join" or "delete", with any
     * other value (here the empty string) meaning a list load. Only the interest branch clears it
     * after dispatching.
     */
    private String type = "";
    /**
     * The same list instance is handed to the adapter, so it is always changed in place and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    /**
     * Row index that the pending join, favourite or delete acts on; it is read again when the
     * reply arrives, so it must still point at the same row by then.
     */
    private int mPos;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Sent as subd[community_id] with every list request.
        community_id = getIntent().getStringExtra("community_id");
        context = this;
        // Registered here and unregistered in onDestroy, so detail-screen events reach
        // onMessageEvent only while this screen exists.
        EventBus.getDefault().register(this);
        // initView must run before initLinear, because initLinear attaches listeners to the views
        // and the adapter that initView creates.
        initView();
        initLinear();
        type = "";
        // The first load uses the empty type and start_num 0, so the token reply leads to xUtils
        // for page 0; the -147 reply dismisses the dialog.
        dialog.show();
        getSave_Token(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        fabu = (ImageView)findViewById(R.id.fabu);
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView)findViewById(R.id.lv_noorder);
        textView1 = (TextView)findViewById(R.id.textView1);
        adapter = new ActivityAdapter(context,mData);
        listView.setAdapter(adapter);
        // BOTH enables both callbacks of the OnRefreshListener2 set in initLinear: pull-down
        // reloads and pull-up loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean bean){
        // Only events tagged "my" apply, which is the tag this screen passes to DetailsActivity,
        // so pos is an index into this mData. The replacement assumes the list has not been
        // reordered or shrunk since details were opened.
        if (bean.getFrom().equals("my")){
            int pos = bean.getPos();
            ActivityBean.ReturnDataBean returnDataBean = bean.getReturnDataBean();
            mData.set(pos,returnDataBean);
            adapter.notifyDataSetChanged();
        }
    }

    private void initLinear(){
        back.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request, so the -147 branch, which appends,
                // effectively replaces the contents with page 0.
                mData.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                type = "";
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reply for the next page is appended after the rows already shown.
                start_num++;
                type = "";
                getSave_Token(handler);
            }
        });
        // lvNoorder is the empty-state view shown when page 0 has no data; pulling it reloads page
        // 0 the same way as pull-down on the list.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mData.clear();
                start_num = 0;
                type = "";
                getSave_Token(handler);
            }
        });
        adapter.setJoinOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // mPos and type are set before the token request because the handler reads them
                // only once the token comes back.
                mPos = pos;
                type = "start_join";
                getSave_Token(handler);
                dialog.show();
            }
        });
        adapter.setInterestOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int pos) {
                mPos = pos;
                type = "interest";
                getSave_Token(handler);
                dialog.show();
            }
        });
        adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int pos) {
                // Passes the item, its index and the tag "my", which onMessageEvent later checks
                // to write the edited item back into the same row. The cast requires
                // ReturnDataBean to be Parcelable.
                startActivity(new Intent(context,DetailsActivity.class).putExtra("data",(Parcelable) mData.get(pos)).putExtra("pos",pos).putExtra("from","my"));
            }
        });
        adapter.setLongOnClickListener(new Views.LongOnClickListener() {
            @Override
            public boolean LongOnClick(final int pos) {
                // Only rows with is_me "Y" may be deleted. mPos and type are set only on confirm,
                // so cancelling leaves any pending state untouched. Returning true consumes the
                // long press.
                if (mData.get(pos).getIs_me().equals("Y")){
                    final DialogOneTitle oneTitle = new DialogOneTitle(context, "确定删除此活动", "取消", "确定");
                    oneTitle.showDialog2();
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            mPos = pos;
                            type = "delete";
                            getSave_Token(handler);
                            dialog.show();
                            oneTitle.dismiss();
                        }
                    });
                }else {
                    Futil.showErrorMessage(context,"不能删除别人发布的活动");
                }
                return true;
            }
        });
    }

    /**
     * Single handler for the token reply and all four request replies, keyed by the what code
     * given to Futil.xutils. As a field of the Activity it is built on the main thread, so its
     * branches may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Token reply. When state is "1", the token is routed by type; any other state sends
            // no request.
            if (msg.what==-10000){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if (type.equals("interest")){
                            type = "";
                            Interest(save_token);
                        }else if (type.equals("start_join")){
                            starJoin(save_token);
                        }else if (type.equals("delete")){
                            deleteXUtils(save_token);
                        }else{
                            xUtils(save_token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-147){
                JSONObject object = (JSONObject) msg.obj;
                if (dialog.isShowing())dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (object.getString("state").equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        ActivityBean activityBean = gson.fromJson(object.toString(), ActivityBean.class);
                        List<ActivityBean.ReturnDataBean> return_data = activityBean.getReturn_data();
                        // Rows are appended, so page order follows the order in which the replies
                        // arrive.
                        for (ActivityBean.ReturnDataBean item : return_data) {
                            mData.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // A non-"1" state on a later page means no more data and only shows a
                        // toast. On page 0 it means there are no activities, so the empty-state
                        // view is swapped in.
                        if (start_num>0) {
                            ToastUtil.show("没有更多数据");
                        }else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-144){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        setInterest();
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-143){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        setStartJoin(object.getString("return_data"));
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-145){
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        mData.remove(mPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the activity-list request, filtered to the user's own activities in community_id. For
     * example, start_num 2 sends start_num "30" with per_pager_nums "15". When offline, no request
     * is sent and a toast is shown instead.
     */
    public void xUtils(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "activity", "activity_list"); //活动列表
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("subd[community_id]",community_id);
            maps.put("subd[type]","全部");
            maps.put("is_me","Y");
            maps.put("start_num",start_num*15+"");
            maps.put("per_pager_nums","15");
            maps.put("save_token", save_token);
            LogG.V(maps.keySet().toString());
            Futil.xutils("https://api.service.example/", maps, handler, -147);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the favourite toggle for row mPos; the reply arrives as -144. Unlike xUtils and
     * deleteXUtils, it does not check connectivity first.
     */
    public void Interest(String save_token){
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "activity", "activity_fav");// 加入收藏
        maps.put("save_token", save_token);
        maps.put("user_id",SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context));
        maps.put("activity_id",mData.get(mPos).getActivity_id());
        LogG.V(maps.keySet().toString());
        Futil.xutils("https://api.service.example/", maps, handler, -144);
    }

    /**
     * Sends the delete for row mPos, whose reply arrives as -145. The row is removed only when
     * that reply reports state "1".
     */
    public void deleteXUtils(String save_token){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "activity", "activity_del"); //删除活动
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("activity_id",mData.get(mPos).getActivity_id());
            maps.put("save_token",save_token);
            LogG.V(maps.keySet().toString());
            Futil.xutils("https://api.service.example/", maps, handler, -145);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * is_entry is the requested new state: a user already on the entry list sends "N" to leave,
     * and any other user sends "Y" to join. The reply arrives as -143.
     */
    public void starJoin(String save_token){
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "activity", "activity_entry");// 参加活动
        maps.put("save_token", save_token);
        maps.put("user_id",SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context));
        maps.put("subd[activity_id]",mData.get(mPos).getActivity_id());
        if (isJoin()){
            maps.put("subd[is_entry]","N");
        }else {
            maps.put("subd[is_entry]","Y");
        }
        LogG.V(maps.keySet().toString());
        Futil.xutils("https://api.service.example/", maps, handler, -143);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Runs only after the server reports success. If is_fav is "Y", it removes the first fav_list
     * entry whose nick_name equals the stored nick_name and sets is_fav to "N". Otherwise it sets
     * "Y" and appends an entry built from the stored profile values.
     */
    private void setInterest() {
        if (mData.get(mPos).getIs_fav().equals("Y")){
            for (int i=0;i<mData.get(mPos).getFav_list().size();i++){
                String member_id = SharedPreUtils.getString("nick_name", context);
                if (member_id.equals(mData.get(mPos).getFav_list().get(i).getNick_name())){
                    mData.get(mPos).getFav_list().remove(i);
                    break;
                }
            }
            mData.get(mPos).setIs_fav("N");
        }else {
            mData.get(mPos).setIs_fav("Y");
            List<ActivityBean.ReturnDataBean.FavListBean> entry_list = mData.get(mPos).getFav_list();
            ActivityBean.ReturnDataBean.FavListBean item = new ActivityBean.ReturnDataBean.FavListBean();
            item.setSex(SharedPreUtils.getString("sex",context));
            item.setMember_id(SharedPreUtils.getString("member_id",context));
            item.setNick_name(SharedPreUtils.getString("nick_name",context));
            String url = SharedPreUtils.getString("avatar", "", context);
            item.setAvatar(url);
            item.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));

            entry_list.add(item);

        }
    }

    /**
     * Membership is matched by the stored nick_name against each entry's nick_name. A null entry
     * list counts as not joined.
     */
    private boolean isJoin(){
        if (mData.get(mPos).getEntry_list()!=null){
            for (int i =0;i<mData.get(mPos).getEntry_list().size();i++){
                String member_id = SharedPreUtils.getString("nick_name", context);
                if (member_id.equals(mData.get(mPos).getEntry_list().get(i).getNick_name())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors a successful join toggle in three cases. If the list exists and the user is on it,
     * the first matching entry is removed. If the list exists without the user, a profile entry is
     * appended. If the list is null, a new list is attached to the row and the entry is added to
     * it.
     */
    private void setStartJoin(String type) {
        if (mData.get(mPos).getEntry_list()!=null) {
            if (isJoin()) {
                for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
                    String member_id = SharedPreUtils.getString("nick_name", context);
                    if (member_id.equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
                        mData.get(mPos).getEntry_list().remove(i);
                        flag = true;
                        break;
                    }
                }
            } else {
                List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.get(mPos).getEntry_list();
                ActivityBean.ReturnDataBean.EntryListBean item = new ActivityBean.ReturnDataBean.EntryListBean();
                item.setSex(SharedPreUtils.getString("sex", context));
                item.setMember_id(SharedPreUtils.getString("member_id", context));
                item.setNick_name(SharedPreUtils.getString("nick_name", context));
                String url = SharedPreUtils.getString("avatar", "", context);
                item.setAvatar(url);
                item.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
                entry_list.add(item);
            }

        }else {
            // The new list is attached to the row before the item is added, so the row and this
            // local variable hold the same list.
            List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = new ArrayList<>();
            mData.get(mPos).setEntry_list(entry_list);
            ActivityBean.ReturnDataBean.EntryListBean item = new ActivityBean.ReturnDataBean.EntryListBean();
            item.setSex(SharedPreUtils.getString("sex",context));
            item.setMember_id(SharedPreUtils.getString("member_id",context));
            item.setNick_name(SharedPreUtils.getString("nick_name",context));
            String url = SharedPreUtils.getString("avatar", "", context);
            item.setAvatar(url);
            item.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
            entry_list.add(item);
        }
    }
}
