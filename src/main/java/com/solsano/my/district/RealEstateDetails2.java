/*
 * Shows the details of one housing listing and lets the viewer favorite it, phone the contact, or
 * edit or delete it. getData takes a listing bean passed in the Intent. If there is none, it
 * fetches the listing by house id, and the handler parses the reply into data and calls initData.
 * Favoriting and deleting both first call getSave_Token. The handler receives that reply as what
 * -10000, and flag decides whether the token goes to the favorite request (-135) or the delete
 * request (-136). The fields data and flag and the inherited dialog are shared between the click
 * handlers, the dialog listeners and the handler.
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
import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.HomeLeaseModifybuActivity2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one listing. It handles its own clicks through onClick, and every network
 * reply comes back through the handler field, told apart by msg.what.
 */
public class RealEstateDetails2 extends BaseActivity implements View.OnClickListener {
    private ImageView              back;
    private ViewPager              viewpager;
    private TextView               tvVillageName;
    private TextView               tvMoney;
    private TextView               tvOtherSecondHouse;
    private RelativeLayout         selectCummon;
    private ImageView              ivHand;
    private LinearLayout           llLineCommunicate;
    private TextView               tvPersonName;
    private TextView               tvPhone;
    private TextView               tvOneLeft;
    private TextView               tvOneRight;
    private TextView               tvSecondLeft;
    private TextView               tvSecondRight;
    private TextView               tvThreeLeft;
    private TextView               tvThreeRight;
    private TextView               tvFourLeft;
    private TextView               tvFourRight;
    private TextView               tvOne;
    private TextView               tvSecond;
    private RelativeLayout         rrTvThreeRoot;
    private TextView               tvThree;
    private LinearLayout           llFourRoot;
    private RelativeLayout         rrCollection;
    private ImageView              ivCollection;
    private RelativeLayout         rrHousingResources;
    private ImageView              ivCollection1;
    private RelativeLayout         rrMap;
    private ImageView              ivCollection2;
    private RelativeLayout         rrTelephoneConsultation;
    private ImageView              ivCollection3;
    private RelativeLayout         rrBookingRoom;
    private LinearLayout           llThreeRoot;
    private TextView               tvPositTime;
    private LinearLayout           llLineRoot;
    private TextView               tvVillageName2;
    private ImageView              ivThree;
    private TextView               tvUnit;
    private TextView               ivEdit;
    private HouseImageViewPagerAdapter viewPagerAdapter;
    private Activity                   context;
    private String                     mHouse_id;
    private Gson                       mGson;
    private TextView                   tvCollection;
    private HouseAllFragmentBean.ReturnDataBean data;
    private Dialog                              selectDialog;
    private DialogPermission                    dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. initView must find the views before initListener attaches to
        // them, and before getData can reach initData, which writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);
        context = this;
        initView();
        initListener();
        getData();
    }

    /**
     * Requests the listing from the server when no bean was passed in. The params carry the
     * "house_info" action, the stored member id and session key (each "" if unset), the house id
     * and the city and community ids. The reply arrives in the handler as what -174. When offline,
     * only a toast is shown and the screen stays unfilled.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("house_id", mHouse_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.housing.example/", maps, handler, -174);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        // A Parcelable "data" extra takes priority, but mHouse_id is still read either way. mGson
        // is only created in the fetch branch; the -174 case is the only one that uses it, and it
        // can only follow that fetch. With neither extra present, nothing is loaded.
        Intent intent = getIntent();
        data = intent.getParcelableExtra("data");
        mHouse_id = intent.getStringExtra("house_id");
        if (data != null) {
            initData();
        } else {
            mGson = new Gson();
            if (!TextUtils.isEmpty(mHouse_id)) {
                xUtils();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //viewPager数据
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = data
                .getImages_json();
        viewPagerAdapter = new HouseImageViewPagerAdapter(images_json, this);
        viewpager.setAdapter(viewPagerAdapter);
        // Without a housing type, only the community name is shown. Otherwise it is "name • type".
        // For type "B" this line is overwritten below with an em dash.
        if (TextUtils.isEmpty(data.getHousing_type())) {
            tvVillageName.setText(data.getCommunity_name());
        } else {
            tvVillageName.setText(data.getCommunity_name() + " \u2022 " + data.getHousing_type());
        }
        // Type "B" is a sale listing. Price is shown in units of 万元 and the six detail cells are
        // filled. Any other type hides the village line, the detail block and the two related
        // rows, and keeps the unit text from the layout.
        if (data.getType().equals("B")) {
            //出售金额
            tvMoney.setText(data.getPrice());
            //单位
            tvUnit.setText("万元");
            //小区和户型
            tvVillageName.setText(data.getCommunity_name() + " — " + data.getHousing_type());
            //面积
            tvOneLeft.setText("面积：" + data.getArea() + " m²");
            //均价
            tvOneRight.setText("单价：" + data.getUnit_price() + " 元/ 平米");
            //户型
            tvSecondLeft.setText("户型：" + data.getHousing_type());
            //类型
            tvSecondRight.setText("类型：" + data.getBuilding_type());
            //楼层
            tvThreeLeft.setText("楼层：" + data.getFloor());
            //年代
            tvThreeRight.setText("年代：" + data.getBuilding_age());
        } else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());
            //隐藏
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        }
        tvVillageName2.setText(data.getCommunity_name());
        // The avatar URL is stored as the view's tag and then passed to ImageLoader for the same
        // view.
        tvPositTime.setText(data.getPost_time());
        ivHand.setTag(data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand, data.getAvatar(), this);
        String nick_name = data.getNick_name();
        // A listing with an empty nickname is shown as posted by the administrator.
        if (!TextUtils.isEmpty(nick_name)) {
            tvPersonName.setText(nick_name);
        } else {
            tvPersonName.setText("管理员发布");
        }
        tvPhone.setText(data.getContact_tel());
        // Descriptions longer than 50 characters are cut to their first 47 characters plus "...",
        // so the shown text is exactly 50. For example, 60 characters show as 47 + 3. The expand
        // toggle appears only in that case. onClick repeats the same 47-character cut when
        // collapsing.
        if (data.getInfo().length() > 50) {
            tvOne.setText(data.getInfo().substring(0, 47) + "...");
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        } else {
            tvOne.setText(data.getInfo());
            rrTvThreeRoot.setVisibility(View.GONE);
        }
        //是否收藏
        if (data.getIs_fav().equals("Y")) {
            ivCollection.setImageResource(R.drawable.lly_45);
            tvCollection.setText("已收藏");
        }
        //用户昵称
        if (!TextUtils.equals(nick_name, SharedPreUtils.getString("nick_name", this))) {
            ivEdit.setVisibility(View.INVISIBLE);//隐藏
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Every view field used elsewhere is bound here, so initView must run before anything
        // reads those fields.
        ivEdit = (TextView) findViewById(R.id.iv_edit);//修改和删除的按钮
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
        tvOne = (TextView) findViewById(R.id.tv_one);
        tvSecond = (TextView) findViewById(R.id.tv_second);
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
        tvCollection = (TextView) findViewById(R.id.tv_Collection);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Only these eight views get listeners. rrHousingResources and rrMap are found but are not
        // clickable through onClick.
        back.setOnClickListener(this);
        llLineCommunicate.setOnClickListener(this);
        rrTvThreeRoot.setOnClickListener(this);
        rrCollection.setOnClickListener(this);
        rrTelephoneConsultation.setOnClickListener(this);
        rrBookingRoom.setOnClickListener(this);
        tvOtherSecondHouse.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_line_Communicate:
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            case R.id.rr_tv_three_root:
                // This toggles between the full description and the 50-character cut, switching
                // the label between 查看全部 and 收起. The toggle view is only visible when the text was
                // longer than 50, so the substring has enough characters.
                if (tvThree.getText().equals("查看全部")) {
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                } else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0, 47) + "...");
                }
                break;
            case R.id.rr_Collection:
                // flag = false marks the coming token reply as a favorite request. The inherited
                // dialog is shown while the token and favorite calls run, and the handler or the
                // offline branch dismisses it.
                flag = false;
                getSave_Token(handler);
                dialog.show();

                break;
            case R.id.rr_Telephone_consultation:
                // Calling the number needs CALL_PHONE. When the permission is not granted, the
                // DialogPermission prompt is shown and the method returns without starting the
                // call; no runtime permission request is made here.
                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The prompt is created on first need and reused afterwards. Both branches set
                    // the same title before showing it.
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
            case R.id.rr_Booking_room:
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
            // This link just closes the screen, returning to whatever opened it.
            case R.id.tv_other_second_house:
                finish();
                break;
            case R.id.iv_edit:
                showDialog();
                break;
                default:
                    break;
        }
    }

    /**
     * 收藏房子
     */

    public void xUtils(String save_token) {
        // Sends the favorite request with a fresh save token, using the "house_fav" action and the
        // same user, session and area params as the fetch. The call is treated as a toggle: on
        // success, the -135 handler flips the local favorite state. When offline, it dismisses the
        // progress dialog that the click showed.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_fav");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.housing.example/", maps, handler, -135);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Field initializers run
     * in the constructor, so that is the UI thread and the view updates below are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // -10000 carries the save token reply. State "1" yields return_data.save_token, which
            // goes to the delete or favorite request according to flag. Any other state dismisses
            // the progress dialog and shows return_data through optString, which does not throw
            // when the key is missing.
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject object = obj.getJSONObject("return_data");
                        String str = object.getString("save_token");
                        if (flag) {
                            xUtilsDelete(str);
                        }else{
                            xUtils(str);
                        }

                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //收藏
            } else if (msg.what == -135) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {

                        ToastUtil.show(obj.getString("return_data"));
                        if (data.getIs_fav().equals("Y")) {
                            ivCollection.setImageResource(R.drawable.icon_n_902x);
                            data.setIs_fav("N");
                            tvCollection.setText("收藏");
                        } else {
                            ivCollection.setImageResource(R.drawable.lly_45);
                            data.setIs_fav("Y");
                            tvCollection.setText("已收藏");
                        }
                    } else if (obj.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //删除房子
            } else if (msg.what == -136) {
                // On a successful delete, a cache broadcast with houseDelete=true is sent. It only
                // reaches receivers holding the app's receiver permission. The screen then closes.
                // State "4" gets a new token, and since flag is true it retries the delete.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show(obj.getString("return_data"));
                        Intent intent = new Intent("com.solsano.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
                        //删除成功后    缓存删除
                        dialog.dismiss();
                        finish();
                    } else if (obj.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //获取房源详细的
            } else if (msg.what == -174) {
                // data is replaced by an empty bean before parsing. If the state is not "1", that
                // empty bean stays in place and initData is not called, so the layout keeps its
                // defaults.
                data = new HouseAllFragmentBean.ReturnDataBean();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String str = obj.getString("state");
                    if (str.equals("1")) {
                        JSONObject object = obj.getJSONObject("return_data");
                        // Gson maps the return_data object straight onto the bean's fields, and
                        // initData then redraws the whole screen from it.
                        data = mGson.fromJson(object.toString(), HouseAllFragmentBean.ReturnDataBean.class);
                        initData();                                      //在这里重启一遍
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the bottom options sheet for the owner. The dialog object is created once, but the
     * content view is set again on every call, so the listeners below are attached to the fresh
     * views each time.
     */
    private void showDialog() {

        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        selectDialog.setContentView(R.layout.dialog_no);

        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width plus bottom gravity makes the window span the screen along its lower edge.
        // The fourth option is hidden, which leaves modify, delete and cancel.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem4)).setVisibility(View.GONE);

        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("修改");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                // Opens the modify screen with the current bean. The "tag" extra is the framework
                // attribute id android.R.attr.tag. This screen finishes right away, so it does not
                // stay in the back stack.
                startActivity(new Intent(context, HomeLeaseModifybuActivity2.class).putExtra("data", data).putExtra("tag", android.R.attr.tag));
                finish();
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("删除");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag = true marks the coming token reply as a delete. The options sheet is left
                // open under the progress dialog, and a successful delete finishes the whole
                // activity.
                flag = true;
                getSave_Token(handler);
                dialog.show();
            }
        });
        // The third option only closes the sheet.
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });

        selectDialog.show();
    }



    /**
     * Set just before each getSave_Token call: false means favorite, true means delete. The -10000
     * handler case reads it to choose the next request.
     */
    private boolean flag;


    /**
     * 删除房子
     */

    public void xUtilsDelete(String save_token) {
        // Same params as the favorite request but with the "house_del" action. The reply is
        // handled as what -136. When offline, it dismisses the progress dialog that the delete
        // option showed.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "house", "house_del");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.housing.example/", maps, handler, -136);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }
}
