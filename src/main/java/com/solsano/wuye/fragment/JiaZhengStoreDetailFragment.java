/*
 * Shows a store detail screen. The fragment reads a seller id from its arguments, inflates and
 * wires its views once, and then requests the store info over HTTP. The reply reaches the Handler
 * as message -101, which parses the JSON into JiaZhengPingJiaBean, loads three images, fills the
 * texts and the comment list, and keeps the return data. Tapping the phone icon depends on that
 * stored data: it checks the call permission, then asks for confirmation before starting a call to
 * the store's telephone number.
 */
package com.solsano.wuye.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.adapter.PingLunRecyclerviewAdapter1;
import com.solsano.bean.JiaZhengPingJiaBean;
import com.solsano.bean.bean.ShangBean;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.bean.bean.utils.dao.ChatUserDao;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.PopupWindowPropertyShangKeFu;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaZhengStoreDetailFragment extends Fragment implements View.OnClickListener {
    private boolean isFavour = false;
    private int prePointItem=0;
    /**
     * The loading dialog: getData shows it after queuing the request, and the handler dismisses it
     * when message -101 arrives.
     */
    public MyDialog dialog;
    /**
     * Inflated once and kept for the fragment's lifetime, so recreating the view reuses the filled
     * layout instead of requesting again.
     */
    private View view;
    private Context context;
    private Gson gson;
    private PopupWindowPropertyShangKeFu propertyKeFu;
    private TextView shop_notice_title;
    private DialogOneTitle oneTitle;
    private DialogPermission dialogPermission;
    private TextView mTime;
    private ImageView mJingPinShangPin;
    private ImageView mXiangImg;
    private RecyclerView mPingLun;
    private PingLunRecyclerviewAdapter1 mPingLunRecyclerviewAdapter;
    /**
     * The same list instance is handed to the adapter in initView. The handler refills it in place
     * with clear and addAll, because assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mComment_comment = new ArrayList<>();
    private SimpleRatingBar mStar;
    /**
     * Null until a successful response arrives; onClick stops early on null, so a tap before
     * loading does nothing.
     */
    private JiaZhengPingJiaBean.ReturnDataBean data;
    private TextView tv_shopIntro;
    private TextView tv_shop_address;
    private LinearLayout mLLPingLun;
    private ImageView mBanner;
    private TextView shop_name;
    private List<ShangBean> mKefu_josn;
    private ChatUserDao mChatUserDao;
    /**
     * Store id, sent as the mch_id request parameter.
     */
    private String mSellerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without a Bundle, which would throw
        // here. Without a "sellerId" entry, mch_id is put into the request map as null.
        mSellerId = getArguments().getString("sellerId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs each time the fragment's view is recreated, for example on return from
        // the back stack. The null check makes inflation, view lookup and the network request
        // happen only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_detail, container, false);
            mChatUserDao = ChatUserDao.getInstance(getContext());
            initView();
            getData();
        }
        // A View can have only one parent. If the cached view is still attached to its old
        // container, adding it again would throw IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // The hosting Activity, set before the dialogs and the adapter that take it as their
        // context.
        context = getActivity();
        gson = new Gson();
        dialog = DialogUtils.GetDialog(getActivity());
        mStar = (SimpleRatingBar) view.findViewById(R.id.item_star);
        shop_name = (TextView) view.findViewById(R.id.shop_name);
        shop_notice_title = (TextView) view.findViewById(R.id.shop_notice_title);
        mJingPinShangPin = (ImageView) view.findViewById(R.id.jingpinshangpin);
        mXiangImg = (ImageView) view.findViewById(R.id.shangjia_icon);
        mLLPingLun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
        mPingLun = (RecyclerView) view.findViewById(R.id.pinglun);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView take its height from its items rather than needing a
        // fixed size.
        layout.setAutoMeasureEnabled(true);
        mPingLun.setLayoutManager(layout);
        mPingLunRecyclerviewAdapter = new PingLunRecyclerviewAdapter1(context, mComment_comment);
        mPingLun.setAdapter(mPingLunRecyclerviewAdapter);
        tv_shopIntro = (TextView) view.findViewById(R.id.tv_shopintro);
        tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_adress);
        ImageView callPhoneView = (ImageView) view.findViewById(R.id.call_phone);
        // Only the phone icon registers this fragment as its listener, so onClick handles just
        // that id.
        callPhoneView.setOnClickListener(this);
        mTime = (TextView) view.findViewById(R.id.time);
        mBanner = (ImageView) view.findViewById(R.id.sib_the_most_comlex_usage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_phone:
                // ACTION_CALL places the call directly and needs CALL_PHONE; without the grant,
                // starting it would throw SecurityException, so the permission dialog is shown
                // instead.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The permission dialog is created on first need and reused on later taps;
                    // both branches set the same title before showing it.
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                } else {
                    if (data == null) {
                        break;
                    }
                    // The confirmation dialog is built only once, so its message keeps the
                    // telephone number from the data present at the first tap. confirm() reads
                    // data again when it is pressed.
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(context, "是否拨打" + data.getTelephone(), "取消", "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {//拨打电话
                                oneTitle.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // The tel: URI tells the system which number to call.
                                intent.setData(Uri.parse("tel:" + data.getTelephone()));
                                startActivity(intent);
                            }
                        });
                    }
                    oneTitle.showDialog2();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that flows it started from this screen
        // receive their outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Without a connection, no request is made and the loading dialog is never shown; only a
        // toast appears.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "get_hsmch_info");
            // The user id and session key come from shared preferences and default to an empty
            // string when not stored.
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            maps.put("mch_id", mSellerId);
            maps.toString();
            // The fragment's handler and the code -101 are handed over together, and handleMessage
            // matches that same code to recognise this reply.
            Futil.xutils("https://api.service.example/", maps, handler, -101);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's Looper, and
     * handleMessage runs there, where the view updates must happen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -101) {
                // Dismissed for every -101 message, whatever the state, so a failed reply does not
                // leave the loading dialog open.
                dialog.dismiss();
                // msg.obj must be a JSONObject for this code. getString throws JSONException when
                // the state key is missing; that is caught below and leaves the screen unfilled.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Only state "1" fills the screen; any other value is ignored without notice.
                    if (obj.getString("state").equals("1")) {
                        // The whole reply is parsed, not just return_data, so the bean mirrors the
                        // top-level keys as well.
                        JiaZhengPingJiaBean storeDetail = gson.fromJson(obj.toString(), JiaZhengPingJiaBean.class);
                        LoadPicture.GlideCache(context,storeDetail.getReturn_data().getMax_ico(),mBanner);
                        LoadPicture.GlideCache(context,storeDetail.getReturn_data().getMid_ico(),mJingPinShangPin);
                        LoadPicture.GlideCache(context,storeDetail.getReturn_data().getMin_ico(),mXiangImg);
                        mTime.setText(storeDetail.getReturn_data().getBusiness_hours());
                        List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> comment = storeDetail.getReturn_data().getService_comment();
                        // The comment section shows only for a non-empty list. A null or empty
                        // service_comment sets it to GONE, so it takes no space.
                        if (comment != null&&comment.size()>0) {
                            mLLPingLun.setVisibility(View.VISIBLE);
                            mComment_comment.clear();
                            mComment_comment.addAll(comment);
                            mPingLunRecyclerviewAdapter.notifyDataSetChanged();
                        } else {
                            mLLPingLun.setVisibility(View.GONE);
                        }
                        // Stored after the images and comments are filled; onClick reads it for
                        // the telephone number.
                        data = storeDetail.getReturn_data();
                        String star = "3";
                        if (!TextUtils.isEmpty(star)) {
                            float rating=Float.parseFloat(star);
                            mStar.setRating(rating);
                        }
                        // An empty notice or intro leaves the layout's existing text in place
                        // rather than clearing it.
                        if (!data.getDiscount_notice().isEmpty()) {
                            shop_notice_title.setText(data.getDiscount_notice());
                        }
                        if (!data.getIntro().isEmpty()) {
                            tv_shopIntro.setText(data.getIntro());
                        }
                        tv_shop_address.setText(data.getAddress());
                        shop_name.setText(data.getMch_name());
                        String position = data.getAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Messages with any other code get only the default Handler behaviour.
            super.handleMessage(msg);
        }
    };
}
