/*
 * Shows a property-services screen for the user's current community. onCreate finds and wires the
 * views, reads the "tag" extra and loads the community, property and city ids from the local
 * community store. It then posts an intro request whose reply mHandler handles under what -155.
 * That handler fills the header, keeps the phone number, notices and customer-service list, and
 * starts a self-reposting -9999 message that rotates the notice text every 3000 ms until onDestroy
 * clears the queue. All clicks go through one onClick switch, and the phone and consultation
 * entries rely on state that only the reply sets.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.ChatUser;
import com.solsano.bean.bean.property_fullBean;
import com.solsano.bean.bean.utils.dao.ChatUserDao;
import com.solsano.control.Futil;
import com.solsano.lingling.activity.LLKActivity;
import com.solsano.lly.VillageDetailsActivity;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.PopupWindowPropertyKeFu;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.view.AutoVerticalScrollTextView;
import com.solsano.view.LoadPicture;
import com.solsano.yunchart.utils.DemoHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业服务
 */
public class WuyefuwuActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;

    private Context context;
    /**
     * Read from the "tag" intent extra, default false. It gates complaint, charge standard, door
     * opening, repair and visitor pass: when true the target screen opens, when false
     * initselectvillage shows the verification prompt instead.
     */
    private boolean tag;
    private RelativeLayout rrOpenDoor;
    private RelativeLayout rrRepair;
    private RelativeLayout mTouSu;
    private RelativeLayout rrPropertyServices;
    private RelativeLayout rrServiceGuide;
    private RelativeLayout rrCommunityIntroduction;
    private RelativeLayout rrMailList;
    private RelativeLayout rrResidentialTraffic;
    private RelativeLayout rrVisitorPass;
    private RelativeLayout rrIntelligentParking;
    private RelativeLayout rrChargeStandard;
    private CommunitDao Cdao;
    private ImageView imgLogo;
    private TextView tvPropertyName, tvAddress, tvBusinessHours;
    private ImageView ivPhone;
    /**
     * Filled from the first stored community row in initData and sent as request parameters.
     * community_id is also passed to the bill and community intro screens. All three stay null if
     * the read throws SQLException.
     */
    private String community_id, property_id, mCity_id;
    private String property_telephone;//电话
    private String property_full_name;//名称
    private DialogOneTitle oneTitle;
    private RelativeLayout rrLineConsultation;
    private AutoVerticalScrollTextView tvNoticeContent;
    private DialogPermission dialogPermission;
    /**
     * Notices from the last successful reply, null until then, which the notice click checks. Both
     * the rotation and the click index it with number modulo its size.
     */
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> mRoll_notice;
    private PopupWindowPropertyKeFu propertyKeFu;
    /**
     * Whole reply payload. initPop returns without showing anything while this is still null.
     */
    private property_fullBean.ReturnDataBean return_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuyefuwu_activity);
        // init must run before setListener because the listeners attach to the views it finds.
        // initData must run before VisitorPasses because the ids it reads go into the request map.
        init();
        setListener();
        Intent i = getIntent();
        tag = i.getBooleanExtra("tag", false);
        initData();
        VisitorPasses();
        // The loading dialog is shown only when connected, the same condition under which
        // VisitorPasses sends. mHandler dismisses it on its first message.
        if (Futil.isNetworkConnected()) {
            dialog.show();
        }
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Reads get(0) three times, so it assumes at least one stored community row. On
            // SQLException the ids stay null and the request map carries null values.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        rrLineConsultation.setOnClickListener(this);
        tvNoticeContent.setOnClickListener(this);
        rrOpenDoor.setOnClickListener(this);
        rrRepair.setOnClickListener(this);
        mTouSu.setOnClickListener(this);
        rrPropertyServices.setOnClickListener(this);
        rrServiceGuide.setOnClickListener(this);
        rrCommunityIntroduction.setOnClickListener(this);
        rrMailList.setOnClickListener(this);
        rrResidentialTraffic.setOnClickListener(this);
        rrVisitorPass.setOnClickListener(this);
        rrIntelligentParking.setOnClickListener(this);
        rrChargeStandard.setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        imgLogo = (ImageView) findViewById(R.id.img_logo);

        tvPropertyName = (TextView) findViewById(R.id.tv_property_name);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvBusinessHours = (TextView) findViewById(R.id.tv_Business_Hours);
        rrLineConsultation = (RelativeLayout) findViewById(R.id.rr_line_Consultation);

        tvNoticeContent = (AutoVerticalScrollTextView) findViewById(R.id.tv_notice_content);
        rrOpenDoor = (RelativeLayout) findViewById(R.id.rr_Open_door);
        rrRepair = (RelativeLayout) findViewById(R.id.rr_Repair);
        mTouSu = (RelativeLayout) findViewById(R.id.rr_tousu);
        rrPropertyServices = (RelativeLayout) findViewById(R.id.rr_Property_services);
        rrServiceGuide = (RelativeLayout) findViewById(R.id.rr_Service_guide);
        rrCommunityIntroduction = (RelativeLayout) findViewById(R.id.rr_Community_introduction);
        rrMailList = (RelativeLayout) findViewById(R.id.rr_Mail_list);
        rrResidentialTraffic = (RelativeLayout) findViewById(R.id.rr_Residential_traffic);
        rrVisitorPass = (RelativeLayout) findViewById(R.id.rr_visitor_pass);
        rrIntelligentParking = (RelativeLayout) findViewById(R.id.rr_Intelligent_parking);
        rrChargeStandard = (RelativeLayout) findViewById(R.id.rr_Charge_standard);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_tousu://投诉
                if (tag) {
                    startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "3"));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }
                break;
            case R.id.tv_notice_content:
                if (mRoll_notice != null && mRoll_notice.size() > 0) {
                    // Uses the same formula as the rotation, so the tap opens the notice currently
                    // shown. For example, with 3 notices and number 4, index 4 % 3 = 1.
                    int i = number % mRoll_notice.size();
                    if (mRoll_notice.size() > i) {
                        Intent intent = new Intent(context, NoticeDetailActivity.class);
                        intent.putExtra("article_id", mRoll_notice.get(i).getArticle_id());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rr_Charge_standard://物业收费标准
                if (tag) {
                    startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community_id));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }
                break;
            case R.id.iv_phone://打电话
                // Before the reply arrives, or when it had no number, this shows a message and
                // returns without building the dialog.
                if (TextUtils.isEmpty(property_telephone)) {
                    Futil.showErrorMessage(context, "暂时没有对方电话");
                    return;
                }
                // The confirm dialog is built once and reused, so its prompt text keeps the number
                // from the first tap. The dial itself reads property_telephone when confirm runs.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "是否拨打" + property_telephone, "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {

                        @Override
                        public void confirm() {
                            oneTitle.dismiss();

                            try {//                开始拨号
                                Intent intent = new Intent();
                                // 指定intent的action为ACTION_CALL，真实的拨号动作
                                intent.setAction(Intent.ACTION_CALL);
                                // 设置intent的data属性，需要指定协议为tel，否则调用系统拨号程序无法识别拨号号码
                                intent.setData(Uri.parse("tel:" + property_telephone));
                                startActivity(intent);

                            } catch (SecurityException ex) {
                                // ACTION_CALL throws SecurityException when the call permission is
                                // not granted. The permission dialog is created on first need,
                                // reused afterwards, and its title is set before each show.
                                if (dialogPermission == null) {
                                    dialogPermission = new DialogPermission(context);
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                } else {
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }
                            }

                        }
                    });
                }
                oneTitle.showDialog2();
                break;
            case R.id.rr_line_Consultation://在线咨询
                // Does nothing until the intro reply has set return_data.
                initPop();
                break;
            case R.id.rr_Open_door:
                if (tag) {
                    startActivity(new Intent(context, LLKActivity.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }
                break;
            case R.id.rr_Repair:
                if (tag) {
                    startActivity(new Intent(context, RepairsActivity.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }

                break;
            case R.id.rr_Property_services:
                // Property services, service guide, community intro, contacts and traffic open
                // without the tag check.
                startActivity(new Intent(context, PropertyActivity.class));
                break;
            case R.id.rr_Service_guide:
                startActivity(new Intent(context, BanshizhinanActivity.class));
                break;
            case R.id.rr_Community_introduction:
                startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community_id));
                break;
            case R.id.rr_Mail_list:
                startActivity(new Intent(context, TongxunluActivity.class));
                break;
            case R.id.rr_Residential_traffic:
                startActivity(new Intent(context, ResidentialTrafficActivity.class));
                break;
            case R.id.rr_visitor_pass:
                if (tag) {
                    startActivity(new Intent(context, VisitorPasses.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }

                break;
            case R.id.rr_Intelligent_parking:
                // Intelligent parking only shows a not-yet-available message.
                Futil.showErrorMessage(context, "暂未开通，玩命开发中");
                break;
            default:
                break;
        }

    }

    // 弹出框样式
    public void initselectvillage(final Context context, final Dialog Adialogexit) {
        Adialogexit.setCanceledOnTouchOutside(true);// 点击外部消失
        Adialogexit.setCancelable(true);// 点击返回键消失
        LayoutInflater factory = LayoutInflater.from(context); // 视图容器
        // Inflated with a null parent. The 0x99999999 background is an ARGB colour, a
        // semi-transparent grey.
        View view = factory.inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);

        // Reuses a generic dialog layout; the two buttons and the title are relabelled for the
        // verification prompt.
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
                // Opens CellList through the passed context, which is where the user can complete
                // verification, then closes the prompt.
                Intent intent = new Intent(context, CellList.class);
                context.startActivity(intent);
                Adialogexit.dismiss();
            }
        });
        TextView tv_name = (TextView) view.findViewById(R.id.tv_villagename);
        tv_name.setText("只有通过实名认证才能使用此功能");

        // The context is cast to Activity, so callers must pass an Activity; this screen passes
        // itself.
        Activity a = (Activity) context;
        WindowManager windowManager = a.getWindowManager();
        windowManager.getDefaultDisplay();

        // Both sides wrap content. The params are applied after setContentView and before show so
        // the window is sized to the inflated view.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * 物业简介
     */
    private void VisitorPasses() {
        // Without a connection only a toast is shown, and neither the request nor the loading
        // dialog happens.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            // Encrypt.setMap fills the base map with "ml_api", "property" and "intro". The session
            // credentials from SharedPreUtils and the three ids are added after it.
            Encrypt.setMap(maps, "ml_api", "property", "intro");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("property_id", property_id);
            maps.put("city_id", mCity_id);

            LogG.V(maps.toString());
            // The handler matches the reply on what -155.
            Futil.xutils("https://api.example/", maps, mHandler, -155);
        } else {
            ToastUtil.show("无网络");
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including each rotation tick, not only the intro reply.
            dialog.dismiss();
            if (msg.what == -155) {// 物业简介
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // Only state "1" updates the screen; any other state leaves the views
                    // unchanged. A missing "state" key throws JSONException, which is caught and
                    // printed.
                    if (jsonObject.getString("state").equals("1")) {
                        Gson gson = new Gson();
                        // Gson maps the whole JSON reply onto the bean. The logo, name, phone,
                        // notices, service time and address all come from its return_data.
                        property_fullBean property_fullBean = gson.fromJson(jsonObject.toString(), property_fullBean.class);
                        return_data = property_fullBean.getReturn_data();

                        String property_logo = return_data.getProperty_logo();
                        LoadPicture.GlideCache(context, property_logo, imgLogo);

                        property_full_name = return_data.getProperty_full_name();
                        property_telephone = return_data.getProperty_telephone();
                        mRoll_notice = return_data.getRoll_notice();
                        // The first notice is shown at once and the rotation starts only when
                        // there is at least one notice. With an empty list, nothing rotates.
                        if (mRoll_notice.size() > 0) {
                            tvNoticeContent.setText(mRoll_notice.get(0).getArticle_title());
                            mHandler.sendEmptyMessageDelayed(-9999, 3000);
                        }
                        tvBusinessHours.setText(return_data.getService_time());
                        // Address and name overwrite the layout text only when non-empty, while
                        // service time is always set.
                        if (!TextUtils.isEmpty(return_data.getProperty_address())) {
                            tvAddress.setText(return_data.getProperty_address());
                        }
                        if (!TextUtils.isEmpty(property_full_name)) {
                            tvPropertyName.setText(property_full_name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -9999) {
                // Each tick scrolls, advances number and shows the notice at number % size. With 3
                // notices, number goes 1, 2, 3 and the shown indices are 1, 2, 0, wrapping back to
                // the start.
                tvNoticeContent.next();
                number++;
                tvNoticeContent.setText(mRoll_notice.get(number % mRoll_notice.size()).getArticle_title());
                // Reposting keeps the loop alive; nothing but onDestroy stops it.
                mHandler.sendEmptyMessageDelayed(-9999, 3000);
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, which ends the notice loop so
        // no tick touches views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Count of rotation ticks, shared by the handler and the notice click so both pick the same
     * notice.
     */
    private int number = 0;

    private void initPop() {
        if (return_data == null) {
            return;
        }
        // The popup is created once with the customer-service list present at that moment; later
        // taps only show it again.
        if (propertyKeFu == null) {
            propertyKeFu = new PopupWindowPropertyKeFu(context, return_data.getProperty_kefu());
            propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                private ChatUserDao mInstance;

                @Override
                public void onClick(int pos) {
                    // pos indexes the same list the popup was built with. The local chat-user
                    // cache is keyed by chat account: an existing entry gets the current nickname
                    // and avatar, otherwise a new one is added, and then DemoHelper opens the chat
                    // with that account.
                    property_fullBean.ReturnDataBean.PropertyKefuBean propertyKefuBean = return_data.getProperty_kefu().get(pos);
                    String chat_account = propertyKefuBean.getChat_account();
                    mInstance = ChatUserDao.getInstance(context);
                    List<ChatUser> chatUsers = mInstance.queryByChatAccount(chat_account);
                    if (chatUsers != null && chatUsers.size() > 0) {
                        //update
                        ChatUser chatUser = chatUsers.get(0);
                        chatUser.setNick_name(propertyKefuBean.getNick_name());
                        chatUser.setAvatar(propertyKefuBean.getAvatar());
                        mInstance.update(chatUser);
                    } else {
                        //add
                        ChatUser chatUser = new ChatUser();
                        chatUser.setAvatar(propertyKefuBean.getAvatar());
                        chatUser.setChat_account(chat_account);
                        chatUser.setNick_name(propertyKefuBean.getNick_name());
                        mInstance.add(chatUser);
                    }
                    DemoHelper.getInstance().SendToUser(context, chat_account, propertyKefuBean.getNick_name());
                }
            });
        }
        // The popup is anchored to the root layout llll_allRoot.
        propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
    }
}
