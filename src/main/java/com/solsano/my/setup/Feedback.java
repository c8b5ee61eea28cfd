/*
 * A feedback form that checks both fields are non-empty, then submits in two steps through one
 * handler. getSave_Token, not declared in this class, is passed the handler, which expects the
 * token under code -10000; on state "1" the token goes to sumbitData. sumbitData posts the
 * content, the contact and the first stored community record's room, community and property ids
 * with code -96. A -96 reply of "1" thanks the user and closes the screen, "4" asks for a fresh
 * token so the submission repeats, and any other state shows an error. A counter shows how many of
 * 100 characters are left.
 */
package com.solsano.my.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.YiJianFanKuiActivity;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText editContent;
    private EditText editContact;
    private Context context;
    private TextView tv_number;
    private TextView mFanKuiList;
    /**
     * Supplies the room, community and property ids that sumbitData sends.
     */
    private CommunitDao mDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_feedback);
        context = this;
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mDao = new CommunitDao(context);
        tv_number = (TextView) findViewById(R.id.tv_number);
        editContent = (EditText) findViewById(R.id.editContent);
        editContact = (EditText) findViewById(R.id.editContact);
        mFanKuiList = (TextView) findViewById(R.id.fankuilist);

        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Shows the characters left, e.g. 37 typed gives 63; the text is not cut here,
                    // so 105 characters would show -5.
                    int number = 100 - s.length();
                    tv_number.setText(number + "");
                } else {
                    // An empty field resets the counter to the full 100.
                    tv_number.setText("100");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initListerner() {
        findViewById(R.id.tijiao).setOnClickListener(this);
        mFanKuiList.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // 提交
            case R.id.tijiao:
                // Trimmed only for these checks; sumbitData reads the fields again and sends them
                // untrimmed.
                String Contact = editContact.getText().toString().trim();
                String Content = editContent.getText().toString().trim();

                // Content is checked first, so when both fields are empty only the content prompt
                // appears.
                if (!Content.isEmpty()) {
                    if (!Contact.isEmpty()) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show("请输入您的联系方式");
                    }
                } else {
                    ToastUtil.show("请输入您要反馈的问题");
                }
                break;
            // 查看反馈列表
            case R.id.fankuilist:
                startActivity(new Intent(context, YiJianFanKuiActivity.class));
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Token reply: only state "1" continues to submission, and any other state ends the
            // flow with no message.
            if (msg.what == -10000) {
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        sumbitData(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -96) {
                // Dismissed before parsing so the dialog closes whatever state comes back.
                dialog.dismiss();
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("您的问题已经反馈成功，感谢您的支持！");
                        finish();
                    } else if (obj.getString("state").equals("4")) {
                        // State "4" fetches a new token, and the -10000 branch then submits again
                        // with it.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void sumbitData(String save_token) {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "user", "feedback");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Every submission sends the fixed type "7" and is_anonymous "N".
        maps.put("feedback[type]", "7");
        maps.put("feedback[content]", editContent.getText().toString());
        maps.put("feedback[contact]", editContact.getText().toString());
        maps.put("save_token", save_token);
        maps.put("feedback[is_anonymous]", "N");
        try {
            // Ids come from the first stored record; if the query throws SQLException, the request
            // is still sent, just without these three keys.
            maps.put("feedback[room_id]", mDao.getCalls().get(0).getRoom_id());
            maps.put("feedback[community_id]", mDao.getCalls().get(0).getCommunity_id());
            maps.put("feedback[property_id]", mDao.getCalls().get(0).getProperty_id());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Futil.xutils("https://api.community.example/", maps, handler, -96);
        // Shown once the request is queued and closed in the -96 branch of the handler.
        dialog.show();
    }
}
