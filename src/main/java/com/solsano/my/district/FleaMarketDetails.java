/*
 * Shows the detail page of a flea market listing and lets the viewer favorite it, call the seller,
 * or edit or delete their own listing. The listing comes either ready-made in the launching intent
 * or from a server request by id, and initData then fills the views from it. Every server reply
 * arrives on the one handler, keyed by message code: -176 for the fetched listing, -135 for a
 * favorite toggle, -136 for a deletion, and -10000 for a save token. Favoriting and deleting both
 * first ask for a save token, and the flag field tells the token reply which of the two requests
 * to send next. The data field is shared by the handler, the click handlers and the bottom menu,
 * so it must be non-null before any of them use it.
 */
package com.solsano.my.district;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.HouseImageViewPagerAdapter;
import com.solsano.bean.bean.FleaMarketBean;
import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells the wired views apart by id.
 */
public class FleaMarketDetails extends BaseActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private TextView tvVillageName;
    private TextView tvMoney;
    private TextView tvOtherSecondHouse;
    private RelativeLayout selectCummon;
    private ImageView ivHand;
    private LinearLayout llLineCommunicate; //linear  联系人名字的根
    private TextView tvPersonName;  //联系人
    private TextView tvPhone;       //联系人的电话
    private TextView tvOne;         //简介
    private RelativeLayout rrTvThreeRoot; //查看全部的根
    private TextView tvThree;       //查看全部
    private LinearLayout llFourRoot;  //四个图标包含的根
    private RelativeLayout rrCollection;  //收藏的根
    private ImageView ivCollection; //收藏
    private RelativeLayout rrHousingResources; //房源的根
    private ImageView ivCollection1;//房源
    private RelativeLayout rrMap;       //地图的根
    private ImageView ivCollection2;    //地图
    private RelativeLayout rrTelephoneConsultation;  //电话咨询的根
    private ImageView ivCollection3;    //电话咨询
    private RelativeLayout rrBookingRoom;  //预约看房的根
    private LinearLayout llThreeRoot; //不要的根
    private TextView tvPositTime;  //时间
    private LinearLayout llLineRoot; //分割线的根
    private TextView tvVillageName2;  //小区名字
    private ImageView ivThree;    //3角形
    private TextView tvUnit;       //单位
    private TextView ivEdit;
    private ImageView back;
    private TextView tvCollection;
    private TextView tvTitle;
    private TextView tvBooking;

    private Activity context;
    private HouseImageViewPagerAdapter viewPagerAdapter;

    private Dialog selectDialog;
    /**
     * Layout variant passed in the intent as "tag", or -1 when the intent has none; initData
     * compares it with 2.
     */
    private int tag;
    /**
     * The listing on screen. It is set in getData or by the -176 reply, and its is_fav value is
     * flipped locally after a successful favorite toggle.
     */
    private FleaMarketBean.ReturnDataBean data;
    /**
     * Listing id from the intent, used only when no listing object was passed in.
     */
    private String mFmarket_id;
    /**
     * Created only on the fetch-by-id path, before the request goes out, so it exists when the
     * -176 reply is parsed.
     */
    private Gson mGson;

    /**
     * Runs on the main thread, so each branch can touch views directly; msg.obj is always read as
     * the server's JSONObject reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;

                try {
                    // A save token arrived; the flag set by the click that asked for it decides
                    // whether to delete or to favorite.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if (flag) {//删除
                            xUtilsDelete(save_token);
                        } else {//收藏
                            xUtils(save_token);
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show(object.getString("return_data"));
                        // Success toggles the local state instead of reloading, for example "Y"
                        // becomes "N" with the unfavorited icon and text.
                        if (data.getIs_fav().equals("Y")) {
                            ivCollection.setImageResource(R.drawable.icon_n_902x);//取消收藏
                            data.setIs_fav("N");
                            tvCollection.setText("收藏");
                        } else {
                            ivCollection.setImageResource(R.drawable.lly_45);//收藏
                            data.setIs_fav("Y");
                            tvCollection.setText("已收藏");
                        }
                    } else if (object.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -136) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                // The bottom menu may never have been built if no deletion was started from it,
                // hence the null check.
                if (selectDialog != null) selectDialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show(object.getString("return_data"));
                        // Tells the receivers registered for this action, and holding the given
                        // permission, that a listing was deleted, then closes this page because
                        // its listing no longer exists.
                        Intent intent = new Intent("com.solsano.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
                        finish();
                    } else if (object.getString("state").equals("4")) {
                        // As with favoriting, state "4" gets a new token, and the still-true flag
                        // makes the delete request be sent again.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -176) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        data = mGson.fromJson(return_data.toString(), FleaMarketBean.ReturnDataBean.class);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound and listeners set before getData, because getData can call initData
        // at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);// 查看详情
        context = this;

        initView();
        initListener();

        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        this.tag = intent.getIntExtra("tag", -1);
        // A listing passed as a Parcelable takes precedence, and the network is used only when it
        // is absent and an id is present.
        this.data = intent.getParcelableExtra("data");
        this.mFmarket_id = intent.getStringExtra("fmarket_id");
        if (this.data != null) {
            initData();
        } else if (!TextUtils.isEmpty(this.mFmarket_id)) {
            this.mGson = new Gson();
            xUtils();
        }
    }

    /**
     * The empty-argument overload loads one listing by mFmarket_id; the reply comes back as
     * message -176.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            // Encrypt.setMap fills maps with the request fields for the market_info call; the user
            // and session values come from shared preferences, defaulting to an empty string.
            Encrypt.setMap(maps, "ml_api", "market", "market_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("fmarket_id", mFmarket_id);
            Futil.xutils("https://api.service.example/", maps, handler, -176);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requires data to be non-null and the views bound; it is called from getData and from the
     * -176 reply.
     */
    private void initData() {
        tvTitle.setText("跳蚤市场详情");
        tvBooking.setText("预约看宝");
        // Copies each image entry into the bean type the pager adapter takes, keeping only the
        // icon and file fields.
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = new ArrayList<>();
        List<FleaMarketBean.ReturnDataBean.ImagesJsonBean> images_json1 = this.data.getImages_json();
        for (FleaMarketBean.ReturnDataBean.ImagesJsonBean iem : images_json1) {
            HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean bean = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
            bean.setFile_ico(iem.getFile_ico());
            bean.setFile(iem.getFile());
            images_json.add(bean);
        }
        viewPagerAdapter = new HouseImageViewPagerAdapter(images_json, this);
        viewpager.setAdapter(viewPagerAdapter);
        tvVillageName.setText(this.data.getCommunity_name());//小区名称
        // Both branches hide the same views and set the price, so the page looks the same whatever
        // tag is.
        if (this.tag == 2) {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(this.data.getPrice());
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        } else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(this.data.getPrice());
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        }
        tvVillageName2.setText(this.data.getCommunity_name());//小区名称
        tvPositTime.setText(this.data.getPost_time());//上传时间
        // The avatar URL is stored as the view tag before loading, matching what is passed to
        // ImageLoader.
        ivHand.setTag(this.data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand, data.getAvatar(), this);
        String nick_name = data.getNick_name();
        // A listing without a nickname is shown as posted by the administrator.
        if (!TextUtils.isEmpty(nick_name)) {
            tvPersonName.setText(nick_name);
        } else {
            tvPersonName.setText("管理员发布");
        }
        tvPhone.setText(data.getContact_tel());
        tvUnit.setText("元");

        // Long descriptions are cut to fit. For a 60-character text, the first 47 characters plus
        // "..." give 50 shown characters, and the "view all" row appears. A text of exactly 50
        // characters is shown whole with the row hidden.
        if (data.getInfo().length() > 50) {
            tvOne.setText(data.getInfo().substring(0, 47) + "...");  //简介
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        } else {
            tvOne.setText(this.data.getInfo());  //简介
            rrTvThreeRoot.setVisibility(View.GONE);
        }
        // The unfavorited icon and text are left as the layout defines them, so only the "Y" case
        // needs setting.
        if (data.getIs_fav().equals("Y")) {
            ivCollection.setImageResource(R.drawable.lly_45);//收藏
            tvCollection.setText("已收藏");
        }
        // Only the owner's listing keeps the edit button visible, which is the only way into the
        // edit and delete menu.
        if (!this.data.getIs_me().equals("Y")) {
            ivEdit.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvVillageName = (TextView) findViewById(R.id.tv_villageName);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOtherSecondHouse = (TextView) findViewById(R.id.tv_other_second_house);
        selectCummon = (RelativeLayout) findViewById(R.id.select_cummon);
        ivHand = (ImageView) findViewById(R.id.iv_hand);
        llLineCommunicate = (LinearLayout) findViewById(R.id.ll_line_Communicate);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvOne = (TextView) findViewById(R.id.tv_one);
        rrTvThreeRoot = (RelativeLayout) findViewById(R.id.rr_tv_three_root);
        tvThree = (TextView) findViewById(R.id.tv_three);
        llFourRoot = (LinearLayout) findViewById(R.id.ll_four_root);
        rrCollection = (RelativeLayout) findViewById(R.id.rr_Collection);
        ivCollection = (ImageView) findViewById(R.id.iv_Collection);
        rrHousingResources = (RelativeLayout) findViewById(R.id.rr_Housing_resources);
        ivCollection1 = (ImageView) findViewById(R.id.iv_Collection1);
        rrMap = (RelativeLayout) findViewById(R.id.rr_map);
        ivCollection2 = (ImageView) findViewById(R.id.iv_Collection2);
        rrTelephoneConsultation = (RelativeLayout) findViewById(R.id.rr_Telephone_consultation);
        ivCollection3 = (ImageView) findViewById(R.id.iv_Collection3);
        rrBookingRoom = (RelativeLayout) findViewById(R.id.rr_Booking_room);
        llThreeRoot = (LinearLayout) findViewById(R.id.ll_three_root);
        tvPositTime = (TextView) findViewById(R.id.tv_posit_Time);
        llLineRoot = (LinearLayout) findViewById(R.id.ll_line_root);
        tvVillageName2 = (TextView) findViewById(R.id.tv_villageName2);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        ivEdit = (TextView) findViewById(R.id.iv_edit);
        tvCollection = (TextView) findViewById(R.id.tv_Collection);
        // The title view id comes from the io.rong.imkit R class, not from the app's own R.
        tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tvBooking = (TextView) findViewById(R.id.tv_Booking);
    }

    /**
     * Only these views react to clicks; the housing and map rows get no listener.
     */
    private void initListener() {
        back.setOnClickListener(this);
        llLineCommunicate.setOnClickListener(this);
        rrTvThreeRoot.setOnClickListener(this);
        rrCollection.setOnClickListener(this);// 收藏
        rrTelephoneConsultation.setOnClickListener(this);
        rrBookingRoom.setOnClickListener(this);
        tvOtherSecondHouse.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    /**
     * True when the pending save token is meant for deletion, false for favoriting; it is read by
     * the -10000 handler branch.
     */
    private boolean flag;
    /**
     * Made once and reused, so repeated taps without the call permission show the same dialog.
     */
    private DialogPermission dialogPermission;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_other_second_house:
                finish();
                break;
            case R.id.ll_line_Communicate:
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            case R.id.rr_tv_three_root:
                // Toggles between the full description and the shortened 47-character version,
                // keyed on the current label text.
                if (tvThree.getText().equals("查看全部")) {
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                } else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0, 47) + "...");
                }
                break;
            // Favoriting starts with a token request; the reply then calls xUtils(save_token),
            // which sends the toggle.
            case R.id.rr_Collection:// 收藏
                flag = false;
                getSave_Token(handler);
                // The progress dialog stays up until a reply branch or the no-network path
                // dismisses it.
                dialog.show();
                break;
            case R.id.rr_Telephone_consultation:
                // Builds a direct-dial intent for the seller's number, which needs the CALL_PHONE
                // permission at runtime.
                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // Without the permission, a prompt offering to enable it is shown and the call is
                // not placed; return skips startActivity.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }
                startActivity(intent);
                break;
            case R.id.rr_Booking_room:
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
            case R.id.iv_edit:
                showDialog();
                break;
        }
    }

    /**
     * Sends the favorite toggle for the current listing with a fresh save token; the reply comes
     * back as message -135.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_fav");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // The id comes from data, not mFmarket_id, so this also works for listings passed in
            // the intent.
            maps.put("fmarket_id", this.data.getFmarket_id());
            LogG.V(maps.toString());
            Futil.xutils("https://api.service.example/", maps, handler, -135);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * 弹出修改、删除菜单
     */
    private void showDialog() {
        // The menu dialog is built once and kept, but its content and listeners are set again on
        // every call.
        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        // The shared menu layout has four rows; the fourth is hidden and the first two are
        // relabelled edit and delete.
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM); //可设置dialog的位置
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem4)).setVisibility(View.GONE);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("修改");
        // Editing hands the current listing to the modify screen and closes this page.
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {//修改
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                startActivity(new Intent(context, FleaMarketModifybuActivity.class)
                        .putExtra("data", data));
                finish();
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("删除");
        // Deleting follows the same token flow as favoriting but with the flag set to true, so the
        // token reply calls xUtilsDelete.
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View view) {
                flag = true;
                getSave_Token(handler);
                dialog.show();
            }
        });
        // The third row only closes the menu.
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * Sends the delete request for the current listing with a fresh save token; on success the
     * -136 branch broadcasts the deletion and finishes.
     */
    public void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "market", "market_del");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("fmarket_id", this.data.getFmarket_id());
            Futil.xutils("https://api.service.example/", maps, handler, -136);
        } else {
            // Without a network the progress dialog opened by the delete tap is closed here, since
            // no reply will come.
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }
}
