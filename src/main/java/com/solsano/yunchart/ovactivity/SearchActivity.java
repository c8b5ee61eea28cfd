/*
 * Searches users by keyword in two steps. Pressing the search action on mInput stores the trimmed
 * text in mKey_word, clears previous results and calls getSave, which shows mDialog and requests a
 * save token. mHandler receives the token as message -10000 and hands it to getData. The
 * "find_friend" reply then arrives as message -160, whose branch turns return_data into
 * SearchFriend objects appended to mFriends for SearchRecyclerViewAdapter to display. mDialog
 * stays visible from getSave until a non-"1" token state is handled or the -160 reply arrives.
 */
package com.solsano.yunchart.ovactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.adapter.SearchRecyclerViewAdapter;
import com.solsano.yunchart.modle.SearchFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain Activity that listens for clicks on its own back image.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImageView mFinish;
    private List<SearchFriend> mFriends;
    private RecyclerView.Adapter mAdapter;
    private MyDialog mDialog;
    private LinearLayoutManager mManager;
    private EditText mInput;
    /**
     * Holds the keyword between the search action and the token reply, because getData runs later
     * from the handler.
     */
    private String mKey_word;
    private SwipeRefreshLayout mShuaXin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The dialog is created before initView because the editor listener calls getSave, which
        // shows it.
        mDialog = DialogUtils.GetDialog(this);
        initView();
        setData();
    }

    private void initView() {
        mFriends = new ArrayList<>();
        mFinish = (ImageView) findViewById(R.id.iv_tianjia_back);
        mInput = (EditText) findViewById(R.id.search_et_input);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEARCH comes from the soft keyboard with a null event; IME_NULL comes
                // from a hardware Enter key, which sends both ACTION_DOWN and ACTION_UP. Accepting
                // only ACTION_DOWN starts a single search per key press.
                if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
                        //能进入这个判断，说明是输入后点击了”search“键
                        String trim = mInput.getText().toString().trim();
                        // Old results are cleared before the new search so the -160 reply does not
                        // append to them.
                        if (!mFriends.isEmpty()) {
                            mFriends.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty trimmed string is still sent as key_word.
                        mKey_word = trim;
                        getSave();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.sousuo_list);
        mFinish.setOnClickListener(this);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
    }
    /**
     * Shows the dialog first; it is dismissed in the -10000 or -160 branch of mHandler.
     */
    private void getSave() {
        mDialog.show();
        String s = Encrypt.getSaveString();
        Encrypt.GetSaveToken(s, mHandler,-10000);
    }
    private void setData() {
        // The adapter holds mFriends itself, so appending to it in the handler and then notifying
        // updates the list.
        mAdapter = new SearchRecyclerViewAdapter(SearchActivity.this, mFriends);
        mRecyclerView.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_tianjia_back:
                    this.finish();
                    break;
            }
        }
    }

    /**
     * save_token must come from a -10000 reply, so every search requests a fresh token first; the
     * reply is handled under -160.
     */
    public void getData(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "find_friend");
        map.put("save_token",save_token);
        map.put("user_id", SharedPreUtils.getString("member_id", this));
        map.put("session_key", SharedPreUtils.getString("session_key", this));
        map.put("key_word", mKey_word);
        //请求网络
        Futil.xutils("https://api.chat-service.example/", map, mHandler, -160);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            String state = obj1.getString("state");
                            // With state "1" the token chains straight into getData; otherwise the
                            // dialog closes and the server's return_data text is shown, which
                            // optString turns into an empty string when it is missing.
                            if(state.equals("1")){
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                                getData(save_token);
                            }else{
                                mDialog.dismiss();
                                ToastUtil.show(obj1.optString("return_data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -160:
                        JSONObject obj = (JSONObject) msg.obj;
                        //返回数据
                        try {
                            String state = obj.getString("state");
                            // The dialog is dismissed before parsing, so a JSONException from
                            // getString on a missing key leaves no spinner, and the items added
                            // before the exception are not shown because the notify call below is
                            // skipped.
                            if (state.equals("1")) {
                                mDialog.dismiss();
                                JSONArray return_data = obj.getJSONArray("return_data");
                                for (int i = 0; i < return_data.length(); i++) {
                                    SearchFriend searchFriend = new SearchFriend();
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String nick_name = jsonObject.getString("nick_name");
                                    String true_name = jsonObject.getString("true_name");
                                    String is_true_name = jsonObject.getString("is_true_name");
                                    String sex = jsonObject.getString("sex");
                                    String city_id = jsonObject.getString("city_id");
                                    String city_name = jsonObject.getString("city_name");
                                    String signature = jsonObject.getString("signature");
                                    String member_id = jsonObject.getString("member_id");
                                    String avatar = jsonObject.getString("avatar");
                                    String chat_account = jsonObject.getString("chat_account");
                                    searchFriend.setAvatar(avatar);
                                    searchFriend.setChat_account(chat_account);
                                    searchFriend.setCity_id(city_id);
                                    searchFriend.setMember_id(member_id);
                                    searchFriend.setIs_true_name(is_true_name);
                                    searchFriend.setTrue_name(true_name);
                                    searchFriend.setNick_name(nick_name);
                                    searchFriend.setSex(sex);
                                    searchFriend.setCity_name(city_name);
                                    searchFriend.setSignature(signature);
                                    mFriends.add(searchFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mDialog.dismiss();
                                ToastUtil.show("未搜索到相关数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

}
