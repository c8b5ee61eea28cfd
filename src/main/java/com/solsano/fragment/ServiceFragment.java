/*
 * Shows the property-service home screen for the first community in the local community table. It
 * fills a header with the property company's name, phone, manager and logo, rotates notice titles,
 * and routes taps on service tiles to other screens. Two network requests feed it, and both
 * replies come back through one Handler keyed by message code: one carries the property intro, the
 * other carries invite-share content that opens a bottom share sheet. A static community id in
 * ShareConfig stops the intro from being requested again while the same community stays current,
 * and it is cleared when the view is destroyed. Most tiles open their screen only when the
 * community's is_real flag equals "Y"; otherwise a verification prompt appears.
 */
package com.solsano.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.property_fullBean;
import com.solsano.control.Futil;
import com.solsano.lingling.activity.YaoShiLieBiaoActivity;
import com.solsano.loginactivity.IdChangeActivity;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.R;
import com.solsano.util.DensityUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.ShareConfig;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StatusBarCompat;
import com.solsano.util.ToastUtil;
import com.solsano.view.AutoVerticalScrollTextView;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;
import com.solsano.wuye.BianMinFuWu1Activity;
import com.solsano.wuye.JiazhengfuwuActivity;
import com.solsano.wuye.KuaidiActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.RepairsActivity;
import com.solsano.wuye.ShequxinwenActivity;
import com.solsano.wuye.VisitorPasses;
import com.solsano.wuye.WeixiufuwuActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every tile registered in initClick, so every tile tap
 * reaches the single onClick switch further down.
 */
public class ServiceFragment extends Fragment implements View.OnClickListener {
    /**
     * Host context captured in onCreateView and used for intents, dialogs and preferences, so any
     * member that reads it assumes onCreateView has already run.
     */
    private Context context;
    /**
     * Scrolling notice view whose text is replaced one title at a time, by the intro reply and by
     * each rotation tick.
     */
    private AutoVerticalScrollTextView mAutoTextView;
    private TextView mTitle_tv, mPhone, mName, mPeople;
    private ImageView mLogo;
    /**
     * Share sheet built anew for each successful share reply; share() looks its buttons up inside
     * it, so this field must be assigned before share() is called.
     */
    private Dialog selectDialog;
    /**
     * Runs on the main thread, so each reply branch can touch views directly. Code -242 carries
     * the intro JSON, -243 carries an already parsed JSONObject for sharing, and -1000 is a
     * self-posted tick that advances the notice rotation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -242) {
                // The intro reply is taken as text and parsed into the bean; every header field
                // below is read from its return_data.
                String json = msg.obj.toString();
                property_fullBean property_fullBean = com.solsano.bean.bean.property_fullBean.objectFromData(json);
                // Phone and manager labels get fixed text prefixes; the logo is loaded through
                // LoadPicture.GlideCache into the rounded view set up in initView.
                mPhone.setText("电话:" + property_fullBean.getReturn_data().getProperty_telephone());
                mName.setText(property_fullBean.getReturn_data().getProperty_full_name());
                mPeople.setText("物业管家:" + property_fullBean.getReturn_data().getManager());
                LoadPicture.GlideCache(context, property_fullBean.getReturn_data().getProperty_logo(), mLogo);
                // Replaces the notice list and restarts the counter at the first title, so a
                // reload never continues from an index that belonged to an older list.
                mRoll_notice = property_fullBean.getReturn_data().getRoll_notice();
                if (mRoll_notice.size() > 0) {
                    mLenght = 0;
                    mAutoTextView.setText(mRoll_notice.get(mLenght % mRoll_notice.size()).getArticle_title());
                    // A tick is scheduled only when there are two or more titles, because one
                    // title has nothing to rotate. Pending ticks are removed first so only one
                    // 3000 ms chain is alive; a reload during a running chain would otherwise add
                    // a second one.
                    if (mRoll_notice.size() > 1) {
                        mHandler.removeMessages(-1000);
                        mHandler.sendEmptyMessageDelayed(-1000, 3000);
                    } else {
                        mHandler.removeMessages(-1000);
                    }
                } else {
                    // With no notices the counter goes back to -1, which makes the notice click
                    // handler in initView do nothing, and any pending tick is dropped.
                    mLenght = -1;
                    mAutoTextView.setText("");
                    mHandler.removeMessages(-1000);
                }
                // Closes the loading dialog that initData showed before sending the request.
                mMyDialog.dismiss();
            } else if (msg.what == -1000) {
                // Each tick advances the counter and takes it modulo the list size; with 3 titles,
                // counter values 0, 1, 2, 3, 4 show titles 0, 1, 2, 0, 1. The tick posts itself
                // again every 3000 ms until a reload or onDestroyView removes it.
                if (mRoll_notice.size() > 0) {
                    mLenght++;
                    mAutoTextView.setText(mRoll_notice.get(mLenght % mRoll_notice.size()).getArticle_title());
                    mHandler.sendEmptyMessageDelayed(-1000, 3000);
                }
            } else if (msg.what == -243) {
                JSONObject json = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so the loading dialog from getShareData
                // closes whether or not the reply is usable.
                mMyDialog.dismiss();
                try {
                    // Only state "1" counts as success; any other state shows a service-error
                    // toast. A missing key throws into the JSONException catch, which only logs,
                    // and no sheet appears.
                    if (json.getString("state").equals("1")) {
                        JSONObject return_data = json.getJSONObject("return_data");
                        // The four share values are kept in fields because the platform click
                        // handlers read them later, when the user picks a target.
                        share_title = return_data.getString("title");
                        share_content = return_data.getString("content");
                        share_images = return_data.getString("images");
                        share_url = return_data.getString("url");
                        // The sheet cannot be cancelled, so back presses and outside taps are
                        // ignored; only the cancel button or a platform button closes it.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window dialogWindow = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // The attributes object gets the full screen width, and BOTTOM gravity
                        // anchors the sheet to the screen's lower edge.
                        lp.width = getResources().getDisplayMetrics().widthPixels;

                        dialogWindow.setGravity(Gravity.BOTTOM);
                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectDialog.dismiss();
                            }
                        });
                        // Buttons are wired after setContentView because share() finds them inside
                        // selectDialog's content.
                        share();
                        selectDialog.show();
                    } else {
                        ToastUtil.show("请求服务异常,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Loading dialog created in onCreateView; it is shown while a request is in flight and
     * dismissed by the matching reply or by onPause.
     */
    private MyDialog mMyDialog;
    /**
     * Filled from the last successful share reply and read at click time by every share target.
     */
    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;

