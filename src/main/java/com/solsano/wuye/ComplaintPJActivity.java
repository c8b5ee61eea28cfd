/*
 * Collects a rating for one feedback item, made of a service-quality choice, a satisfaction choice
 * and free text, and submits it in two steps. Tapping the right-hand "submit" button asks
 * Futil.getSave_Token for a save token, and the reply carrying it is handled in mHandler under
 * -10000. On state "1", xutils sends the rating with that token, and its reply comes back under
 * -238. On success the screen sets RESULT_OK and closes, which ComplaintActivity picks up under
 * its request code 100.
 */
package com.solsano.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.MyRadioGroup;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintPJActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText mContent;
    /**
     * Service-quality choice, mapped to a label in xutils.
     */
    private MyRadioGroup mZL;
    private MyRadioGroup mSD;
    /**
     * Satisfaction choice, mapped to a label in xutils.
     */
    private MyRadioGroup mMY;
    private Context mContext;
    private MyDialog mMyDialog;
    private Handler mHandler;
    /**
     * Feedback id from the launching intent, sent as subd[feedback_id].
     */
    private String mFeedback_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog( mContext );
        // Both network replies, the token reply and the submit reply, arrive at this handler and
        // are told apart by msg.what.
        mHandler = new Handler( new Handler.Callback() {
            @Override
            public boolean handleMessage( Message msg ) {
                int what = msg.what;
                JSONObject obj = (JSONObject) msg.obj;
                switch (what){
                    // Handles the reply carrying save_token. A missing state, return_data or
                    // save_token key throws JSONException, which is only printed, and no
                    // submission follows.
                    case -10000:
                        try {
                            if(obj.getString( "state" ).equals( "1" )){
                                JSONObject object =  obj.getJSONObject( "return_data" );
                                String save_token = object.getString( "save_token" );
                                // The dialog stays open on success, because the submit request
                                // follows and its -238 reply dismisses it.
                                xutils( save_token);
                            }else {
                                ToastUtil.show( "请稍后再试" );
                                mMyDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // -238 is the code xutils passes with the submit request.
                    case -238:
                        mMyDialog.dismiss();
                        if(obj.optString( "state" ).equals( "1" )){
                            ToastUtil.show( obj.optString( "return_data" ) );
                            // No data is attached; ComplaintActivity checks only the request code
                            // and RESULT_OK.
                            setResult( RESULT_OK);
                            onBackPressed();
                        }else {
                            // With state "0" the server's message is shown only if it is
                            // non-empty; any other state closes the dialog silently.
                            if(obj.optString("state").equals( "0" )){
                                String return_data = obj.optString("return_data");
                                if(!TextUtils.isEmpty( return_data )){
                                    ToastUtil.show( return_data );
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        } );
        setContentView(R.layout.activity_complaint_pj);
        // The content and title ids come from the io.rong.imkit R class.
        mContent = (EditText) findViewById( io.rong.imkit.R.id.content );
        TextView title = (TextView) findViewById( io.rong.imkit.R.id.title );
        String zltitle = getIntent().getStringExtra( "title" );
        mFeedback_id = getIntent().getStringExtra( "feedback_id" );
        title.setText( zltitle );
        findViewById( R.id.back ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        } );
        TextView tv_right = (TextView) findViewById( R.id.text_right );
        tv_right.setText( "提交" );
        tv_right.setOnClickListener( this );
        mSD = (MyRadioGroup) findViewById( R.id.rg_sd );
        mSD.setOnCheckedChangeListener( new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( MyRadioGroup group, int checkedId ) {

            }
        } );
        mZL = (MyRadioGroup) findViewById( R.id.rg_zl );
        mZL.setOnCheckedChangeListener( new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( MyRadioGroup group, int checkedId ) {

            }
        } );
        mMY = (MyRadioGroup) findViewById( R.id.rg_my );
        mMY.setOnCheckedChangeListener( new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( MyRadioGroup group, int checkedId ) {

            }
        } );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.text_right:
                if(Futil.isNetworkConnected()){
                    // Only the token is requested here; the rating itself is sent after the token
                    // reply reaches the handler.
                    Futil.getSave_Token( mHandler,mContext);
                    mMyDialog.show();

                }else {
                    ToastUtil.show( "请检查网络" );
                }
                break;
        }
    }



    /**
     * Builds and sends the submit request with the given save token, translating the two checked
     * radio buttons into text labels.
     */
    private void xutils(String s) {
        if(Futil.isNetworkConnected()){
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap( map, "ml_api", "feedback", "submit_feedback_comment" );
            map.put( "user_id", SharedPreUtils.getString( "member_id", "", this ) );
            map.put( "session_key", SharedPreUtils.getString( "session_key", "", this ) );
            map.put( "save_token", s );
            map.put( "subd[feedback_id]",mFeedback_id);
            int checkedRadioButtonId = mZL.getCheckedRadioButtonId();
            // The default "excellent" is kept when the checked id matches none of the cases, for
            // example when nothing is selected.
            String s1 = "优秀";
            switch (checkedRadioButtonId) {
                case R.id.youxiu:
                    s1 = "优秀";
                    break;
                case R.id.lianghao:
                    s1 = "良好";
                    break;
                case R.id.zl_yiban:
                    s1 = "一般";
                    break;
                case R.id.buhege:
                    s1 = "不合格";
                    break;
            }
            map.put( "subd[service_quality]", s1);
            // s1 is reused and reset to the satisfaction default, "very satisfied", before the
            // second mapping.
            s1 = "非常满意";
            int checkedRadioButtonId1 = mMY.getCheckedRadioButtonId();
            switch (checkedRadioButtonId1) {
                case R.id.manyi:
                    s1 = "非常满意";
                    break;
                case R.id.jibenmanyi:
                    s1 = "满意";
                    break;
                case R.id.bumanyi:
                    s1 = "不满意";
                    break;
            }
            map.put( "subd[satisfied]", s1);
            // The text is sent exactly as typed, and an empty field is sent as an empty string.
            map.put( "subd[contents]",mContent.getText().toString());
            // The reply is routed to mHandler under -238.
            Futil.xutils( "https://api.example/",
                    map, mHandler, -238 );
        }else{
            ToastUtil.show( "请检查网络" );
        }

    }
}
