/*
 * A form that adds a bank card, or edits one when a card bean arrives in the intent. initTitle
 * fills the fields from that bean and sets the title, and tapping the bank row opens a chooser
 * whose returned name goes into mName. Tapping save checks the fields in a fixed order, stores the
 * trimmed values in the fields ending in 1, then requests a save token. The -10000 branch hands
 * that token to xutils, which posts either bank_sumbit or bank_edit with the bank id, and the -189
 * branch toasts the reply text and closes the screen on state "1". State "4" on either reply
 * fetches a new token, which resubmits the values already stored.
 */
package com.solsano.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.yue.bean.YinHangKa;

import java.util.HashMap;

import org.json.JSONObject;

public class TianJiaYinHangKaActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout mXuanZe;
    private TextView mName;
    private Context context;
    private EditText mKaHao;
    private EditText mQueRenKaHao;
    private EditText mKaiHuHang;
    private EditText mChiKaRen;
    private EditText mPhone;
    private EditText mBeiZhu;
    private TextView mBaoCun;
    /**
     * These fields hold the trimmed values captured on the save tap; xutils sends them, not the
     * current text of the inputs.
     */
    private String mKaName;
    private String mKaHao1;
    private String mQueRenKaHao1;
    private String mKaiHuHang1;
    private String mChiKaRen1;
    private String mPhone1;
    private String mBeiZhu1;
    private ImageView mFinsh;
    /**
     * Non-null means edit mode: initTitle fills the form from it and xutils sends its bank id with
     * the edit action.
     */
    private YinHangKa.ReturnDataBean mReturnDataBean;
    private TextView mTitle;
    private TextView mYinHangKaName;

    /**
     * Created on the main thread, so both reply branches may show toasts and call finish directly.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {


            super.handleMessage(msg);

            switch (msg.what)
            {
                case -10000:
                {
                    JSONObject object = (JSONObject) msg.obj;
                    String state = object.optString("state");
                    // State "1" carries the token that xutils needs; "4" asks for a token again;
                    // any other state does nothing, leaving the form open without a message.
                    if (state.equals("1")) {
                        JSONObject return_data = object.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");
                        xutils(save_token);



                    } else if (state.equals("4"))
                    {
                        String value = Encrypt.getSaveString();
                        Encrypt.GetSaveToken(value, mHandler, -10000);
                    }
                    break;
                }

                case -189:
                {
                    JSONObject object1 = (JSONObject) msg.obj;
                    String state1 = object1.optString("state");
                    // On success the reply's return_data text is toasted and the screen closes; on
                    // "4" a new token is requested, and the -10000 branch then resubmits the
                    // stored values; other states do nothing.
                    if (state1.equals("1"))
                    {
                        String return_data = object1.optString("return_data");
                        ToastUtil.show(return_data);
                        finish();
                    } else if (state1.equals("4"))
                    {
                        String value = Encrypt.getSaveString();
                        Encrypt.GetSaveToken(value, mHandler, -10000);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Pass null as the bean to add a card; initTitle reads the bean back with
     * getSerializableExtra, so it has to travel as a Serializable extra. The title is optional.
     */
    public static void start(Context context, YinHangKa.ReturnDataBean mReturnDataBean, String title) {
        Intent starter = new Intent(context, TianJiaYinHangKaActivity.class);
        starter.putExtra("returnDataBean", mReturnDataBean);
        starter.putExtra("from", title);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_jia_yin_hang_ka);
        context = this;
        // initView must come before initTitle, which writes into the views it finds.
        initView();
        initTitle();
        setOnclick();
    }

    private void initTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            mReturnDataBean = (YinHangKa.ReturnDataBean) intent.getSerializableExtra("returnDataBean");
            if (mReturnDataBean != null) {
                //有银行卡，修改，自动填写
                String bank_address = mReturnDataBean.getBank_address();
                mKaiHuHang.setText(bank_address);
                String bank_name = mReturnDataBean.getBank_name();//名字
                mName.setText(bank_name);
                String bank_no = mReturnDataBean.getBank_no();
                mKaHao.setText(bank_no);
                // Both card number inputs are filled with the same number, so an unchanged edit
                // passes the match check on save.
                mQueRenKaHao.setText(bank_no);
                String true_name = mReturnDataBean.getTrue_name();
                mChiKaRen.setText(true_name);
                String phone = mReturnDataBean.getPhone();
                mPhone.setText(phone);
                String remarks = mReturnDataBean.getRemarks();
                mBeiZhu.setText(remarks);
            }
            String from = intent.getStringExtra("from");
            // The title only changes when a non-empty title was passed in.
            if (!TextUtils.isEmpty(from)) {
                mTitle.setText(from);
            }
        }
    }

    private void xutils(String saveToken) {
        boolean networkConnected = Futil.isNetworkConnected();
        // Without a network only a toast is shown and nothing is sent; the token already fetched
        // is not kept.
        if (networkConnected) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("subd[bank_name]", mKaName);
            maps.put("subd[bank_no]", mKaHao1);
            maps.put("subd[bank_address]", mKaiHuHang1);
            maps.put("subd[true_name]", mChiKaRen1);
            maps.put("subd[phone]", mPhone1);
            maps.put("subd[remarks]", mBeiZhu1);
            maps.put("save_token", saveToken);
            String action = "bank_sumbit";//添加银行卡
            // In edit mode the bank id is added and the action switches, so the same stored fields
            // go to a different route.
            if (mReturnDataBean != null) {//修改
                maps.put("bank_id", mReturnDataBean.getBank_id());
                action = "bank_edit";
            }
            // The route is added last, after the action has been chosen for add or edit.
            Encrypt.setMap(maps, "ml_api", "user", action);
            maps.toString();

            Futil.xutils("https://api.app.example/", maps, mHandler, -189);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void setOnclick()
    {
        mXuanZe.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mBaoCun.setOnClickListener(this);;
    }

    private void initView()
    {
        mXuanZe = (RelativeLayout) findViewById(R.id.xuanzeyinhangka);
        mName = (TextView) findViewById(R.id.tv_yinghangkanema);
        mFinsh = (ImageView) findViewById(R.id.back);
        mBaoCun = (TextView) findViewById(R.id.baocun);
        mYinHangKaName = (TextView) findViewById(R.id.tv_yinghangkanema);
        mKaHao = (EditText) findViewById(R.id.kahao);
        mQueRenKaHao = (EditText) findViewById(R.id.qurenkahao);
        mKaiHuHang = (EditText) findViewById(R.id.kaihuhang);
        mChiKaRen = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mBeiZhu = (EditText) findViewById(R.id.beizhu);
        mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.xuanzeyinhangka:
                //打开选择银行卡界面
                Intent intent = new Intent(this, XuanZeYinHangKaActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.baocun:
                // Checks run top to bottom and the first failure toasts and returns before any
                // request, so the bank name, both card numbers, bank address, holder and phone are
                // all required, while remarks may be empty.
                mKaName = mName.getText().toString().trim();
                if (TextUtils.isEmpty(mKaName))
                {
                    ToastUtil.show("请选择银行卡!");
                    return;
                }
                mKaHao1 = mKaHao.getText().toString().trim();
                if (TextUtils.isEmpty(mKaHao1))
                {
                    ToastUtil.show("请填写银行卡号!");
                    return;
                }

                mQueRenKaHao1 = mQueRenKaHao.getText().toString().trim();
                if (TextUtils.isEmpty(mQueRenKaHao1))
                {
                    ToastUtil.show("请填写确认卡号!");
                    return;
                }
                // The two numbers must match exactly after trimming; e.g. "6222 0000" and
                // "62220000" are rejected as different.
                boolean equals = mQueRenKaHao1.equals(mKaHao1);
                if (!equals)
                {
                    ToastUtil.show("两次卡号不一致!");
                    return;
                }
                mKaiHuHang1 = mKaiHuHang.getText().toString().trim();
                if (TextUtils.isEmpty(mKaiHuHang1))
                {
                    ToastUtil.show("请填写开户行地址!");
                    return;
                }
                mChiKaRen1 = mChiKaRen.getText().toString().trim();
                if (TextUtils.isEmpty(mChiKaRen1))
                {
                    ToastUtil.show("请填写持卡人姓名!");
                    return;
                }
                mPhone1 = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone1))
                {
                    ToastUtil.show("请填写手机号!");
                    return;
                }
                // A non-empty phone must also pass StringUtil.checkPhoneNum.
                boolean b = StringUtil.checkPhoneNum(mPhone1);
                if (!b)
                {
                    ToastUtil.show("请填写正确的手机号!");
                    return;
                }


                mBeiZhu1 = mBeiZhu.getText().toString().trim();
                //联网保存银行卡信息

                String value = Encrypt.getSaveString();
                // Saving starts with a token request; the submit itself happens in the -10000
                // branch once the token arrives.
                Encrypt.GetSaveToken(value, mHandler, -10000);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 100 is accepted; an empty returned name leaves the
        // previously shown bank name unchanged.
        if (resultCode == 2 && requestCode == 100)
        {
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name))
            {
                mName.setText(name);
            }
        }
    }
}