    /**
     * Attaches one click handler per share target in the sheet. Each handler builds a share action
     * from the stored title, text, target URL and image, and reports the outcome through
     * umShareListener. The last button only shows an in-development message.
     */
    private void share() {
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {//新浪
            @Override
            public void onClick(View view) {
                PlatformConfig.setSinaWeibo("", "");
                // Unlike the other targets, this handler leaves the sheet open while the share
                // runs.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {//微信
            @Override
            public void onClick(View view) {
                // Closes the sheet before handing off to the share action.
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {//微信朋友圈
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {//QQ
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {//空间
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        // Shows a development-in-progress message and closes the sheet without sharing anything.
        selectDialog.findViewById(R.id.app_share_solsano).setOnClickListener(new View.OnClickListener() {//己方
            @Override
            public void onClick(View view) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });

    }

    /**
     * Receives the outcome of every share started from the sheet. Each callback shows a short
     * toast that joins the platform name with a success, failure or cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Hides the loading dialog when the fragment pauses, which assumes onCreateView has already
     * created mMyDialog. A reply that arrives later still calls dismiss on the same dialog.
     */
    @Override
    public void onPause() {
        if (mMyDialog.isShowing()) {
            mMyDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Notice list from the latest intro reply. It is null until the first reply and replaced on
     * every reload, and both the rotation tick and the notice click index it with mLenght.
     */
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> mRoll_notice;
    /**
     * Verification flag of the first stored community, refreshed in onCreateView, onHiddenChanged
     * and onActivityResult. While it is null or empty, onClick ignores every tile.
     */
    private String mIs_real;
    /**
     * Local community store; throughout this fragment the first row of queryAll is treated as the
     * current community.
     */
    private CommunitDao mCommunitDao;
    // -1 while no notice is loaded
    private int mLenght = -1;

    /**
     * Inflates the layout, binds views, and reads the current community's name and flag. It then
     * creates the loading dialog before initData; that order matters because initData shows
     * mMyDialog and queries mCommunitDao.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        initView(view);
        mCommunitDao = CommunitDao.getInstance(getContext());
        if (mCommunitDao != null) {
            // A SQLException is only logged, which leaves the title blank and mIs_real unset, so
            // every tile stays inert.
            try {
                List<Community> calls = mCommunitDao.queryAll();
                if (calls != null && calls.size() > 0) {
                    Community community = calls.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initData();
        initClick(view);
        return view;
    }

    /**
     * Registers the fragment on all sixteen tiles. Each id must exist in the inflated layout,
     * otherwise findViewById returns null and the call throws.
     */
    private void initClick(View view) {
        view.findViewById(R.id.fktx).setOnClickListener(this);
        view.findViewById(R.id.mjys).setOnClickListener(this);
        view.findViewById(R.id.xqxw).setOnClickListener(this);
        view.findViewById(R.id.mjjc).setOnClickListener(this);
        view.findViewById(R.id.bsbx).setOnClickListener(this);
        view.findViewById(R.id.appxz).setOnClickListener(this);
        view.findViewById(R.id.yqjr).setOnClickListener(this);
        view.findViewById(R.id.wdfw).setOnClickListener(this);
        view.findViewById(R.id.jzbj).setOnClickListener(this);
        view.findViewById(R.id.jdwx).setOnClickListener(this);
        view.findViewById(R.id.ywxh).setOnClickListener(this);
        view.findViewById(R.id.fjkd).setOnClickListener(this);
        view.findViewById(R.id.wyf).setOnClickListener(this);
        view.findViewById(R.id.sf).setOnClickListener(this);
        view.findViewById(R.id.rqf).setOnClickListener(this);
        view.findViewById(R.id.ppcx).setOnClickListener(this);
    }

    /**
     * When the fragment becomes visible again, rereads the current community and calls initData.
     * initData sends a request only if the community id differs from the last one loaded, so
     * returning to an unchanged community costs no network call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mCommunitDao != null) {
                try {
                    List<Community> calls = mCommunitDao.queryAll();
                    if (calls != null && calls.size() > 0) {
                        Community community = calls.get(0);
                        mIs_real = community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
    }

    /**
     * Stops the notice ticks so the Handler no longer writes to views being torn down. It also
     * clears the shared community id so that the next onCreateView requests the intro again.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeMessages(-1000);
        ShareConfig.mCityid = "";
        super.onDestroyView();
    }

    /**
     * Sends the property intro request for the current community. It needs a network connection
     * and at least one stored community; otherwise it shows a toast. The request carries the API
     * routing set by Encrypt.setMap plus the stored member id and session key, each defaulting to
     * an empty string.
     */
    private void initData() {
        if (Futil.isNetworkConnected()) {
            List<Community> communities = null;
            try {
                communities = mCommunitDao.queryAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (communities != null && communities.size() > 0) {
                Community community = communities.get(0);
                HashMap<String, String> maps = new HashMap<>();
                Encrypt.setMap(maps, "ml_api", "property", "intro");
                maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
                maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
                String community_id = community.getCommunity_id();
                // Guards on the static last-loaded id. With community "12" already loaded, another
                // call for "12" sends nothing and shows no dialog. Switching to "15" records "15"
                // before the request goes out, so an immediate repeat call does not send it twice.
                if (!ShareConfig.mCityid.equals(community_id)) {
                    maps.put("community_id", community_id);
                    ShareConfig.mCityid = community_id;
                    maps.put("property_id", community.getProperty_id());
                    maps.put("city_id", community.getCity_id());
                    LogG.V(maps.toString());
                    // The reply is posted to mHandler with code -242, where the header and the
                    // notice rotation are filled.
                    Futil.xutils("https://api.community-service.example/", maps, mHandler, -242);
                    mMyDialog.show();
                }
            } else {
                ToastUtil.show("未添加小区");
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initView(View view) {
        RelativeLayout viewById = (RelativeLayout) view.findViewById(io.rong.imkit.R.id.title);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        // Pads the title bar by the status bar height so the title content sits below the status
        // bar.
        viewById.setPadding(0, statusBarHeight, 0, 0);
        mTitle_tv = (TextView) view.findViewById(R.id.title_tv);
        mPhone = (TextView) view.findViewById(R.id.tv_Business_Hours);
        mName = (TextView) view.findViewById(R.id.tv_property_name);
        mPeople = (TextView) view.findViewById(R.id.tv_address);
        mLogo = (ImageView) view.findViewById(R.id.img_logo);
        // Outline clipping exists from API 21 onward; below that the logo keeps square corners.
        // The corner radius is 10 dp converted to pixels for the current screen.
        if (Build.VERSION.SDK_INT >= 21) {
            mLogo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10.0F));
                    }
                }
            });
            mLogo.setClipToOutline(true);
        }
        mAutoTextView = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_notice_content);
        mAutoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While mLenght is -1, no notices are loaded and the tap is ignored. Otherwise the
                // same modulo index as the rotation picks the title currently shown, and its
                // article id goes to the detail screen.
                if (mLenght >= 0) {
                    property_fullBean.ReturnDataBean.RollNoticeBean rollNoticeBean = mRoll_notice.get(mLenght % mRoll_notice.size());
                    Intent intent2 = new Intent(context, NoticeDetailActivity.class);
                    intent2.putExtra("article_id", rollNoticeBean.getArticle_id());
                    startActivity(intent2);
                }
            }
        });
    }

    /**
     * Routes tile taps and does nothing until mIs_real is loaded. Most tiles open their screen
     * only for "Y" and otherwise show the verification prompt; the news, community-list and invite
     * tiles and the two placeholder tiles skip the flag check.
     */
    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(mIs_real)) {
            switch (view.getId()) {
                case R.id.fktx:
                    if (mIs_real.equals("Y")) {
                        context.startActivity(new Intent(context, VisitorPasses.class));
                    } else {
                        initselectvillage();
                    }
                    break;
                case R.id.mjys:
                    if (mIs_real.equals("Y")) {
                        Intent intent4 = new Intent(context, YaoShiLieBiaoActivity.class);
                        intent4.putExtra("tag", "N");
                        startActivity(intent4);
                    } else {
                        initselectvillage();
                    }
                    break;
                case R.id.xqxw:
                    try {
                        // Passes the first stored community's id and property id. If the query
                        // throws, a toast asks the user to choose a valid community instead.
                        startActivity(new Intent(context, ShequxinwenActivity.class)
                                .putExtra("community_id", mCommunitDao.getCalls().get(0).getCommunity_id()).putExtra("property_id",
                                        mCommunitDao.getCalls().get(0).getProperty_id()));
                    } catch (SQLException e) {
                        ToastUtil.show("未选择有效小区");
                    }
                    break;
                case R.id.mjjc:
                    ToastUtil.show("稍后发布");
                    break;
                case R.id.bsbx:
                    if (mIs_real.equals("Y")) {
                        context.startActivity(new Intent(context, RepairsActivity.class));
                    } else {
                        initselectvillage();
                    }
                    break;
                case R.id.appxz:
                    ToastUtil.show("稍后发布");
                    break;
                // Starts the share request; the sheet appears only after a successful -243 reply.
                case R.id.yqjr:
                    getShareData();
                    break;
                case R.id.wdfw:
                    try {
                        if (mCommunitDao.queryAll().size() > 0) {
                            // Request code 100 is matched in onActivityResult, which reloads the
                            // community when the list screen returns.
                            startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1"), 100);

                        } else {
                            ToastUtil.show("暂未添加小区");
                        }
                    } catch (SQLException e) {
                        ToastUtil.show("小区数据异常,请重启App");
                    }
                    break;
                case R.id.jzbj:
                    if (mIs_real.equals("Y")) {
                        startActivity(new Intent(context, JiazhengfuwuActivity.class));
                    } else {
                        initselectvillage();
                    }
                    break;
                case R.id.jdwx:
                    if (mIs_real.equals("Y")) {
                        startActivity(new Intent(context, WeixiufuwuActivity.class));
                    } else {
                        initselectvillage();
                    }
                    break;
                // Also passes the first community's id to the next screen; a query failure is only
                // logged and nothing opens.
                case R.id.fjkd:
                    if (mIs_real.equals("Y")) {
                        try {
                            startActivity(new Intent(context, KuaidiActivity.class)
                                    .putExtra("community_id", mCommunitDao.getCalls().get(0).getCommunity_id()));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        initselectvillage();
                    }
                    break;
                case R.id.ywxh:
                    if (mIs_real.equals("Y")) {
                        startActivity(new Intent(context, BianMinFuWu1Activity.class));
                    } else {
                        initselectvillage();
                    }
                    break;


                // These four tiles react only when the flag is not "Y", and then they show the
                // verification prompt.
                case R.id.wyf:
                    if (!mIs_real.equals("Y")) {
                        initselectvillage();
                    }
                    break;
                case R.id.sf:
                    if (!mIs_real.equals("Y")) {
                        initselectvillage();
                    }
                    break;
                case R.id.rqf:
                    if (!mIs_real.equals("Y")) {
                        initselectvillage();
                    }
                    break;
                case R.id.ppcx:
                    if (!mIs_real.equals("Y")) {
                        initselectvillage();
                    }
                    break;
            }
        }
    }

    /**
     * Requests invite-share content for the current community, adding city and community ids
     * through Futil. The reply reaches mHandler as code -243, which builds the share sheet;
     * without a network connection only a toast appears.
     */
    public void getShareData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "share", "share_reg");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            maps.toString();
            Futil.xutils("https://api.community-service.example/", maps, mHandler, -243);
            mMyDialog.show();
        } else {
            ToastUtil.show("请检查网络连接");
        }
    }

    /**
     * Handles the return from the community list opened with request code 100, for any result
     * code. It rereads the first community and calls initData, which fetches again only if the
     * community id changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (mCommunitDao != null) {
                try {
                    List<Community> calls = mCommunitDao.queryAll();
                    if (calls != null && calls.size() > 0) {
                        Community community = calls.get(0);
                        mIs_real = community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a dialog saying the feature needs real-name verification, with a dismiss button and a
     * go-verify button. It does nothing if context is null, and the dialog closes on back or
     * outside tap.
     */
    private void initselectvillage() {
        if (context != null) {
            final Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
            Adialogexit.setCanceledOnTouchOutside(true);
            Adialogexit.setCancelable(true);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
            view.setBackgroundColor(0x99999999);
            Adialogexit.setContentView(view);
            WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
            TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
            TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
            tv_exit.setText("朕知道了");
            tv_queding.setText("去认证");
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Adialogexit.dismiss();
                }
            });
            tv_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button prepares verification only when the stored is_true_name
                    // flag is "N", which is also the default when the flag is unset; otherwise it
                    // just closes the dialog.
                    if (SharedPreUtils.getString("is_true_name", "N", context).equals("N")) {
                        List<Community> userinfo = null;
                        try {
                            // A query failure leaves userinfo null, so the block below is skipped
                            // and the dialog simply closes.
                            userinfo = mCommunitDao.getCalls();
                        } catch (SQLException e) {
                        }
                        if (userinfo != null && userinfo.size() > 0) {
                            Community userinfo1 = userinfo.get(0);
                            // Writes the first community's city and community names, ids,
                            // mycommunity id and verify type into preferences, several of them
                            // under two keys each, and sets isBack to "y" before opening
                            // IdChangeActivity.
                            SharedPreUtils.putString("isBack", "y", context);
                            SharedPreUtils.putString("citys", userinfo1.getCity_name(), context);
                            SharedPreUtils.putString("homes", userinfo1.getCommunity_name(), context);
                            SharedPreUtils.putString("city_ids", userinfo1.getCity_id(), context);
                            SharedPreUtils.putString("city_id", userinfo1.getCity_id(), context);
                            SharedPreUtils.putString("home_ids", userinfo1.getCommunity_id(), context);
                            SharedPreUtils.putString("Village_id", userinfo1.getCommunity_id(), context);
                            SharedPreUtils.putString("mycommunity_ids", userinfo1.getMycommunity_id(), context);
                            SharedPreUtils.putString("verify_type", userinfo1.getVerify_type(), context);
                            SharedPreUtils.putString("cityNmamw", userinfo1.getCity_name(), context);
                            SharedPreUtils.putString("VillageName", userinfo1.getCommunity_name(), context);
                            String room_id = userinfo1.getRoom_id();
                            context.startActivity(new Intent(context, IdChangeActivity.class));
                        }
                    }
                    // The dialog closes on every confirm tap, whether or not the verification
                    // screen was opened.
                    Adialogexit.dismiss();
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.tv_villagename);
            textView.setText("只有通过实名认证才能使用此功能");

            // Casts the context to Activity; this holds only while the fragment is attached to an
            // activity host.
            WindowManager windowManager = ((Activity) context).getWindowManager();
            windowManager.getDefaultDisplay();
            // The dialog window is sized to wrap its content, and the attributes are written back
            // before show.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Adialogexit.getWindow().setAttributes(params);
            Adialogexit.show();
        }
    }
}
