/*
 * Loads one seller's store details, keyed by the "sellerId" argument, and fills in banner images,
 * business hours, comments, notice, intro, address, name and a rating bar. getData sends the
 * request, and the handler (what = -101) maps the reply with Gson onto JiaZhengPingJiaBean. The
 * handler keeps return_data in the data field, which the call button later reads for the phone
 * number. The call button checks the CALL_PHONE permission, asks for confirmation and then dials.
 * Activity results are forwarded to UMShareAPI.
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

public class WeiXiuStoreDetailFragment extends Fragment implements View.OnClickListener {

    private View view;
    private PopupWindowPropertyShangKeFu propertyKeFu;
    public MyDialog dialog;
    private Gson gson;
    private DialogPermission dialogPermission;
    private String mSellerId;
    private ImageView mBanner;
    private RecyclerView mPingLun;
    private PingLunRecyclerviewAdapter1 mPingLunRecyclerviewAdapter;
    private LinearLayout mLLPingLun;
    private TextView shop_name;
    private ChatUserDao mChatUserDao;
    private List<ShangBean> mKefu_josn;
    /**
     * Null until a successful -101 reply; while it is null, tapping the call button does nothing.
     */
    private JiaZhengPingJiaBean.ReturnDataBean data;
    private TextView tv_shopIntro;
    private TextView tv_shop_address;
    private TextView shop_notice_title;
    private SimpleRatingBar mStar;
    /**
     * Created on the first permitted call tap and reused afterwards, so its prompt text keeps the
     * number that was present at creation.
     */
    private DialogOneTitle oneTitle;
    private ImageView mJingPinShangPin;
    private ImageView mXiangImg;
    private TextView mTime;
    private boolean isFavour = false;
    private int prePointItem = 0;
    /**
     * The comment adapter is built on this list object, so replies update it in place.
     */
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mComment_comment = new ArrayList<>();
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a bundle holding
        // "sellerId".
        mSellerId = getArguments().getString("sellerId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated, initialised and loaded once; later calls return the cached view after
        // detaching it from its old parent, because a view that still has a parent cannot be added
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_detail, container, false);
            mChatUserDao = ChatUserDao.getInstance(getContext());
            initView();
            getData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        context = getActivity();
        gson = new Gson();
        dialog = DialogUtils.GetDialog(getActivity());
        mStar = (SimpleRatingBar) view.findViewById(R.id.item_star);
        shop_name = (TextView) view.findViewById(R.id.shop_name);//店名
        shop_notice_title = (TextView) view.findViewById(R.id.shop_notice_title);//公告
        mJingPinShangPin = (ImageView) view.findViewById(R.id.jingpinshangpin);
        mXiangImg = (ImageView) view.findViewById(R.id.shangjia_icon);
        mLLPingLun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
        mPingLun = (RecyclerView) view.findViewById(R.id.pinglun);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Lets the layout manager size the RecyclerView from the heights of its items.
        layout.setAutoMeasureEnabled(true);
        mPingLun.setLayoutManager(layout);
        mPingLunRecyclerviewAdapter = new PingLunRecyclerviewAdapter1(context, mComment_comment);
        mPingLun.setAdapter(mPingLunRecyclerviewAdapter);
        tv_shopIntro = (TextView) view.findViewById(R.id.tv_shopintro); //简介
        tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_adress);//地址
        ImageView callPhoneView = (ImageView) view.findViewById(R.id.call_phone);//打电话
        callPhoneView.setOnClickListener(this);
        mTime = (TextView) view.findViewById(R.id.time);
        mBanner = (ImageView) view.findViewById(R.id.sib_the_most_comlex_usage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_phone://电话
                //获取电话权限
                if (ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                } else {
                    // 商户详情尚未加载成功时没有电话号码
                    if (data == null) {
                        break;
                    }
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(context, "是否拨打" + data.getTelephone(), "取消",
                                "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                //商家电话
                                oneTitle.dismiss();
                                Intent intent = new Intent();
                                // ACTION_CALL starts the call directly without the dialer, which
                                // is why the permission is checked before this path can run.
                                intent.setAction("android.intent.action.CALL");
                                // The number is read from data when confirm runs, so it follows
                                // the latest loaded details even though the dialog text was fixed
                                // when the dialog was created.
                                intent.setData(Uri.parse("tel:" + data.getTelephone()));
                                startActivity(intent);
                            }
                        });
                    }
                    oneTitle.showDialog2();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so that share flows started from this screen receive
        // their outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取加盟商户店铺详情
     */
    public void getData() {
        // When offline only a toast is shown and the loading dialog never opens. Otherwise the
        // reply comes back to handler with what = -101.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            //放入加密参数
            Encrypt.setMap(maps, "ml_api", "servicing", "get_mch_info");
            //放入本地用户账户信息
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            //放入本地用户校验秘钥
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            //加盟商ID
            maps.put("mch_id", mSellerId);
            maps.toString();
            //网络请求
            Futil.xutils("https://api.service.example/", maps, handler, -101);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only -101 is handled; super.handleMessage runs after it for every message.
            if (msg.what == -101) {
                //解析加盟商户店铺详情
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getString("state");
                    // The reply is turned back into a string so Gson can map it onto
                    // JiaZhengPingJiaBean.
                    String result = obj.toString();
                    if (state.equals("1")) {
                        JiaZhengPingJiaBean storeDetail = gson.fromJson(result, JiaZhengPingJiaBean.class);
                        // The max, mid and min icons go to the banner, the featured-goods image
                        // and the seller icon, in that order.
                        LoadPicture.GlideCache(context, storeDetail.getReturn_data().getMax_ico(), mBanner);
                        LoadPicture.GlideCache(context, storeDetail.getReturn_data().getMid_ico(), mJingPinShangPin);
                        LoadPicture.GlideCache(context, storeDetail.getReturn_data().getMin_ico(), mXiangImg);
                        mTime.setText(storeDetail.getReturn_data().getBusiness_hours());
                        List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> comment = storeDetail.getReturn_data().getService_comment();
                        // The comments section is hidden when the reply has no comments (null or
                        // empty). Otherwise its list is replaced in place so the adapter sees the
                        // new rows.
                        if (comment != null && comment.size() > 0) {
                            mLLPingLun.setVisibility(View.VISIBLE);
                            mComment_comment.clear();
                            mComment_comment.addAll(comment);
                            mPingLunRecyclerviewAdapter.notifyDataSetChanged();
                        } else {
                            mLLPingLun.setVisibility(View.GONE);
                        }
                        // Stored after the views are filled; from here on the call button can read
                        // the telephone number.
                        data = storeDetail.getReturn_data();

                        // The rating bar is set from this constant string, so every store shows 3
                        // stars.
                        String star = "3";
                        if (!TextUtils.isEmpty(star)) {
                            float v = Float.parseFloat(star);
                            mStar.setRating(v);
                        }

                        // The notice and intro overwrite the layout's text only when non-empty, so
                        // an empty value leaves the default text in place.
                        if (!data.getDiscount_notice().isEmpty()) {
                            shop_notice_title.setText(data.getDiscount_notice());
                        }

                        if (!data.getIntro().isEmpty()) {
                            tv_shopIntro.setText(data.getIntro());
                        }
                        // The address and name are set unconditionally, even when they are empty.
                        tv_shop_address.setText(data.getAddress());
                        shop_name.setText(data.getMch_name());
                        data.getAddress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
