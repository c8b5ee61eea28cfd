/*
 * Shows and edits the signed-in user's profile: phone, code, real name, nickname, birthday, sex,
 * signature, city, community and avatar. onCreate sets up photo, crop and image options and then
 * requests the user record (xutils10). The single handler receives every network reply by message
 * code: the reply to that request fills the form through init, and the other codes save or upload.
 * Any change of sex, birthday or avatar, and the save button, go through xutils, which first makes
 * sure a save token is cached. Fields such as nick_name, avatar and sexs hold the values sent on
 * the next save.
 */
package com.solsano.my.personalinformation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.solsano.bean.Address_Dao;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.Community;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.datepicker.DateTimePickDialogUtil2;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader3;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.CircleImageView;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.LoadNetImageView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * 个人信息页面
 */
public class PersonalInformation extends TakePhotoActivity implements View.OnClickListener {
    /**
     * Request codes for the camera and gallery intents started by initxiangji and inittuku.
     */
    private static int XIANGJI = 1;
    private static int TUKU = 2;
    private static int PHOTORESOULT = 3;
    /**
     * Item positions in the R.array.image_select list shown by pickPhoto, compared against the
     * clicked index.
     */
    private static int RESULT_CAMERA = 1;//相机
    private static int RESULT_GALLERY = 0;//从相册选择
    private RelativeLayout mPhone;
    private TextView mTv_phone;
    /**
     * Row containers; most are click targets wired in initListerner and dispatched in onClick by
     * view id.
     */
    private RelativeLayout photo, date1, name, qian, chengshi, xiaoqu, nick;//头像，生日，姓名，签名，城市，小区，昵称
    private RelativeLayout dizhi;//地址
    private RelativeLayout wodeerweima;//我的二维码
    private TextView tv_nan, tv_nv, date2, tv_name, baocun, tv_nick;//男，女，生日，姓名，保存，昵称
    private LinearLayout sex;//性别
    private CircleImageView imag;//头像
    private ImageView back;//返回
    private TextView quxiao;//取消
    TextView address, tvcity, tvvillage, qianming;
    private CommunitDao mCommunitDao;
    /**
     * Created anew on each getAddress call, so every resume reads the address table again.
     */
    Address_Dao Adao;
    /**
     * Filled on save from preferences; city_id goes into the save request as user[city_id].
     */
    String community_id, city_id;
    /**
     * Set true by getAddress when a temporary city or community name is stored under the "…1"
     * keys; on save it switches to the "city_id1"/"Village_id1" ids instead of the defaults.
     */
    boolean flag;
    Context context;
    private Dialog selectDialog;
    /**
     * Formats dates as year-month-day, e.g. "2000-01-31"; used for the default birthday picker
     * date.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    private ImageOptions mOptions2;
    /**
     * Stays true until the user picks or shoots a new photo; onResume then stops reloading the
     * cached avatar, so the new preview is not overwritten.
     */
    boolean isImage = true;
    /**
     * Today's date unless the server record has a birthday, in which case the picker opens on that
     * birthday.
     */
    private String initEndDateTime; // 生日选择器的初始日期
    /**
     * Server paths of the large and small avatar sent on save; set by init from the user record
     * and replaced after a successful upload.
     */
    private String big_avatar;
    private String showAvatar;
    private String showBigAvatar;
    private TextView mMCode;

    /**
     * Working copies of the form fields; they are re-read from the text views just before each
     * save so the request carries what is on screen.
     */
    String nick_name;
    String true_name;
    String signature;
    String birthday;
    String avatar;
    String sexs;
    private MyDialog dialog;
    private DialogPermission dialogPermission;

    private Handler hander;
    private AlertDialog mAlertDialog;
    /**
     * Set from the user-info reply; null until that reply parses, and several click handlers do
     * nothing while it is null.
     */
    String avatarPath;
    private MyUserBean mMyUserBean;
    /**
     * 以下是takephoto方法
     */
    private TakePhoto mTakePhoto;

    /**
     * Built once in onCreate and reapplied to mTakePhoto before every camera capture.
     */
    private TakePhotoOptions mOptions;
    /**
     * Compression limits for captured photos: at most 3072000 bytes and 1000 pixels on the longest
     * side, without keeping the uncompressed original.
     */
    private CompressConfig mConfig;

