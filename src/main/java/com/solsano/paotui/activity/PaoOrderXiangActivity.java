/*
 * Shows one errand order's details and lets the user cancel or delete it. onCreate reads the order
 * id and list position from the Intent, binds the views, posts a detail request and shows a
 * progress dialog. Each server reply comes back through mHandler as JSON, keyed by the code given
 * to Futil.xutils, and the save-token reply arrives as -10000. Cancelling or deleting takes two
 * requests in order: first a save token, then the cancel (-207) or delete (-208) call carrying
 * that token, chosen by the cancel button's current label. A successful cancel or delete returns
 * result code 100 with the position and closes the screen.
 */
package com.solsano.paotui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.paotui.bean.PaoDingBean;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class PaoOrderXiangActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Order id from the "order_id" extra; it is sent as legwork_id in the detail, cancel and
     * delete requests.
     */
    private String mOrder_id;
    private TextView mStartAddress,mEndAddress,mTime,mType,mBeiZhu,mJiaGe,mGoTuPay,mCancel;
    private RelativeLayout mShouHuo;
    private TextView mTv_FaHuoDi,mPaiDuiTime;
    private LinearLayout mLeiXing;
    /**
     * One progress dialog is shared by all requests; each reply case dismisses it, except a
     * successful -10000 reply, which goes on to a cancel or delete call.
     */
    private MyDialog mMyDialog;
    /**
     * Parsed detail reply; it stays null until a -206 reply with state "1" arrives, and the pay
     * button does nothing until then.
     */
    private PaoDingBean mPaoDingBean;
    /**
     * Row position from the "pos" extra, handed back unchanged in the result Intent so the caller
     * can tell which item changed.
     */
    private int mPos;


    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread and may touch views; msg.what tells which request the JSON in msg.obj answers.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                case -206:
                    final JSONObject object=(JSONObject) msg.obj;

                    mMyDialog.dismiss();
                    // Only state "1" fills the screen; state "0" shows the server's return_data
                    // text, and any other state leaves the fields empty with the dialog already
                    // closed.
                    if (object.optString("state").equals("1")){

                        mPaoDingBean = PaoDingBean.objectFromData(object.toString());
                        PaoDingBean.ReturnDataBean return_data = mPaoDingBean.getReturn_data();



                        String leg_type = return_data.getLeg_type();
                        // For "代排队" orders the receiving-address and item-type rows are hidden and
                        // two labels are renamed; every other leg_type restores the default labels
                        // and rows.
                        switch (leg_type){

                            case "代排队":
                                mShouHuo.setVisibility(View.GONE);
                                mTv_FaHuoDi.setText("排队地点");
                                mLeiXing.setVisibility(View.GONE);
                                mPaiDuiTime.setText("排队时间");
                                break;

                            default:
                                mShouHuo.setVisibility(View.VISIBLE);
                                mTv_FaHuoDi.setText("发货地");
                                mLeiXing.setVisibility(View.VISIBLE);
                                mPaiDuiTime.setText("取货时间");
                                break;
                        }

                        String status = return_data.getStatus();
                        // The -10000 case later reads the label set here to choose between Cancel
                        // and Delete, so an order with status "已无效" is deleted instead of
                        // cancelled.
                        switch (status){
                            case "已无效":
                                mCancel.setText("删除订单");
                                break;

                            default:
                                mCancel.setText("取消订单");
                                break;
                        }

                        mStartAddress.setText(return_data.getAddress_start());
                        mEndAddress.setText(return_data.getAddress_end());
                        mTime.setText(return_data.getLegwork_time());
                        mType.setText(return_data.getLeg_item());
                        mBeiZhu.setText(return_data.getRemarks());
                        mJiaGe.setText(return_data.getPay_fee());
                    }else if ((object.optString("state").equals("0"))){
                        ToastUtil.show(object.optString("return_data"));
                    }

                    break;

                case -207:

                    mMyDialog.dismiss();
                    JSONObject res_cancel = (JSONObject) msg.obj;
                    String state = res_cancel.optString("state");
                    // On success the screen closes with result code 100 and the original pos so
                    // the caller can update that row; state "0" only shows the message and the
                    // screen stays open.
                    if (state.equals("1")){
                        ToastUtil.show(res_cancel.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos",mPos);
                        setResult(100,intent);
                        finish();
                    }else if (state.equals("0")){
                        ToastUtil.show(res_cancel.optString("return_data"));
                    }

                    break;

                case -208:

                    mMyDialog.dismiss();
                    JSONObject res_del = (JSONObject) msg.obj;
                    String state2 = res_del.optString("state");
                    // Same result contract as a cancel: code 100 with pos, then finish.
                    if (state2.equals("1")){
                        ToastUtil.show(res_del.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos",mPos);
                        setResult(100,intent);
                        finish();
                    }else if (state2.equals("0")){
                        ToastUtil.show(res_del.optString("return_data"));
                    }

                    break;

                // The dialog stays up until the -207 or -208 reply when a request is sent.
                case -10000:
                    JSONObject object3=(JSONObject) msg.obj;
                    String state1 = object3.optString("state");
                    // State "1" carries the token under return_data.save_token; the button label
                    // picks which request uses it, and any other label just closes the dialog.
                    if (state1.equals("1")){

                        JSONObject res = object3.optJSONObject("return_data");
                        String token = res.optString("save_token");
                        CharSequence text = mCancel.getText();
                        if (text.equals("取消订单")){
                            Cancel(token);
                        }else if (text.equals("删除订单")){
                            Delete(token);
                        }else {
                            mMyDialog.dismiss();
                        }

                    }else if (state1.equals("4")){

                        // State "4" asks for a new token with the same handler, so this case runs
                        // again and repeats until a reply with another state arrives.
                        Futil.getSave_Token(mHandler,mContext);
                    }else {
                        mMyDialog.dismiss();
                    }
                    break;

            }
        }
    };

    /**
     * Requests the order detail, with the reply handled as -206; user_id and session_key come from
     * shared preferences, with "" as the fallback.
     */
    public void xUtils(){

        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","legwork","legwork_detail");
        map.put("user_id",SharedPreUtils.getString("member_id","",mContext));
        map.put("session_key",SharedPreUtils.getString("session_key","",mContext));
        map.put("legwork_id",mOrder_id);

        String postURL = "https://api.legwork.example/";
        Futil.xutils(postURL,map,mHandler,-206);
    }

    /**
     * Sends the cancel request with the token from the -10000 reply, and the reply is handled as
     * -207; it is only called from that case, after the token request has finished.
     */
    public void Cancel(String save_token){

        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","legwork","legwork_cancel");
        map.put("user_id",SharedPreUtils.getString("member_id","",mContext));
        map.put("session_key",SharedPreUtils.getString("session_key","",mContext));
        map.put("legwork_id",mOrder_id);
        map.put("save_token",save_token);

        String postURL = "https://api.legwork.example/";
        Futil.xutils(postURL,map,mHandler,-207);

    }

    /**
     * Works like Cancel but calls the delete action, and the reply is handled as -208.
     */
    public void Delete(String save_token){

        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","legwork","legwork_del");
        map.put("user_id",SharedPreUtils.getString("member_id","",mContext));
        map.put("session_key",SharedPreUtils.getString("session_key","",mContext));
        map.put("legwork_id",mOrder_id);
        map.put("save_token",save_token);

        String postURL = "https://api.legwork.example/";
        Futil.xutils(postURL,map,mHandler,-208);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_order_xiang);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(mContext);

        Intent intent = getIntent();
        mOrder_id = intent.getStringExtra("order_id");
        // -1 when the caller passed no position.
        mPos = intent.getIntExtra("pos", -1);

        // Views must be bound before the request is posted, since the -206 reply writes into them.
        initView();
        xUtils();
        mMyDialog.show();

    }

    private void initView() {
        mShouHuo = (RelativeLayout) findViewById(R.id.rl_shouhuo);
        mTv_FaHuoDi = (TextView) findViewById(R.id.tv1);
        mStartAddress = (TextView) findViewById(R.id.start_address);
        mEndAddress = (TextView) findViewById(R.id.end_address);
        mLeiXing = (LinearLayout) findViewById(R.id.ll_leixing);
        mPaiDuiTime = (TextView) findViewById(R.id.tv_time);
        mTime = (TextView) findViewById(R.id.time);
        mType = (TextView) findViewById(R.id.leixing);
        mBeiZhu = (TextView) findViewById(R.id.beizhu);
        mJiaGe = (TextView) findViewById(R.id.jiage);
        mGoTuPay = (TextView) findViewById(R.id.quzhifu);
        mGoTuPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the detail has loaded; it passes the fee as "jine" and the order
                // id to the payment screen.
                if (mPaoDingBean != null) {
                    Intent intent = new Intent(mContext, OnlinePaymentRun.class);
                    intent.putExtra("jine", mPaoDingBean.getReturn_data().getPay_fee());
                    intent.putExtra("legwork_id", mPaoDingBean.getReturn_data().getLegwork_id());
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCancel = (TextView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the token, then cancel or delete chain; the dialog stays up until the
                // chain ends in one of the handler cases.
                Futil.getSave_Token(mHandler,mContext);
                mMyDialog.show();
            }
        });
    }
}
