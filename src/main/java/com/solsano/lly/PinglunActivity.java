/*
 * Posts a comment on one news item and closes the screen once the server accepts it. The news id
 * comes from the launching intent, and the location is the stored city name followed by the stored
 * community name. Tapping finish reads the text and calls xutils, which sends the comment with the
 * stored credentials. The handler closes the screen on state 1. On state 4 it asks for a new
 * token, and once that arrives it saves it and runs xutils again.
 */
package com.solsano.lly;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PinglunActivity extends BaseActivity implements View.OnClickListener {

    private EditText word;
    /**
     * City name then community name joined with no separator; each part is "" when it is not
     * stored.
     */
    private String post_location;
    private String comment;
    private String news_id;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglun_main);
        // Sent as comm[news_id]; stays null if the intent has no "id" extra.
        news_id = getIntent().getStringExtra("id");
        word = (EditText) findViewById(R.id.word);
        context = this;
        post_location = SharedPreUtils.getString("city_name", "", this.context) + SharedPreUtils.getString("community_name", "", this.context);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.finish:
                // Saved to the field because xutils reads it from there, including the retry after
                // a token refresh.
                comment = word.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string, so whitespace-only text is
                // still sent.
                if(!TextUtils.isEmpty(comment)){
                    xutils();
                }else{
                    ToastUtil.show("内容不能为空");
                }
                break;

        }
    }

    /**
     * Reads save_token, user id and session key from preferences on every call, so a retry picks
     * up a token saved since the last call.
     */
    public void xutils() {

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("save_token", SharedPreUtils.getString("save_token","",context));
        maps.put("user_id", SharedPreUtils.getString("member_id","",context));
        maps.put("session_key",SharedPreUtils.getString("session_key","",context)) ;
        maps.put("comm[news_id]",news_id) ;
        maps.put("comm[comment]", comment);
        maps.put("comm[post_location]", post_location);
        Encrypt.setMap(maps, "ml_api", "news", "comment");
        // -85 is the what code the handler matches to find this reply.
        Futil.xutils("https://api.service.example/", maps, handler, -85);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -85) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // The int state is turned into a string, so state 1 gives "1".
                    String state = jsonObject.getInt("state") + "";
                    if (state.equals("1")) {
                        ToastUtil.show("评论成功");
                        PinglunActivity.this.finish();

                    }else if(state.equals("4")){
                        // State 4 asks for a new token; its reply arrives as a -10000 message on
                        // this same handler.
                        getSave_Token(handler);
                    }else{
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getInt("state") + "";
                    if (state.equals("1")) {
                        // The new token is saved before xutils runs, because xutils reads it back
                        // from preferences.
                        SharedPreUtils.putString("save_token", jsonObject.getJSONObject("return_data").getString("save_token"), context);
                        xutils();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

}
