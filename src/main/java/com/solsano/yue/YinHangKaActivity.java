/*
 * Lists the user's saved bank cards from the server and lets the user delete or edit a card, or
 * add one through a footer row. When the launching intent carries "from" equal to 1, tapping a
 * card returns it as the activity result. Each resume clears the list and fetches it again, and
 * all replies arrive on mHandler, keyed by msg.what. The same handler receives -888 and -889
 * messages whose obj is cast to a card. Deleting takes two round trips: getSave requests a save
 * token (reply -10000), then delete sends that token with the card's bank_id (reply -190). The
 * fields tag and mReturnDataBean carry the chosen action and card between these steps.
 */
package com.solsano.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yue.adapter.YinHangKaAdapter;
import com.solsano.yue.bean.YinHangKa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YinHangKaActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTianJiaKa;
    private ImageView mFinsh;
    private ListView mList;
    /**
     * Shared with the adapter; onResume clears it and each successful -188 reply refills it.
     */
    private List<YinHangKa.ReturnDataBean> mYinHangKas;
    private YinHangKaAdapter mAdapter;
    private Context context;
    private MyDialog mMyDialog;
    private Gson mGson;
    /**
     * Read from the intent's "from" extra, defaulting to 0; only the value 1 lets a tapped card be
     * returned to the caller.
     */
    private int mFrom;
    /**
     * Set to 0 by a -888 message and to 1 by a -889 message; the -10000 token reply acts only when
     * it is 0.
     */
    private int tag;
    /**
     * The card most recently posted to the handler for delete or edit; delete reads its bank_id,
     * and a successful delete removes it from the list.
     */
    private YinHangKa.ReturnDataBean mReturnDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_hang_ka);
        context=this;
        mMyDialog=DialogUtils.GetDialog(context);
        mGson=new Gson();
        initView();

        setDate();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the user comes back from the add or edit screen;
        // clearing the list first stops the refetched cards from being appended after the old
        // ones.
        mMyDialog.show();
        mYinHangKas.clear();
        mAdapter.notifyDataSetChanged();
        xutils();
    }

    private void getSave() {
        // The token reply is posted to mHandler as what -10000, and the dialog stays up until the
        // delete finishes or fails.
        Encrypt.GetSaveToken(Encrypt. getSaveString(), mHandler, -10000);
        mMyDialog.show();

    }

    private void setOnClick() {
        /**
         * 返回
         * */
        mFinsh.setOnClickListener(this);
        mTianJiaKa.setOnClickListener(this);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row also reach this listener, with a position equal to the
                // card count, so the bound check stops the footer from indexing past the list.
                if(mFrom==1 && position<mYinHangKas.size())
                {
                    YinHangKa.ReturnDataBean bean=mYinHangKas.get(position);
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // The card is stored as a Serializable under "ka" inside a bundle placed under
                    // "data", so the caller must read it back through both keys.
                    bundle.putSerializable("ka", bean);
                    intent.putExtra("data",bundle);
                    setResult(RESULT_OK,intent);
                    finish();

                }

            }
        });

    }


    /**
     * Builds the card-list request from the stored member_id and session_key, passes the map and
     * the call's route strings to Encrypt.setMap, and expects the reply as what -188. Without a
     * network it hides the dialog and shows a toast.
     */
    private void xutils() {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            Encrypt.setMap(map,"ml_api", "user", "bank_list" );

map.toString();
            Futil.xutils("https://api.example/", map, mHandler, -188);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void delete(String save) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            // Depends on mReturnDataBean having been set by a -888 message before the token round
            // trip began.
            map.put("bank_id",mReturnDataBean.getBank_id());
            map.put("save_token", save);
            Encrypt.setMap(map,"ml_api", "user", "bank_del" );
            Futil.xutils("https://api.example/", map, mHandler, -190);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void setDate() {
        // The add-card row is a ListView footer, and its TextView is found here because setOnClick
        // registers it next. It is added before setAdapter, which older platform versions require.
        View view= LayoutInflater.from(this).inflate(R.layout.tianjiakapian_item,null,false);
        mTianJiaKa=(TextView)view.findViewById(R.id.tianjiaka);
        mList.addFooterView(view);

        // The adapter is given mHandler, which handles the -888 and -889 messages described above.
        mAdapter=new YinHangKaAdapter(this,mYinHangKas,mHandler);
        mList.setAdapter(mAdapter);

        mFrom=getIntent().getIntExtra("from",0);
    }

    private void initView() {
        mYinHangKas=new ArrayList<>();
        mList=(ListView)findViewById(R.id.lv_list);
        mFinsh=(ImageView)findViewById(R.id.back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tianjiaka:
                startActivity(new Intent(this,TianJiaYinHangKaActivity.class));
                break;
        }

    }


    private Handler mHandler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -888:
                    tag=0;
                    mReturnDataBean = (YinHangKa.ReturnDataBean) msg.obj;

                        getSave();

                    break;

                case -889:
                    tag=1;
                    mReturnDataBean = (YinHangKa.ReturnDataBean) msg.obj;
                        // Opens the add screen with this card and an edit title. No result is
                        // awaited here; onResume refetches the list when the user returns.
                        TianJiaYinHangKaActivity.start(context,mReturnDataBean,"编辑银行卡");
                 break;

                case -188:
                    mMyDialog.dismiss();
                    JSONObject j = (JSONObject) msg.obj;

                    // Only state "1" is parsed: the whole reply is mapped to YinHangKa with Gson,
                    // and its return_data cards are appended.
                    if (j.optString("state").equals("1"))
                    {
                        YinHangKa yinHangKa=mGson.fromJson(j.toString(),YinHangKa.class);
                        List<YinHangKa.ReturnDataBean> beans=yinHangKa.getReturn_data();
                        mYinHangKas.addAll(beans);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case -10000:
                    // An edit sets tag to 1, so a token reply arriving then is ignored here.
                    switch (tag)
                    {
                        case 0:
                            JSONObject object=(JSONObject)msg.obj;
                            String state=object.optString("state");
                            // State "1" carries the token inside return_data, state "4" asks for a
                            // new token, and any other state ends the flow by hiding the dialog.
                            if(state.equals("1"))
                            {
                                JSONObject jsonObject=object.optJSONObject("return_data");
                                String token=jsonObject.optString("save_token");
                                delete(token);
                            }
                            else if(state.equals("4"))
                            {
                                getSave();
                            }
                            else
                            {
                                mMyDialog.dismiss();
                            }

                            break;
                    }
                    break;
                case -190:
                    mMyDialog.dismiss();
                    JSONObject j1 = (JSONObject) msg.obj;

                    String state1=j1.optString("state");
                    if(state1.equals("1"))
                    {
                        String message=j1.optString("return_data");
                        ToastUtil.show(message);

                        // The chosen card is removed from the local list instead of fetching the
                        // whole list again.
                        mYinHangKas.remove(mReturnDataBean);
                        mAdapter.notifyDataSetChanged();
                    }
                    else if(state1.equals("4"))
                    {
                        getSave();
                    }
                    else if(state1.equals("0"))
                    {
                        String message=j1.optString("return_data");
                        ToastUtil.show(message);
                    }
            }
        }
    };
}
