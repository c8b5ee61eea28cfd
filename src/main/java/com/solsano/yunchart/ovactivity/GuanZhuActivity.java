/*
 * Fetches one unpaged list of LookMeFriend entries for the current user and shows it in a
 * RecyclerView. onCreate binds the views, sends a single at_friends_list request with the
 * af[is_me] and af[is_fans] options set to "Y", and then attaches the adapter to mFriends. The
 * reply reaches mHandler as message -163, which fills mFriends and refreshes the adapter. Message
 * -10000 carries the result of a save-token request made through getSave.
 */
package com.solsano.yunchart.ovactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.adapter.LookMeRecyclerViewAdapter;
import com.solsano.yunchart.modle.LookMeFriend;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanZhuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private RecyclerView mLookmeList;
    private ArrayList<LookMeFriend> mFriends;
    private LookMeRecyclerViewAdapter mAdapter;
    /**
     * Dismissed on both branches of the -163 reply. Within this class it is shown only by getSave.
     */
    private MyDialog mDialog;
    private LinearLayoutManager mManager;
    private LinearLayout mmisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);
        initView();
        getData();
        setData();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_guanzhu_back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mLookmeList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                int what = msg.what;
                switch (what) {
                    // Reply to the at_friends_list request. Unlike the friend-request screen, the
                    // rows here sit in an at_friends_list array inside a return_data object.
                    case -163:
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            String state = obj.getString("state");
                            if (!TextUtils.isEmpty(state)&&state.equals("1")){
                                mDialog.dismiss();
                                JSONObject return_data1 = obj.getJSONObject("return_data");
                                JSONArray return_data = return_data1.getJSONArray("at_friends_list");
                                // The empty view's visibility is switched only when rows came
                                // back. An empty successful list leaves it as it was.
                                if (return_data.length()>0){
                                    if (mmisi.getVisibility()==View.VISIBLE){
                                        mmisi.setVisibility(View.GONE);
                                    }else if (mmisi.getVisibility()==View.GONE){
                                        mmisi.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Each row maps one JSON object. birthday is filled from the
                                // "news" key and from is set to an empty string. A missing key
                                // throws JSONException, which ends the loop and skips the adapter
                                // refresh.
                                for (int i=0;i<return_data.length();i++){
                                    LookMeFriend qingFriend = new LookMeFriend();
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String member_id = jsonObject.getString("member_id");
                                    String nick_name = jsonObject.getString("nick_name");
                                    String avatar = jsonObject.getString("avatar");
                                    String sex = jsonObject.getString("sex");
                                    String birthday= jsonObject.getString("news");
                                    String signature = jsonObject.getString("signature");
                                    String chat_account = jsonObject.getString("chat_account");
                                    String chat_pwd = jsonObject.getString("chat_pwd");
                                    qingFriend.setAvatar(avatar);
                                    qingFriend.setBirthday(birthday);
                                    qingFriend.setChat_account(chat_account);
                                    qingFriend.setChat_pwd(chat_pwd);
                                    qingFriend.setMember_id(member_id);
                                    qingFriend.setNick_name(nick_name);
                                    qingFriend.setSex(sex);
                                    qingFriend.setSignature(signature);
                                    qingFriend.setFrom("");
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            }else {
                                mDialog.dismiss();
                                if (mmisi.getVisibility()==View.GONE){
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // On a failed token reply, getSave sends the token request again, which shows
                    // the dialog first.
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            String state = obj1.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                return_data.getString("save_token");
                            }else{
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };


    /**
     * Called only from the -10000 failure branch in this class. The reply returns to mHandler as
     * message -10000.
     */
    private void getSave() {
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(),mHandler,-10000);
    }

    public void getData(){
        HashMap<String,String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","user","at_friends_list");
        // Reads the stored user id and session key through DownFileDao.mContext instead of this
        // activity.
        map.put("user_id",SharedPreUtils.getString("member_id",DownFileDao.mContext));
        map.put("session_key",SharedPreUtils.getString("session_key",DownFileDao.mContext));
        map.put("af[is_me]","Y");
        map.put("af[is_fans]","Y");
        Futil.xutils("https://api.example/",map,mHandler,-163);
    }

    /**
     * Runs after getData in onCreate. The adapter keeps a reference to mFriends, and the handler
     * adds its rows to that same list.
     */
    private void setData() {
        mAdapter = new LookMeRecyclerViewAdapter(this,mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v!=null){
            int id = v.getId();
            switch (id){
                case R.id.iv_guanzhu_back:
                    finish();
                    break;
            }
        }
    }
}
