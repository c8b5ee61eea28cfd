/*
 * Lets the user withdraw an account balance to a chosen bank card. The available amount arrives as
 * the "jine" intent extra, a card is picked through YinHangKaActivity, and a text or voice
 * verification code is requested for a phone number. Submitting validates the form, computes a
 * handling fee from the first locally stored Community's counter_fee_rate and asks for
 * confirmation. Confirming hands mHandler to Futil.getSave and shows a loading dialog. The
 * handler's -10000 case turns a returned save_token into the to_cash request, and that request's
 * -192 reply closes the screen on state "1". Form values captured at submit time live in fields
 * that xutils1 reads later.
 */
package com.solsano.yue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yue.bean.YinHangKa;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view, dispatching on the view id in onClick.
 */
public class YuETiXianActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private TextView mCanTi;
    private ImageView mFinsh;
    private LinearLayout mXuanZeYinHangKa;
    private DecimalFormat mFormat;
    private TextView mKaName;
    /**
     * Available balance from the "jine" extra; the submit guard and the over-limit check both
     * compare against it.
     */
    private double mZheTi;
    private AlertDialog mAlertDialog;
    private MyDialog mMyDialog;
    private TextView mYanZhengMa;
    /**
     * Holds the phone input; only getText is called on it, and an EditText fits here because
     * EditText extends TextView.
     */
    private TextView mEt_Phone;
    private TextView mTiJiao;
    private EditText mEt_Ti;
    private EditText mEtYanZhengMa;
    private EditText mEtBeiZhu;
    private String mTrim;
    /**
     * Phone read at submit time and sent with to_cash; it is read separately from mTrim, so the
     * number a code went to and the submitted number can differ.
     */
    private String mPhone;
    private String mSYanZhangMa;
    private String mSBeiZhu;
    /**
     * Net payout, the entered amount minus the fee; to_cash receives it as cash_fee.
     */
    private double mShiJiTiXianJiE;
    private double mShouXuFei;
    private YinHangKa.ReturnDataBean mKa;
    private TextView mYuYin;
    /**
     * Built in initData and started after each code request; while it runs, its ticks keep both
     * code buttons disabled.
     */
    private CountDownTimer timer;
    private String mJine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the loading dialog must exist before any click can show it, and initView
        // must fill the view fields before initData writes to mCanTi. Listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_eti_xian);
        context = this;
        mMyDialog = DialogUtils.GetDialog(context);
        initView();
        initData();
        setOnClick();

    }

    /**
     * Requests a verification code for mTrim, the phone that onClick validated. is_voice is "N"
     * from the text-code button and "Y" from the voice button. Without a network it only shows a
     * toast; otherwise the request is tagged -191, and that handler case just toasts return_data.
     */
    public void xutils(String is_voice) {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        HashMap<String,String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", context));
        maps.put("mobile_phone", mTrim);
        maps.put("is_voice", is_voice);
        // Encrypt.setMap receives the map together with the route names ml_api, sms and
        // get_cash_pin before the post.
        Encrypt.setMap(maps,"ml_api","sms","get_cash_pin");
        Futil.xutils("https://api.backend.example/",maps,mHandler,-191);
    }

    /**
     * Sends the withdrawal from the fields filled at submit time and the card from
     * onActivityResult; it runs from the handler's -10000 case once a save_token is in hand.
     * Without a network it also dismisses the loading dialog shown at confirmation, because no
     * reply will come to close it.
     */
    public void xutils1(String save_token) {
        if (!Futil.isNetworkConnected()) {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
            return;
        }
        HashMap<String,String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", context));
        maps.put("subd[bank_id]", mKa.getBank_id());
        // The fee and payout are sent as plain double text, e.g. 99.4 as cash_fee and 0.6 as
        // counter_fee.
        maps.put("subd[cash_fee]", mShiJiTiXianJiE + "");
        maps.put("subd[counter_fee]", mShouXuFei + "");
        maps.put("subd[phone]", mPhone);
        maps.put("subd[phone_pin]", mSYanZhangMa);
        maps.put("subd[remarks]", mSBeiZhu);
        maps.put("save_token", save_token);
        Encrypt.setMap(maps,"ml_api","user","to_cash");
        Futil.xutils("https://api.backend.example/",maps,mHandler,-192);
    }



    /**
     * The "jine" extra must hold numeric text, since it goes straight to Double.parseDouble.
     */
    private void initData() {
        Intent intent = getIntent();
        mJine = intent.getStringExtra("jine");
        mZheTi = Futil.baoLiuTowDouble(Double.parseDouble(mJine));
        mCanTi.setText("可提现金额" + mZheTi);
        // Ticks every second for 60 s, and each tick shows whole remaining seconds, so 59000 ms
        // reads "59s后重新请求". Each tick also keeps both buttons disabled and greys the voice button.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mYanZhengMa.setText(millisUntilFinished / 1000 + "s后重新请求");
                mYanZhengMa.setEnabled(false);
                mYuYin.setEnabled(false);
                mYuYin.setTextColor(Color.rgb(139,139,122));
            }

            @Override
            public void onFinish() {
                // Re-enables both buttons, relabels the text-code button and restores the voice
                // button's solsano colour.
                mYanZhengMa.setEnabled(true);
                mYuYin.setEnabled(true);
                mYanZhengMa.setText("重新获取");
                mYuYin.setTextColor(getResources().getColor(R.color.solsano));
            }
        };
    }

    private void setOnClick() {
        mXuanZeYinHangKa.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mYanZhengMa.setOnClickListener(this);
        mYuYin.setOnClickListener(this);
        mTiJiao.setOnClickListener(this);
    }

    private void initView() {
        // This pattern gives at least five integer digits and exactly two fraction digits. For
        // example, 7.456 formats to "00007.46" and parses back as 7.46 before any fee math.
        mFormat = new DecimalFormat("00000.00");
        mXuanZeYinHangKa = (LinearLayout) findViewById(R.id.ll_xuanzeyihangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mKaName = (TextView) findViewById(R.id.yinhangname);
        mCanTi = (TextView) findViewById(R.id.can_ti);
        mYanZhengMa = getViewById(R.id.yanzheng);
        mEt_Phone = getViewById(R.id.et_phone);
        mTiJiao = getViewById(R.id.yinhangka);
        mEt_Ti = getViewById(R.id.et_ti);
        mEtYanZhengMa = getViewById(R.id.et_yanzhengma);
        mEtBeiZhu = getViewById(R.id.et_Beizhu);
        mYuYin = getViewById(R.id.yuyinyanzhengme);
    }

    /**
     * Casts findViewById to whatever type the assignment infers; a mismatched view type shows up
     * as a ClassCastException at that assignment.
     */
    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    // 消息回调
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed on the UI thread, so replies
        // can touch views directly. Every case casts msg.obj to JSONObject.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to to_cash, after which the loading dialog closes first. State "1" toasts
                // the message and finishes, state "4" calls Futil.getSave again with this handler,
                // and any other state only toasts return_data.
                case -192: {
                    mMyDialog.dismiss();
                    JSONObject response = (JSONObject) msg.obj;
                    String state = response.optString("state");
                    if (state.equals("1")) {
                        String return_data = response.optString("return_data");
                        ToastUtil.show(return_data);
                        finish();
                    } else if (state.equals("4")) {
                        Futil.getSave(mHandler);
                    } else {
                        String return_data = response.optString("return_data");
                        ToastUtil.show(return_data);
                    }
                }
                break;
                case -191: {
                    JSONObject response = (JSONObject) msg.obj;
                    String return_data = response.optString("return_data");
                    ToastUtil.show(return_data);
                }
                break;
                // On state "1", return_data is an object whose save_token feeds xutils1. State "4"
                // calls getSave again and leaves the loading dialog up; any other state closes the
                // dialog without submitting.
                case -10000: {
                    JSONObject response = (JSONObject) msg.obj;
                    String state = response.optString("state");
                    if (state.equals("1")) {
                        JSONObject return_data1 = response.optJSONObject("return_data");
                        String save_token = return_data1.optString("save_token");
                        xutils1(save_token);
                    } else if (state.equals("4")) {
                        Futil.getSave(mHandler);
                    } else {
                        mMyDialog.dismiss();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_xuanzeyihangka:
                Intent intent = new Intent(this, YinHangKaActivity.class);
                // The "from" extra of 1 goes to the picker, and its result returns under request
                // code 100.
                intent.putExtra("from", 1);
                startActivityForResult(intent, 100);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.yinhangka: {
                // Guards run in order and stop at the first failure: a balance of 0.01 or less, no
                // card name shown, then an empty amount, phone, code or remark, each with its own
                // toast.
                if (mZheTi <= 0.01) {
                    ToastUtil.show("余额不支持提现");
                    return;
                }
                String kaName = mKaName.getText().toString().trim();
                if (TextUtils.isEmpty(kaName)) {
                    ToastUtil.show("选择银行卡");
                    return;
                }
                String ti = mEt_Ti.getText().toString().trim();
                if (TextUtils.isEmpty(ti)) {
                    ToastUtil.show("请输入提现金额");
                    return;
                }
                mPhone = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                mSYanZhangMa = mEtYanZhengMa.getText().toString().trim();
                if (TextUtils.isEmpty(mSYanZhangMa)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                mSBeiZhu = mEtBeiZhu.getText().toString().trim();
                if (TextUtils.isEmpty(mSBeiZhu)) {
                    ToastUtil.show("请输入备注");
                    return;
                }

                // The entered text goes through mFormat and baoLiuTowDouble, so "7.456" becomes
                // 7.46 before it is compared or charged.
                double format = Double.parseDouble(ti);
                format = Futil.baoLiuTowDouble(Double.parseDouble(mFormat.format(format)));

                //提现手续费比例
                double baoliu = 0;
                try {
                    List<Community> communities = CommunitDao.getInstance(context).queryAll();
                    // Only the first stored Community supplies the fee rate. An empty table or an
                    // SQLException leaves the rate at 0, which means no fee.
                    if (communities.size() > 0) {
                        baoliu = Double.parseDouble(communities.get(0).getCounter_fee_rate());
                    }
                } catch (SQLException e) {
                    baoliu = 0;
                }

                // A rate of 0 or below charges nothing. Otherwise the fee is amount times rate via
                // ArithUtil.mul, passed through baoLiuTowDouble; for example, 100 at 0.006 gives
                // 0.6.
                if (baoliu <= 0) {
                    mShouXuFei = 0;
                } else {
                    mShouXuFei = ArithUtil.mul(format, baoliu);
                    mShouXuFei = Futil.baoLiuTowDouble(mShouXuFei);
                    // Ensures a positive rate always costs at least one cent: a fee such as 0.001
                    // from 1 at 0.001 is raised to 0.01.
                    if (mShouXuFei < 0.01) {
                        mShouXuFei = 0.01;
                    }
                }
                // Payout is amount minus fee, e.g. 100 − 0.6 = 99.4. It is computed before the
                // limit check but only sent after confirmation.
                mShiJiTiXianJiE = ArithUtil.sub(format, mShouXuFei);

                // The limit compares the gross entered amount, fee included, against mZheTi. The
                // two confirm dialogs differ only in whether the fee breakdown is shown.
                if (format <= mZheTi) {
                    if (mShouXuFei > 0) {
                        mAlertDialog = new AlertDialog.Builder(context)
                                .setMessage("提现金额(" + format + "元)," + "手续费(" + mShouXuFei + "元)," + "实际到账金额(" + mShiJiTiXianJiE + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming does not submit directly: getSave is handed
                                        // mHandler. The loading dialog cannot be closed by an
                                        // outside touch and stays up until a handler case or the
                                        // network check in xutils1 dismisses it.
                                        Futil.getSave(mHandler);
                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialog.dismiss();
                                    }
                                }).create();
                        mAlertDialog.show();
                    } else {
                        mAlertDialog = new AlertDialog.Builder(context)
                                .setMessage("提现金额(" + format + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Futil.getSave(mHandler);
                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialog.dismiss();
                                    }
                                }).create();
                        mAlertDialog.show();
                    }
                } else {
                    // An amount above the balance only shows a message; nothing is sent, and the
                    // next submit recomputes the fee and payout fields.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("提现金额(" + format + "元)大能于可提现金额(" + mZheTi + "元)!");
                    mAlertDialog = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                        }
                    }).create();
                    mAlertDialog.show();
                }
            }
            break;
            case R.id.yanzheng:
                mTrim = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mTrim)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!StringUtil.checkPhoneNum(mTrim)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // The timer starts right after the call, without waiting for the -191 reply, and
                // also when xutils returned early for lack of network.
                xutils("N");
                timer.start();
                break;
            case R.id.yuyinyanzhengme:
                mTrim = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mTrim)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!StringUtil.checkPhoneNum(mTrim)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // Voice codes need an extra confirmation. The negative slot carries the confirm
                // label and is the one that sends the "Y" request and starts the timer; the
                // positive slot only closes the dialog.
                new AlertDialog.Builder(context).setTitle("使用语音验证码,请注意接听电话").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        xutils("Y");
                        timer.start();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 ties this to the card picker, and any resultCode other than 0
        // (RESULT_CANCELED) is accepted. The card is read as the "ka" Serializable inside the
        // "data" bundle extra.
        if (requestCode == 100 && resultCode != 0) {
            Bundle bundle = data.getBundleExtra("data");
            mKa = (YinHangKa.ReturnDataBean) bundle.getSerializable("ka");
            // The bank name fills mKaName, which the submit guard checks, while mKa supplies
            // bank_id to xutils1.
            if (mKa != null) {
                String bank_name = mKa.getBank_name();
                mKaName.setText(bank_name);
            }
        }
    }
}
