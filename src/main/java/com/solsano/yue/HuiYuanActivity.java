/*
 * Shows the signed-in user's avatar and nickname from shared preferences, and fills a two-column
 * grid with member levels loaded from the network. onCreate builds the image options, loading
 * dialog and Gson, then initView creates mList and finds the views before setData hands that same
 * list to the adapter. Every onResume clears the list, sends the request and shows the dialog. The
 * handler's -41 branch parses the reply, marks every level unselected and appends the levels, and
 * tapping a grid item toasts that level's name.
 */
package com.solsano.yue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yue.adapter.HuiYuanRecyclerViewAdapter;
import com.solsano.yue.bean.HuiYuanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements the adapter's ItemClick callback, so the adapter reports taps back through clickPos
 * with a list position.
 */
public class HuiYuanActivity extends AppCompatActivity implements HuiYuanRecyclerViewAdapter.ItemClick{

    private Context mContext;
    private RecyclerView mViewList;
    private  HuiYuanRecyclerViewAdapter mAdapter;
    /**
     * One list instance is shared by the adapter, the handler, onResume and clickPos: the handler
     * appends to it, onResume clears it and clickPos indexes it, so it must never be replaced
     * after setData passes it to the adapter.
     */
    private List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList;
    private TextView mViewName;
    private TextView mViewXiangQing;
    private TextView mViewJiZhi;
    private ImageView mViewTouXiang;
    private ImageOptions mOptions;
    private MyDialog mMyDialog;
    private Gson mGson;
    private ImageView mFinsh;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views directly.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what)
            {
                case -41:
                    // Closes the dialog opened at the end of onResume before the reply is parsed.
                    mMyDialog.dismiss();
                    JSONObject object = (JSONObject) msg.obj;
                    // The whole reply object is turned back into text and mapped onto HuiYuanBean
                    // by Gson, so field names in the bean must match the reply keys.
                    HuiYuanBean huiYuanBean = mGson.fromJson(object.toString(), HuiYuanBean.class);
                    HuiYuanBean.ReturnDataBean return_data = huiYuanBean.getReturn_data();
                    String rank = return_data.getRank();
                    mViewXiangQing.setText(rank);
                    String member_reward = return_data.getMember_reward();
                    mViewJiZhi.setText(member_reward);
                    List<HuiYuanBean.ReturnDataBean.MemberLevelBean> member_level = return_data.getMember_level();
                    // Forces every level's select flag to false, so every item arrives unselected
                    // whatever the reply contained.
                    for (int i = 0; i <member_level.size() ; i++) {
                        member_level.get(i).setSelect(false);
                    }
                    // Appends rather than replaces; this relies on onResume having cleared mList
                    // before the request, otherwise each return to the screen would repeat the
                    // levels.
                    mList.addAll(member_level);
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_yuan);
        mContext = this;
        // The same drawable is shown while loading and on failure; RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888, and GIFs are not animated.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.dl1x_101)//加载失败后默认显示图片
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        mMyDialog = DialogUtils.GetDialog(mContext);
        mGson = new Gson();

        // initView must run first because setData passes mList and uses mViewList, both of which
        // initView creates; reversed, the adapter would receive null.
        initView();
        setData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //显示用户头像
        String avatar = SharedPreUtils.getString("avatar", "", mContext);
        // Avatar and nickname are read again on every resume, so changes saved elsewhere appear
        // when the user comes back; both default to an empty string.
        x.image().bind(mViewTouXiang, avatar, mOptions);
        //显示名字
        String nick_name = SharedPreUtils.getString("nick_name", "", mContext);
        mViewName.setText(nick_name);

        // Clearing here, before xutils, stops the appending -41 branch from stacking the same
        // levels on each resume.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        xutils();
        mMyDialog.show();
    }

    //联网请求特权
    public  void xutils()
    {
        HashMap<String, String> maps = new HashMap<>();
        // Encrypt.setMap receives the three route parts, then the user id and session key from
        // preferences are added, each defaulting to an empty string.
        Encrypt.setMap(maps, "ml_api", "user", "home");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));

        Futil.xutils("https://api.app.example/", maps, mHandler, -41);
    }

    //设置数据
    private void setData()
    {
        mAdapter = new HuiYuanRecyclerViewAdapter(mContext, mList, this);
        mViewList.setAdapter(mAdapter);
        mViewList.setNestedScrollingEnabled(false);
        // Two columns; auto-measure lets the grid size to its content, and nested scrolling is off
        // so the grid moves with its scrolling parent instead of scrolling on its own.
        GridLayoutManager layout = new GridLayoutManager(this, 2);
        layout.setAutoMeasureEnabled(true);
        mViewList.setLayoutManager(layout);

    }

    private void initView()
    {
        mList = new ArrayList<>();
        mViewTouXiang = getViewById(R.id.img_icon);
        mViewName = getViewById(R.id.tv_name);
        mViewXiangQing = getViewById(R.id.xiangqing);
        mViewList = getViewById(R.id.rcl_xuan);
        mViewJiZhi = getViewById(R.id.tv_jizhi);
        mFinsh = getViewById(R.id.back);
        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getViewById(R.id.buttn_sheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * The unchecked cast to T is erased at run time, so a view of the wrong type fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    private <T extends View> T getViewById(int id)
    {
        return (T)findViewById(id);
    }

    @Override
    public void clickPos(int pos) {
        // The position is used directly as an index into mList, which assumes the adapter shows
        // items in list order.
        HuiYuanBean.ReturnDataBean.MemberLevelBean memberLevelBean = mList.get(pos);
        ToastUtil.show(memberLevelBean.getName());
    }
}