    /**
     * Gallery picker settings: one image only, no camera tile, cropped square to 400 by 400.
     */
    private ImgSelConfig mConfig1;


    /**
     * Crop settings for camera captures; an aspect of 400 by 400 is a 1:1 square.
     */
    private CropOptions mCropOptions;

    /**
     * Order matters: views are bound before listeners are attached, and the user-info request is
     * sent only after the handler and dialog exist. The loading dialog shown here is dismissed
     * when the -197 reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information);
        context = this;
        dialog = DialogUtils.GetDialog(context);
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder optionsBuilder = new TakePhotoOptions.Builder();
        optionsBuilder.setCorrectImage(true);
        mOptions = optionsBuilder.create();
        mConfig = new CompressConfig.Builder()
                .setMaxSize(3072000)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();


        mConfig1 = new ImgSelConfig.Builder(this, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                //Glide加载图片占位图
                LoadPicture.GlideCache(context, path, imageView);
            }
        })
                // 是否记住上次选中记录
                .rememberSelected(true)
                // 使用沉浸式状态栏
                .statusBarColor(getResources().getColor(R.color.solsano))
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                .needCamera(false)
                .maxNum(1)
                .multiSelect(false)
                .needCrop(true)
                .titleBgColor(getResources().getColor(R.color.solsano))
                .cropSize(1, 1, 400, 400)
                .build();


        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(400).setAspectY(400);
        builder.setWithOwnCrop(false);
        mCropOptions = builder.create();


        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency; these options are used for the cached avatar in onResume.
        mOptions2 = new ImageOptions.Builder()
                //设置加载过程中的图片
                .setLoadingDrawableId(R.drawable.dl1x_101)
                //设置加载失败后的图片
                .setFailureDrawableId(R.drawable.dl1x_101)
                //设置使用缓存
                .setUseMemCache(true)
                //不载入gif
                .setIgnoreGif(true)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
        initView();
        initListerner();
        xutils10();
        dialog.show();
        mCommunitDao = CommunitDao.getInstance(context);
    }

    /**
     * Receives every network reply of this screen, told apart by msg.what, the code each request
     * was sent with; msg.obj always carries the parsed JSON reply.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Save-token reply: state "1" caches the token and retries the save; any other state
            // ends the wait and shows the server's message.
            if (msg.what == -10000) {// 获取token
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject json = jsonObject.getJSONObject("return_data");
                        SharedPreUtils.putString("save_token", json.getString("save_token"), context);
                        xutils();// 获取token成功后重新提交
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -197) {
                dialog.dismiss();
                JSONObject json1 = (JSONObject) msg.obj;
                mMyUserBean = MyUserBean.objectFromData(json1.toString());
                if (mMyUserBean != null) {
                    init();
                }
            } else if (msg.what == -39) {// 保存个人信息
                JSONObject json = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(json.getString("return_data"));
                    } else if (state.equals("4")) {
                        Futil.getSave_Token(handler, context);
                    } else {
                        ToastUtil.show("保存失败,请稍后重试...");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -40) {// 上传头像

                JSONObject json1 = (JSONObject) msg.obj;
                try {
                    if (json1.getString("state").equals("1")) {
                        JSONObject json2 = json1.getJSONObject("return_data");
                        avatar = json2.getString("save_fileurl_ico");
                        big_avatar = json2.getString("save_fileurl");

                        showAvatar = json2.optString("show_img_small");
                        SharedPreUtils.putString("avatar", showAvatar, context);
                        String chat_account = SharedPreUtils.getString("chat_account", context);
                        // The chat cache is refreshed only when both a chat account and an avatar
                        // URL exist, since UserInfo needs the account id and the URI.
                        if (!TextUtils.isEmpty(chat_account) && !TextUtils.isEmpty(showAvatar)) {
                            Uri uri = Uri.parse(showAvatar);
                            UserInfo userInfo = new UserInfo(chat_account, nick_name, uri);
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                        SharedPreUtils.putString("big_avatar", showBigAvatar, context);
                        showBigAvatar = json2.optString("show_img_big");

                        // Re-read the form so the save that follows sends the current text, not
                        // values left from an earlier save.
                        birthday = date2.getText().toString();
                        true_name = tv_name.getText().toString();
                        nick_name = tv_nick.getText().toString();
                        signature = qianming.getText().toString();
                        xutils();
                    } else {
                        dialog.dismiss();
                        ToastUtil.show("请重新选择图片");
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            } else if (msg.what == 518) {
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();

                xutils();
            }
        }
    };
    /**
     * Camera output file, created lazily by getTempCameraFile and then reused for later captures.
     */
    File file = null;
    File files = null;


