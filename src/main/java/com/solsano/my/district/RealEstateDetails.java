/*
 * Shows one house listing (image pager, price, attributes, description, contact) and offers
 * favouriting, calling and, for the poster, editing or deleting it. The listing comes either as a
 * parcelable intent extra or from a request by house id whose reply reaches the shared `handler`
 * as -174. Favourite and delete first call `getSave_Token(handler)`; the handler's -10000 branch
 * takes the token and uses `flag` to send the favourite request (reply -135) or the delete request
 * (reply -136). All paths read and write the single `data` field, and the inherited `dialog`
 * progress indicator is shown when a request starts and dismissed in the reply branches or on a
 * missing network.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.adapter.HouseImageViewPagerAdapter;
import com.solsano.bean.bean.HouseAllFragmentBean.ReturnDataBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.HomeLeaseModifybuActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every registered view, so `onClick` dispatches on the view id.
 */
public class RealEstateDetails extends BaseActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private ImageView back;//返回
    private TextView tvVillageName;//小区名
    private TextView tvMoney;//房子钱
    private ImageView ivHand;//头像
    private TextView tvUnit;//万元等
    private RelativeLayout selectCummon;
    private TextView tvOtherSecondHouse;
    private LinearLayout llLineCommunicate;
    private TextView tvPersonName;//联系人
    private TextView tvPhone;//电话

    private TextView tvOneLeft;//第1行左
    private TextView tvOneRight;//第1行右
    private TextView tvSecondLeft;//第2行左
    private TextView tvSecondRight;//第2行右
    private TextView tvThreeLeft;//第3行左
    private TextView tvThreeRight;//第3行右
    private TextView tvFourLeft;//第4行左
    private TextView tvFourRight;//第4行右
    private TextView tvOne;//第1段
    private TextView tvSecond;//第2段
    private RelativeLayout rrTvThreeRoot;//点收起
    private TextView tvThree;//收起
    private LinearLayout llFourRoot;
    private RelativeLayout rrCollection;//收藏
    private ImageView ivCollection;
    private RelativeLayout rrHousingResources;//房源资料
    private ImageView ivCollection1;
    private RelativeLayout rrMap;//地图
    private ImageView ivCollection2;
    private RelativeLayout rrTelephoneConsultation;//电话咨询
    private ImageView ivCollection3;
    private RelativeLayout rrBookingRoom;//预约看房
    private LinearLayout llThreeRoot;//第3行布局
    private TextView tvPositTime;//发布时间
    private LinearLayout llLineRoot;//第4行布局
    private TextView tvVillageName2;
    private ImageView ivThree;
    private HouseImageViewPagerAdapter viewPagerAdapter;
    private Activity context;
    /**
     * The listing on screen; set from the intent or replaced in the -174 branch. It must be
     * non-null before the favourite, call, expand or delete actions run, since each dereferences
     * it.
     */
    private ReturnDataBean data;
    private TextView tvCollection;
    private TextView ivEdit;
    private Dialog selectDialog;
    /**
     * Written just before a token request: false for favourite, true for delete. The -10000 branch
     * reads it to choose which request uses the token.
     */
    private boolean flag;//true 删除
    private DialogPermission dialogPermission;
    /**
     * Read from the "house_id" extra; used only when no parcelable "data" extra was passed.
     */
    private String mHouse_id;
    /**
     * Created only in `getData` when the listing must be fetched, which is the only path that
     * leads to the -174 branch that parses with it.
     */
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);
        context = this;
        initView();
        initListener();
        getData();
    }

    /**
     * All network replies arrive here with `msg.obj` as a JSONObject; `msg.what` tells which
     * request it answers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply: state "1" carries `return_data.save_token`, which is passed on to the
            // pending favourite or delete request.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        String save_token = jsonObject.getJSONObject("return_data").getString("save_token");
                        // Example: tapping delete sets `flag` true, so the token goes to
                        // `xUtilsDelete`; tapping favourite sets it false, so it goes to
                        // `xUtils(String)`.
                        if (flag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtils(save_token);
                        }
                    } else {
                        // Any state other than "1" ends the action and shows the server message.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, jsonObject.optString("return_data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {//收藏
                JSONObject jsonObject = (JSONObject) msg.obj;

                // Dismissed before parsing so the progress indicator closes even if the JSON lacks
                // "state" and a JSONException is thrown.
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {//成功
                        ToastUtil.show(jsonObject.getString("return_data"));
                        // Toggles the local favourite state without refetching: "Y" becomes "N"
                        // with the empty icon and label "收藏", anything else becomes "Y" with the
                        // filled icon and "已收藏".
                        if (data.getIs_fav().equals("Y")) {
                            ivCollection.setImageResource(R.drawable.icon_n_902x);
                            data.setIs_fav("N");
                            tvCollection.setText("收藏");
                        } else {
                            ivCollection.setImageResource(R.drawable.lly_45);
                            data.setIs_fav("Y");
                            tvCollection.setText("已收藏");
                        }
                    } else if (jsonObject.getString("state").equals("4")) {//返回token
                        // State "4" requests a new token; `flag` is untouched, so the same
                        // favourite action is retried with it.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -136) {//删除
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                // Closes the edit/delete sheet, which stays open while the delete request is in
                // flight.
                if (selectDialog != null) selectDialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {//成功
                        ToastUtil.show(jsonObject.getString("return_data"));
                        // Announces the deletion to receivers registered for this action that hold
                        // the named permission, then closes the screen because the listing no
                        // longer exists.
                        Intent intent = new Intent("com.solsano.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
                        finish();
                    } else if (jsonObject.getString("state").equals("4")) {//返回token
                        // As with favourites, state "4" fetches a new token and `flag` still being
                        // true repeats the delete.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -174) {//单个房源
                dialog.dismiss();
                // Replaced with an empty bean first; if state is not "1", `initData` is skipped
                // and the views keep their layout defaults.
                data = new ReturnDataBean();
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        data = mGson.fromJson(return_data.toString(), ReturnDataBean.class);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills every view from `data`. It expects `type`, `info` and `is_fav` to be non-null, since
     * each is compared or measured directly.
     */
    private void initData() {
        //轮播图片
        List<ReturnDataBean.ImagesJsonBean> images_json = data.getImages_json();
        viewPagerAdapter = new HouseImageViewPagerAdapter(images_json, this);
        viewpager.setAdapter(viewPagerAdapter);
        // Example: community "A" with housing type "3室" shows "A • 3室"; an empty type shows just
        // "A". Sale types below overwrite this with a dash separator.
        if (TextUtils.isEmpty(data.getHousing_type())) {
            tvVillageName.setText(data.getCommunity_name());
        } else {
            tvVillageName.setText(data.getCommunity_name() + " • " + data.getHousing_type());
        }
        // Types "S" and "B" get the sale layout: price in 万元 plus area, unit price, layout,
        // building type, floor and age. Any other type hides the title, the third attribute row,
        // the other-houses link and the fourth row.
        if (data.getType().equals("S") || data.getType().equals("B")) {
            tvMoney.setText(data.getPrice());
            tvUnit.setText("万元");
            tvVillageName.setText(data.getCommunity_name() + " — " + data.getHousing_type());
            tvOneLeft.setText("面积：" + data.getArea() + " m²");
            tvOneRight.setText("单价：" + data.getUnit_price() + "元 / 平米");
            tvSecondLeft.setText("户型：" + data.getHousing_type());
            tvSecondRight.setText("类型：" + data.getBuilding_type());
            tvThreeLeft.setText("楼层：" + data.getFloor());//房屋所在楼层
            tvThreeRight.setText("年代：" + data.getBuilding_age());//年代数直接写年代
        } else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());
            llThreeRoot.setVisibility(View.GONE);//3横排
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);//4横排都隐藏
        }
        tvVillageName2.setText(data.getCommunity_name());
        tvPositTime.setText(data.getPost_time());
        ivHand.setTag(data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand, data.getAvatar(), this);
        String nick_name = data.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            tvPersonName.setText(nick_name);
        } else tvPersonName.setText("管理员发布");
        tvPhone.setText(data.getContact_tel());
        // Descriptions over 50 characters are cut to the first 47 plus "...", e.g. 80 characters
        // shows 50; only then is the expand row shown, which keeps the same substring in `onClick`
        // within bounds.
        if (data.getInfo().length() > 50) {
            tvOne.setText(data.getInfo().substring(0, 47) + "...");
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        } else {
            tvOne.setText(data.getInfo());
            rrTvThreeRoot.setVisibility(View.GONE);//tv3
        }
        //获取用户的收藏状态
        if (data.getIs_fav().equals("Y")) {
            ivCollection.setImageResource(R.drawable.lly_45);
            tvCollection.setText("已收藏");
        }
        // 只有发布者本人可以编辑
        if (nick_name == null || !nick_name.equals(SharedPreUtils.getString("nick_name", this)))
            ivEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * Each cast must match the view type declared in the layout, or a ClassCastException is thrown
     * at startup.
     */
    private void initView() {
        //视图id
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


        tvOneLeft = (TextView) findViewById(R.id.tv_one_left);
        tvOneRight = (TextView) findViewById(R.id.tv_one_right);
        tvSecondLeft = (TextView) findViewById(R.id.tv_second_left);
        tvSecondRight = (TextView) findViewById(R.id.tv_second_right);
        tvThreeLeft = (TextView) findViewById(R.id.tv_three_left);
        tvThreeRight = (TextView) findViewById(R.id.tv_three_right);
        tvFourLeft = (TextView) findViewById(R.id.tv_four_left);
        tvFourRight = (TextView) findViewById(R.id.tv_four_right);
        tvOne = (TextView) findViewById(R.id.tv_one);//第一段
        tvSecond = (TextView) findViewById(R.id.tv_second);//第二段
        rrTvThreeRoot = (RelativeLayout) findViewById(R.id.rr_tv_three_root);
        tvThree = (TextView) findViewById(R.id.tv_three);//第三段点击
        llFourRoot = (LinearLayout) findViewById(R.id.ll_four_root);//第四段布局root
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
    }

    /**
     * Housing-resources and map rows get no listener here, so taps on them do nothing in this
     * class.
     */
    private void initListener() {
        back.setOnClickListener(this);
        llLineCommunicate.setOnClickListener(this);//沟通
        rrTvThreeRoot.setOnClickListener(this);//点击三
        rrCollection.setOnClickListener(this);//收藏
        rrTelephoneConsultation.setOnClickListener(this);//电话咨询
        rrBookingRoom.setOnClickListener(this);//预约看房
        tvOtherSecondHouse.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_edit://编辑
                showDialog();
                break;
            // Only closes this screen, returning to whatever launched it.
            case R.id.tv_other_second_house://其他房子

                finish();
                break;
            // No chat is available; a fixed "offline" message is shown.
            case R.id.ll_line_Communicate://沟通
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            // Compares the current label: "查看全部" expands to the full description and switches to
            // "收起"; anything else collapses back to the 47-character cut.
            case R.id.rr_tv_three_root:
                if (tvThree.getText().equals("查看全部")) {
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                } else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0, 47) + "...");
                }
                break;
            case R.id.rr_Collection://收藏
                // Marks the pending action as favourite before the token request, whose reply
                // reads `flag`.
                flag = false;
                getSave_Token(handler);//回调自己
                dialog.show();

                break;
            case R.id.rr_Telephone_consultation://电话咨询
                // ACTION_CALL dials immediately and needs CALL_PHONE. Without it, the permission
                // dialog is created once, reused on later taps, and the method returns without
                // calling.
                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }
                startActivity(intent);
                break;
            case R.id.rr_Booking_room://预约看房
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
        }
    }

    /**
     * Sends the favourite toggle for the current listing with the user id, session key and the
     * fresh token; the reply arrives as -135. Without network it closes the progress dialog shown
     * by the tap.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_fav");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.app.example/", maps, handler, -135);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Builds a full-width bottom sheet. The Dialog object is reused, but `setContentView` runs
     * each time, so text and listeners are set again on the new views.
     */
    private void showDialog() {
        if (selectDialog == null) selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem4)).setVisibility(View.GONE);
        //修改
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("修改");
        (selectDialog.findViewById(R.id.tv_nei_bottem1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // Passes the listing to the edit screen and closes this one, so returning never
                // shows the pre-edit data.
                startActivity(new Intent(context, HomeLeaseModifybuActivity.class).
                        putExtra("data", data).putExtra("tag", android.R.attr.tag));//修改
                finish();
            }
        });
        //删除
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("删除");
        (selectDialog.findViewById(R.id.tv_nei_bottem2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the pending action as delete; the sheet stays open until the -136 reply
                // dismisses it.
                flag = true;
                getSave_Token(handler);//回调自己
                dialog.show();
            }
        });
        //取消
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * Same parameters as the favourite request but for the delete endpoint; the reply arrives as
     * -136.
     */
    public void xUtilsDelete(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_del");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.app.example/", maps, handler, -136);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }

    }

    /**
     * Fetches a single listing by `mHouse_id`; the reply arrives as -174. It never dismisses
     * `dialog` because `getData` only shows it when the network is connected.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
            maps.put("house_id", mHouse_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.app.example/", maps, handler, -174);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * A parcelable "data" extra takes precedence and is shown at once; otherwise the listing is
     * fetched by id. With neither, nothing loads and `data` stays null.
     */
    public void getData() {
        Intent intent = getIntent();
        data = intent.getParcelableExtra("data");
        mHouse_id = intent.getStringExtra("house_id");
        if (data != null) {
            initData();
        } else {
            mGson = new Gson();
            if (!TextUtils.isEmpty(mHouse_id)) {
                xUtils();
                // Shown after the request starts and only when connected, matching `xUtils()`,
                // whose no-network branch just shows a toast.
                if (Futil.isNetworkConnected()) {
                    dialog.show();
                }
            }
        }
    }


}