    /**
     * Fills the form from the user record; empty server values leave the layout's text unchanged.
     * City and community names come from preferences, not from the record.
     */
    private void init() {
        Date date = new Date(System.currentTimeMillis());

        initEndDateTime = sf.format(date);
        MyUserBean.ReturnDataBean.UserInfoBean userInfo = mMyUserBean.getReturn_data().getUser_info();
        String phone = userInfo.getMobile_phone();
        if (!TextUtils.isEmpty(phone)) {
            mTv_phone.setText(phone);
        }
        if (!TextUtils.isEmpty(userInfo.getSolsano_code())) {
            mMCode.setText(userInfo.getSolsano_code());
        }
        if (!TextUtils.isEmpty(userInfo.getTrue_name())) {
            tv_name.setText(userInfo.getTrue_name());
        }

        if (!TextUtils.isEmpty(userInfo.getNick_name())) {
            nick_name = userInfo.getNick_name();
            tv_nick.setText(nick_name);
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("city_name", "", context))) {
            tvcity.setText(SharedPreUtils.getString("city_name", "", context));
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("community_name", "", context))) {
            tvvillage.setText(SharedPreUtils.getString("community_name", "", context));
        }

        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            date2.setText(userInfo.getBirthday());
            initEndDateTime = userInfo.getBirthday();
        }
        // 签名
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            qianming.setText(userInfo.getSignature());
        }

        sexs = userInfo.getSex();

        // Highlights the chosen sex; any value other than "男" shows the "女" button as selected.
        if (sexs.equals("男")) {
            tv_nan.setBackgroundColor(getResources().getColor(R.color.solsano));
            tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
            tv_nan.setTextColor(getResources().getColor(R.color.white));
            tv_nv.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_nv.setBackgroundColor(getResources().getColor(R.color.solsano));
            tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
            tv_nan.setTextColor(getResources().getColor(R.color.black));
            tv_nv.setTextColor(getResources().getColor(R.color.white));
        }

        // 头像地址去掉协议和主机，只保留路径
        String avatar1 = userInfo.getAvatar();
        String[] split = avatar1.split("//");
        if (split.length>=3){
            String s = split[2];
            avatar="/"+s;
        }

        String avatar_big1 = userInfo.getAvatar_big();
        String[] split1 = avatar_big1.split("//");
        if (split1.length>=3){
            big_avatar="/"+split1[2];
        }



    }

    /**
     * Shows the first stored address and any temporarily chosen city or community; called on every
     * resume, so edits made in other screens appear on return.
     */
    public void getAddress() {
        Adao = new Address_Dao(this);
        try {
            if (Adao.getCall().size() > 0) {
                Address adds = Adao.getCall().get(0);
                if (!TextUtils.isEmpty(adds.getDetailed())) {
                    address.setText(adds.getDetailed());
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("cityNmamw1", "", context))) {
            tvcity.setText(SharedPreUtils.getString("cityNmamw1", "", context));
            flag = true;
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("VillageName1", "", context))) {
            tvvillage.setText(SharedPreUtils.getString("VillageName1", "", context));
            flag = true;
        }
    }

    /**
     * Requests the user record, sending member id and session key; the reply arrives on handler
     * with code -197. Without a network the loading dialog is closed at once.
     */
    public void xutils10() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "user", "myqrcode");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            String s = maps.toString();
            Log.d("qing", s);
            Futil.xutils("https://api.app.example/", maps, handler, -197);

        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
        }

    }

    /**
     * Runs on first show and after every returning screen, so address, city, phone and avatar are
     * refreshed each time. The avatar is reloaded only while isImage is true.
     */
    @Override
    protected void onResume() {
        getAddress();
        String phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(phone)) {
            mTv_phone.setText(phone);
        }

        if (isImage) {
            String loadBase = SharedPreUtils.getString(Command.app_avatar_url, "", context);
            ImageUtils.setImages(loadBase, SharedPreUtils.getString("avatar", "", this), imag, 1, R.drawable.dl1x_101, mOptions2);
        }
        super.onResume();
    }

    /**
     * Besides binding views, shows the cached avatar URL right away and keeps it in showAvatar,
     * which the nickname change later uses for the chat user cache.
     */
    private void initView() {
        mPhone = (RelativeLayout) findViewById(R.id.my_phone);
        mTv_phone = (TextView) findViewById(R.id.phone);
        mMCode = (TextView) findViewById(R.id.meilincode);
        back = (ImageView) findViewById(R.id.back);
        dizhi = (RelativeLayout) findViewById(R.id.dizhi);
        wodeerweima = (RelativeLayout) findViewById(R.id.wodeerweima);
        name = (RelativeLayout) findViewById(R.id.name);
        qian = (RelativeLayout) findViewById(R.id.qian);
        chengshi = (RelativeLayout) findViewById(R.id.chengshi);
        xiaoqu = (RelativeLayout) findViewById(R.id.xiaoqu);

        photo = (RelativeLayout) findViewById(R.id.photo);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        date1 = (RelativeLayout) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        tv_name = (TextView) findViewById(R.id.tv_name);

        baocun = (TextView) findViewById(R.id.baocun);
        imag = (CircleImageView) findViewById(R.id.imag);

        address = (TextView) findViewById(R.id.address);
        tvcity = (TextView) findViewById(R.id.city);
        tvvillage = (TextView) findViewById(R.id.village);
        tv_nick = (TextView) findViewById(R.id.tv_nick);

        getResources();
        String avatar = SharedPreUtils.getString("avatar", "", this);
        Uri uri = Uri.parse(avatar);
        showAvatar = avatar;
        imag.setImageURI(uri);
        qianming = (TextView) findViewById(R.id.qianming);
    }

    private void initListerner() {
        mPhone.setOnClickListener(this);
        back.setOnClickListener(this);
        dizhi.setOnClickListener(this);
        wodeerweima.setOnClickListener(this);
        name.setOnClickListener(this);
        qian.setOnClickListener(this);
        chengshi.setOnClickListener(this);
        xiaoqu.setOnClickListener(this);

        photo.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        date1.setOnClickListener(this);
        baocun.setOnClickListener(this);
        findViewById(R.id.nick).setOnClickListener(this);
    }


    /**
     * Only request code 100, the storage permission asked for before opening the gallery, is
     * handled; a denial shows a toast and a grant does not reopen the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                boolean granted = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
                if (!granted) {
                    ToastUtil.show("请授予存储权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches every click by view id. Name, signature, nickname and phone open editors for a
     * result; sex taps save at once; the photo row opens the source dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.name:
                Intent intent = new Intent(this, Name.class);
                // The real-name editor needs the server record, so the tap is ignored until the
                // user-info reply has arrived.
                if (mMyUserBean == null) {
                    break;
                }
                String name = mMyUserBean.getReturn_data().getUser_info().getTrue_name();
                intent.putExtra("names", name);
                intent.putExtra("isName", true);
                startActivityForResult(intent, 101);
                break;
            // Save requires a nickname. City and community ids come from the temporary "…1" keys
            // when getAddress found a temporary choice, otherwise from the default keys.
            case R.id.baocun:
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                if (!TextUtils.isEmpty(nick_name)) {
                    if (flag) {
                        city_id = SharedPreUtils.getString("city_id1", "", context);
                        community_id = SharedPreUtils.getString("Village_id1", "", context);

                    } else {
                        city_id = SharedPreUtils.getString("city_id", "", context);
                        community_id = SharedPreUtils.getString("mycommunity_id", "", context);
                    }

                    xutils();
                } else {
                    ToastUtil.show("昵称不能为空");
                }
                break;
            case R.id.qian:
                Intent intent2 = new Intent(this, PersonalitySignature.class);
                String qian13 = SharedPreUtils.getString("signature", "", context);
                intent2.putExtra("qianming", qian13);
                startActivityForResult(intent2, 102);
                break;
            case R.id.nick:
                Intent intent3 = new Intent(this, Name.class);
                intent3.putExtra("names", nick_name);
                intent3.putExtra("isName", false);
                startActivityForResult(intent3, 103);
                break;
            case R.id.date1:
                DateTimePickDialogUtil2 dateTimePicKDialog2 = new DateTimePickDialogUtil2(this, initEndDateTime);
                dateTimePicKDialog2.dateTimePicKDialog(date2, handler);
                break;
            // Bottom sheet with three choices: gallery, camera and cancel; it is rebuilt on each
            // tap.
            case R.id.photo:
                selectDialog = new Dialog(this, R.style.pn_dialog);
                // 将自定义的布局文件设置给dialog
                selectDialog.setContentView(R.layout.dialog_no);
                // 设置可取消
                selectDialog.setCancelable(true);
                // 获得dialog的window窗口


                Window window = selectDialog.getWindow();
                // 设置窗口宽度为充满全屏
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                window.setAttributes(lp);
                // 设置窗口显示位置
                window.setGravity(Gravity.BOTTOM);
                ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                // 从手机相册中选择
                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                    // From API 23 on, reading storage needs a runtime grant;
                                    // without it a one-button dialog explains and then asks with
                                    // request code 100. The explanation dialog is built once and
                                    // reused.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                                        int hasPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                            if (mAlertDialog == null) {
                                                mAlertDialog = new AlertDialog.Builder(context)
                                                        .setMessage("请授予存储权限选择头像")
                                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                //请求权限 ,第三个参数是requestCode，主要用于requestPermissionsResult的回调
                                                                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                                            }
                                                        }).setCancelable(false)
                                                        .create();
                                            }
                                            mAlertDialog.show();
                                        } else {
                                            //权限已经被授予的逻辑
                                            ImgSelActivity.startActivity(PersonalInformation.this, mConfig1, 104);
                                            selectDialog.dismiss();
                                        }

                                    } else {
                                        //低于23 不需要特殊授权
                                        ImgSelActivity.startActivity(PersonalInformation.this, mConfig1, 104);
                                        selectDialog.dismiss();
                                    }
                                }
                });
                ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                // Camera path: applies rotation correction and compression, then captures into the
                // temp file and crops it; the result comes back in takeSuccess.
                selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        mTakePhoto.setTakePhotoOptions(mOptions);
                        mTakePhoto.onEnableCompress(mConfig, true);
                        mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                    }
                });
                quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
            // Shows the QR code image from the user record in a dialog; ignored until that record
            // is loaded.
            case R.id.wodeerweima:// 我的二维码
                if (mMyUserBean == null) {
                    break;
                }
                String my_qrcode = mMyUserBean.getReturn_data().getQrcode();
                SharedPreUtils.getString(Command.app_image_url, "",context);
                Dialog Adialo = new Dialog(context, R.style.circularDialog);
                initimagerview(context, Adialo, my_qrcode, "我的二维码");
                break;
            case R.id.my_phone:
                startActivityForResult(new Intent(context, ChagePhoneActivity.class), 106);
                break;
            case R.id.dizhi:// 收货地址
                startActivity(new Intent(this, ReceivingAddress.class));
                break;
            // Choosing a sex saves immediately with the other fields re-read from the screen.
            case R.id.tv_nan:
                sexs = "男";
                tv_nan.setBackgroundColor(getResources().getColor(R.color.solsano));
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.white));
                tv_nv.setTextColor(getResources().getColor(R.color.black));

                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                xutils();
                break;
            case R.id.tv_nv:
                sexs = "女";
                tv_nv.setBackgroundColor(getResources().getColor(R.color.solsano));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));

                tv_nan.setTextColor(getResources().getColor(R.color.black));
                tv_nv.setTextColor(getResources().getColor(R.color.white));

                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                xutils();
                break;
            case R.id.chengshi:
                startActivity(new Intent(this, City.class));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the same file on every call once created; it stays null when external storage is not
     * mounted.
     */
    private File getTempCameraFile() {
        if (file == null) {
            file = getTempMediaFile();
        }
        return file;
    }

    /**
     * Returns null when external storage is not mounted; the file itself is not created here.
     */
    public File getTempMediaFile() {
        File file = null;
        boolean hasMedia = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (hasMedia) {
            String fileName = getTempMediaFileName();
            file = new File(fileName);
        }
        return file;
    }

    /**
     * Builds Command.IMAGE_DIR + "image" + current millis + ".jpg", so each call gives a new name.
     */
    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {

        String dir = Command.IMAGE_DIR;
        mkdirs(dir);
        return dir;
    }

    /**
     * Returns true only when it created the directory; false both when it already existed and when
     * creation failed.
     */
    public boolean mkdirs(String mkdir) {
        File f = new File(mkdir);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return false;
    }

    /**
     * Uses the compressed file when compression ran, otherwise the original, then previews and
     * uploads it. isImage is cleared so onResume keeps the new preview.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        isImage = false;
        if (result.getImage().isCompressed()) {
            String compressPath = result.getImage().getCompressPath();
            getImageToView(compressPath);
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            String compressPath = result.getImage().getOriginalPath();
            getImageToView(compressPath);
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtil.show(msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        ToastUtil.show("设置头像失败");
    }

    /**
     * Offers a two-item list and starts a camera or gallery intent depending on the chosen index.
     */
    private void pickPhoto() {

        AlertDialog.Builder customBuilder = new AlertDialog.Builder(
                this);
        customBuilder
                .setTitle("选择照片")
                .setItems(R.array.image_select,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                if (which == RESULT_CAMERA) {
                                    inittuku();
                                } else if (which == RESULT_GALLERY) {
                                    initxiangji();
                                }

                            }
                        });
        Dialog dialog = customBuilder.create();
        dialog.show();
    }

    private void initxiangji() {
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(it, XIANGJI);
    }

    private void inittuku() {

        Intent it = new Intent(Intent.ACTION_PICK);
        it.setType("image/*");
        startActivityForResult(it, TUKU);

    }

    /**
     * Writes the bitmap as PNG at full quality into a new file from getFile. Returns null if the
     * file cannot be opened; after any other I/O error it still returns the file's URI.
     */
    private Uri saveBitmap(Bitmap bm) {
        File fileS = getFile();
        try {
            FileOutputStream fos = new FileOutputStream(fileS);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(fileS);
    }

    /**
     * Dispatches returning screens by request code. 104 and 106 require RESULT_OK; 101 to 103 only
     * need non-null data, so a cancelled editor leaves the field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 104) {
            if (data != null) {
                isImage = false;
                // The image selector returns its picks as a string list under "result"; only the
                // first path is used since maxNum is 1.
                ArrayList<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() > 0) {
                    String imagePath = result.get(0);
                    getImageToView(imagePath);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 106) {
            String phone = data.getExtras().getString("phone");
            mTv_phone.setText(phone);
        } else if (requestCode == 101) {
            if (data != null) {
                tv_name.setText(data.getStringExtra("edname"));
            }
        } else if (requestCode == 102) {
            if (data != null) {
                qianming.setText(data.getStringExtra("qianming"));
            }
        } else if (requestCode == 103) {
            if (data != null) {
                nick_name = data.getStringExtra("edname");
                tv_nick.setText(nick_name);

                // A new nickname is pushed to the chat user cache at once, using the avatar URL
                // currently shown.
                String chat_account = SharedPreUtils.getString("chat_account", context);
                if (!TextUtils.isEmpty(chat_account) && !TextUtils.isEmpty(showAvatar)) {
                    Uri uri = Uri.parse(showAvatar);
                    UserInfo userInfo = new UserInfo(chat_account, data.getStringExtra("edname"), uri);
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }

            }
        }

    }

    /**
     * Sends the whole profile with code -39. Without a cached save token it fetches one instead;
     * the -10000 branch stores a received token and calls this again. The avatar pair is sent only
     * when both paths are set.
     */
    public void xutils() {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "user", "edit_userinfo");

        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        String save_token = SharedPreUtils.getString("save_token", "", context);
        if (TextUtils.isEmpty(save_token)) {
            Futil.getSave_Token(handler, context);
        } else {
            maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(big_avatar)) {
                maps.put("user[avatar]", avatar);
                maps.put("user[avatar_big]", big_avatar);
            }
            maps.put("user[nick_name]", nick_name);
            maps.put("user[birthday]", birthday);
            maps.put("user[true_name]", true_name);
            maps.put("user[sex]", sexs);
            maps.put("user[city_id]", city_id);
            try {
                // The community id sent is taken from the first row of the local community table,
                // when any row exists.
                List<Community> queryAll = mCommunitDao.queryAll();
                if (queryAll != null) {
                    if (queryAll.size() > 0) {
                        maps.put("user[community_id]", queryAll.get(0).getCommunity_id());
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            maps.put("user[signature]", signature);
            String s = maps.toString();
            Log.d("qing", s);
            Futil.xutils("https://api.app.example/", maps, handler, -39);
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }

    }

    /**
     * Uploads one image into the avatar folder, asking the server for a compressed 300 by 300
     * version and a 60 by 60 icon; the reply arrives with code -40.
     */
    public void xutils1(String filepath) {

        HashMap<String, String> maps =
                new HashMap<String, String>();
        maps.put("save_folder", "avatar");
        maps.put("is_img", "Y");
        maps.put("is_compress", "Y");
        maps.put("width", "300");
        maps.put("height", "300");
        maps.put("is_ico", "Y");
        maps.put("ico_width", "60");
        maps.put("ico_height", "60");
        Encrypt.setMap(maps, "ml_api", "upload", "upload_one");
        Futil.xutilFiles("https://api.app.example/", filepath, maps, handler, -40);
    }

    /**
     * Creates the "tyzx" folder under external storage if needed and returns a new file named by
     * current millis; the file itself is not created.
     */
    public File getFile() {
        File file = new File(Environment.getExternalStorageDirectory(),
                "tyzx");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, System.currentTimeMillis() + ".jpg");
        return file;
    }

    /**
     * Starts the system crop action for a 1:1 crop at 300 by 300, asking for the bitmap back in
     * the result data.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);// 裁剪框的比例。
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);

    }

    /**
     * Shows the local file at once without caching, then uploads it; the shared dialog is switched
     * to its progress look until the upload and save replies close it.
     */
    private void getImageToView(String data) {
        Log.d("toouxiang", "getImageToView: " +data);
        LoadPicture.GlideNoCache(context, data, imag);
        xutils1(data);
        dialog.setPVisibility(View.VISIBLE);
        dialog.setIVisibility(View.INVISIBLE);
        dialog.setDText("正在上传,请稍候...");
        dialog.show();

    }

    /**
     * Clears the temporary city and community keys so the next visit falls back to the defaults
     * and flag stays false.
     */
    @Override
    protected void onDestroy() {
        SharedPreUtils.putString("cityNmamw1", "", context);
        SharedPreUtils.putString("city_id1", "", context);
        SharedPreUtils.putString("Village_id1", "", context);
        SharedPreUtils.putString("VillageName1", "", context);

        super.onDestroy();
    }

    /**
     * Fills a centered QR dialog. With a 1080 by 1920 screen the image is 777 px square (1080 ×
     * 0.72), and the dialog is 918 wide (1080 × 0.85) and 1113 high (1920 × 0.58).
     */
    public void initimagerview(Context context, Dialog Adialogexit, String img_url,
                               String taitle) {
        Adialogexit.setCanceledOnTouchOutside(true); // 设置窗口外点击消失；
        Adialogexit.setCancelable(true);
        View dialogview = LayoutInflater.from(context).inflate(
                R.layout.weixindialog, null);
        WindowManager wm2 = ((Activity) context).getWindowManager();// 获取界面管理类
        Display d = wm2.getDefaultDisplay();// 获取屏幕例如:分辨率

        LoadNetImageView image = (LoadNetImageView) dialogview.findViewById(R.id.dilog_lv);// 图片
        ViewGroup.LayoutParams linearParams = image.getLayoutParams(); // 取控件当前的布局参数
        linearParams.height = (int) (d.getWidth() * 0.72);// 控件的高强制设成屏宽*0.72
        linearParams.width = (int) (d.getWidth() * 0.72);// 控件的宽强制设成屏宽*0.72
        image.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

        TextView tv_1 = (TextView) dialogview.findViewById(R.id.g5);
        TextView tv_bottom = (TextView) dialogview.findViewById(R.id.tv_bottom);
        TextView tv_title = (TextView) dialogview.findViewById(R.id.g2);
        TextView tv_share = (TextView) dialogview.findViewById(R.id.tv_share);
        tv_share.setVisibility(View.GONE);
        tv_bottom.setVisibility(View.GONE);
        tv_1.setText("扫一扫上面的二维码，加我好友");
        tv_title.setText(taitle);
        System.out.println("img_url==" + img_url);
        // The URL is set as the view's tag before the load starts; the image loader is given the
        // same view and URL.
        image.setTag(img_url);

        ImageLoader3.getImageLoader().showImageView(image, img_url, context);
        // The content view must be set before the window attributes are changed and the dialog is
        // shown.
        Adialogexit.setContentView(dialogview); // 自定义布局应该在这里添加，要在dialog.show()的前面

        android.view.WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes();
        params.width = (int) (d.getWidth() * 0.85);
        params.height = (int) (d.getHeight() * 0.58);
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();

    }

}
