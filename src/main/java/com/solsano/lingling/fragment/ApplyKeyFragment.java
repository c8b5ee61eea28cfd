/*
 * Collects a key application: name and phone, a community and room taken from the local community
 * record and from shared preferences, one or both door types, and a face photo unless the second
 * argument is "0". Tapping next validates the form, shows a progress dialog and requests a save
 * token; the handler's -10000 branch passes that token to xUtils1, which posts the form, with the
 * photo as a file part when one is needed, and the handler's -166 branch opens the application
 * record screen. Room choice happens in other screens that write shared preferences, which
 * onResume reads back, using last_city to drop room data when the community changes. The photo
 * comes either from a cropped camera capture through takeSuccess or from the image picker through
 * onActivityResult, and both paths store it in phonePath.
 */
package com.solsano.lingling.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.lingling.activity.ShenQingJiLuActivity;
import com.solsano.loginactivity.BuildingNumberActivity;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.yuyh.library.imgsel.DialogUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.MyDialog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请钥匙
 */
public class ApplyKeyFragment extends TakePhotoFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Room fields are first filled from the stored community record in onCreateView, then replaced
     * in onResume by whatever the room selection screen left in shared preferences.
     */
    private String mRoom_address;
    private String mBuilding_id;
    private TextView mXiaoQuName;
    private String mCommunity_name;
    private String mCommunity_id;
    private String mUnit_number;
    private String mRoom_id;
    private MyDialog mMyDialog;
    private String mTrue_name;
    private String mMobile_phone;
    /**
     * Door toggles flipped by taps on the two door views; onClick turns them into shugonggong and
     * shudanyuan only when next is pressed.
     */
    private boolean gonggong;
    private boolean danyuan;
    private ImageView mPhoneImage;


    /**
     * mParam2 selects the mode: "0" hides the photo views and posts without a file, "1" sends
     * key_type SD with a photo, and any other value sends key_type APP with a photo.
     */
    private String mParam1;
    private String mParam2;

    private RelativeLayout mXiaoQu;
    private View mView;
    private TakePhoto mTakePhoto;
    private CompressConfig mConfig;
    private TakePhotoOptions mOptions;
    private ImgSelConfig mConfig1;
    private CropOptions mCropOptions;
    private TextView mDanYuan;
    private TextView mGongGongMen;
    private TextView mNext;
    private TextView mFangHao;
    private RelativeLayout mFangJian;
    private TextView mTvfangName;
    /**
     * Reads the stored community list; every use takes element 0 as the current community.
     */
    private CommunitDao Cdao;
    private TextView mChage_tv;
    private EditText mEtPhone;
    private EditText mEtName;
    /**
     * 是否开通公共门
     */
    private int shugonggong = 0;
    /**
     * 是否开通单元门
     */
    private int shudanyuan = 0;

    /**
     * Created anew by each FaceNext call and cancelled when that dialog is dismissed.
     */
    private   CountDownTimer mTimer;
    /**
     * Receives both network replies, told apart by msg.what: -10000 for the token request made in
     * xUtils and -166 for the submission made in xUtils1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches assume msg.obj holds the parsed JSON reply with a "state" field.
            JSONObject json = (JSONObject) msg.obj;
            switch (msg.what) {
                case -10000:
                    try {
                        String state = json.getString("state");
                        if (state.equals("1")) {
                            JSONObject return_data = json.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            // The progress dialog stays open here because the submission is still
                            // pending; the -166 branch closes it.
                            xUtils1(save_token);
                        } else if (state.equals("0")) {
                            mMyDialog.dismiss();
                            ToastUtil.show(json.optString("return_data"));
                        } else {
                            mMyDialog.dismiss();
                            ToastUtil.show("请稍后再试");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismissed before parsing so the progress dialog closes whatever the state is.
                case -166:
                    mMyDialog.dismiss();
                    try {
                        String state = json.getString("state");
                        if (state.equals("1")) {
                            ToastUtil.show(json.getString("return_data"));
                            Intent intent = new Intent(getContext(), ShenQingJiLuActivity.class);
                            // Passes the mode on so the record screen can match it, then finishes
                            // the host activity so back navigation does not return to the filled
                            // form.
                            intent.putExtra("pos", mParam2);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (state.equals("0")) {
                            ToastUtil.show(json.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private Dialog selectDialog;
    private TextView mCamera;
    private TextView mPicture;
    /**
     * Local path of the face photo, set by takeSuccess or onActivityResult and checked in onClick
     * before submitting in photo modes.
     */
    private String phonePath;
    private TextView mText;

    /**
     * Second step of submission: builds the form map around the token from the -10000 reply and
     * posts it, with the reply coming back to the handler as -166.
     */
    private void xUtils1(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sde", "sdkey_submit");
            map.put("subd[save_token]", save_token);
            map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            // shugonggong contributes 1 and shudanyuan 2, so the sum names the chosen doors
            // without ambiguity: only the first toggle gives 1, only the second gives 2, and both
            // give 3; 0 cannot reach here because onClick requires at least one toggle.
            switch (shudanyuan + shugonggong) {
                case 1:
                    map.put("subd[door_type]", "公共门");
                    break;
                case 2:
                    map.put("subd[door_type]", "单元门");
                    break;
                case 3:
                    map.put("subd[door_type]", "全部");
                    break;
            }
            // mParam2 is read with equals, so it must have been set through newInstance arguments
            // before this runs.
            if (mParam2.equals("1")) {
                map.put("subd[key_type]", "SD");
            } else {
                map.put("subd[key_type]", "APP");   //app
            }

            map.put("subd[community_id]", mCommunity_id);
            map.put("subd[building_id]", mBuilding_id);
            map.put("subd[unit_number]", mUnit_number);
            map.put("subd[room_id]", mRoom_id);
            map.put("subd[room_add]", mRoom_address);
            map.put("subd[true_name]", mTrue_name);
            map.put("subd[phone]", mMobile_phone);
            map.toString();
            // Mode "0" posts plain fields; every other mode attaches the photo at phonePath as the
            // face_img file part.
            if (mParam2.equals("0")) {
                Futil.xutils("https://api.sample-host.example/", map, handler, -166);
            } else {
                File file = new File(phonePath);
                if (file != null) {
                    Futil.xutilsOneFile("https://api.sample-host.example/", "face_img", file, map, handler, -166);
                } else {
                    ToastUtil.show("请添加人脸图片");
                }
            }
        } else {
            ToastUtil.show("请检查网络连接");
        }
    }

    /**
     * Only the static views get listeners here; the photo image gets its listener in initView and
     * the dialog buttons get theirs in FaceNext.
     */
    private void setOnClick() {
        mDanYuan.setOnClickListener(this);
        mGongGongMen.setOnClickListener(this);
        mXiaoQu.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mFangJian.setOnClickListener(this);
    }
    /**
     * Request code matched in onRequestPermissionsResult to recognise the camera permission
     * request sent from the prompt built in onClick.
     */
    private int REQUEST_PERMISSION_CAMERA_CODE = 101;
    private AlertDialog mAlertDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          // 检查请求code
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            // Only the first result is checked because the request asks for the camera permission
            // alone.
            boolean isCameraGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!isCameraGranted) {
                //弹出对话框请用户去设置页面更改权限
                final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getContext())
                        .setTitle("没有相机权限,去手动打开定位权限")
                        .setCancelable(false)
                        .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The permission helper is created once and reused on later
                                // denials, with the same title set each time.
                                if (dialogPermission == null) {
                                    dialogPermission = new DialogPermission(getContext());
                                    dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                } else {
                                    dialogPermission.setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }
                            }
                        }).create();
                dialog.show();

            } else {
                // 允许
                FaceNext();
            }
        }
    }

    private DialogPermission dialogPermission;

    /**
     * Shows the bottom sheet for choosing camera or gallery, with the choice buttons held back for
     * four seconds so the user reads the hint first.
     */
    private void FaceNext() {
        selectDialog = new Dialog(getContext(), R.style.pn_dialog);
        selectDialog.setContentView(R.layout.get_face);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        mCamera = (TextView) selectDialog.findViewById(R.id.get_from_camera);
        mPicture = (TextView) selectDialog.findViewById(R.id.get_from_picture);

        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(this);
        mText = (TextView) selectDialog.findViewById(io.rong.imlib.R.id.text);
        // Four seconds with a tick each second; the label shows millisUntilFinished / 1000 using
        // integer division, so 2999 ms left shows 2.
        mTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mPicture.setEnabled(true);
                mCamera.setEnabled(true);
                mCamera.setText("请仔细阅读提示(" + millisUntilFinished / 1000 + ")");
                mPicture.setText("请仔细阅读提示(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mCamera.setText("相机获取");
                mPicture.setText("相册获取");
                // Click listeners are attached only once the countdown ends, so taps during the
                // hint period do nothing.
                mCamera.setOnClickListener(ApplyKeyFragment.this);
                mPicture.setOnClickListener(ApplyKeyFragment.this);

            }
        }.start();
        // Runs after start(), so the buttons begin disabled until the first tick enables them.
        mPicture.setEnabled(false);
        mCamera.setEnabled(false);
        selectDialog.show();
        // Cancelling stops onFinish from running after the dialog is gone and touching its views.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTimer.cancel();
            }
        });

    }

    /**
     * Binds views from mView, so it must run after inflation in onCreateView; it also prefills
     * name and phone from the stored profile when those values are non-empty.
     */
    private void initView() {
        Cdao = new CommunitDao(getContext());
        mMyDialog = DialogUtils.GetDialog(getContext());
        mDanYuan = (TextView) mView.findViewById(R.id.tv_danyuanmen);
        mPhoneImage = (ImageView) mView.findViewById(R.id.chage_img);
        mPhoneImage.setOnClickListener(this);
        mChage_tv = (TextView) mView.findViewById(R.id.chage_tv);
        // The photo picker and its label are hidden in mode "0" because that mode never uploads a
        // photo.
        if (mParam2.equals("0")) {
            mPhoneImage.setVisibility(View.GONE);
            mChage_tv.setVisibility(View.GONE);
        } else {
            mPhoneImage.setVisibility(View.VISIBLE);
            mChage_tv.setVisibility(View.VISIBLE);
        }
        mGongGongMen = (TextView) mView.findViewById(R.id.tv_gonggongmen);
        mXiaoQu = (RelativeLayout) mView.findViewById(R.id.rl_xuanzexiaoqu);
        mXiaoQuName = (TextView) mView.findViewById(R.id.tv_yinghangkanema);
        mNext = (TextView) mView.findViewById(R.id.shenqingtixian);
        mFangHao = (TextView) mView.findViewById(R.id.xuanzefanghao);
        mFangJian = (RelativeLayout) mView.findViewById(R.id.rl_fangjian);
        mTvfangName = (TextView) mView.findViewById(R.id.xuanzefanghao);
        mEtPhone = (EditText) mView.findViewById(R.id.et_phone);
        mEtName = (EditText) mView.findViewById(R.id.et_name);

        String mobile_phone = SharedPreUtils.getString("mobile_phone", getContext());
        String true_name = SharedPreUtils.getString("true_name", getContext());
        if (!TextUtils.isEmpty(mobile_phone)) {
            mEtPhone.setText(mobile_phone);
        }
        if (!TextUtils.isEmpty(true_name)) {
            mEtName.setText(true_name);
        }
    }

    public ApplyKeyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApplyKeyFragment.
     */
    public static ApplyKeyFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle rather than fields so the values survive the fragment
        // being recreated by the system.
        ApplyKeyFragment fragment = new ApplyKeyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam2 stays null, and the later equals calls on it assume it was
        // set.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_apply_key, container, false);
        // TakePhoto options turn on image orientation correction for captured pictures.
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();
        // Compression settings used for camera captures: a maximum size of 480000 and a maximum
        // pixel edge of 1000, without keeping the uncompressed original.
        mConfig = new CompressConfig.Builder().
                setMaxSize(480000).
                setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();
        // Gallery picker setup: a single image, no camera tile, previously chosen images
        // remembered, and a crop to 600 by 800.
        mConfig1 = new ImgSelConfig.Builder(getContext(), new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LoadPicture.GlideCache(context, path, imageView);
            }
        })
                .rememberSelected(true)
                .statusBarColor(getResources().getColor(R.color.solsano))
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(0xFFFFFFFF)
                .btnTextColor(0xFFFFFFFF)
                .needCamera(false)
                .maxNum(1)
                .multiSelect(false)
                .titleBgColor(getResources().getColor(R.color.solsano))
                .cropSize(600, 800, 600, 800)
                .needCrop(true)
                .build();

        // Camera crop matches the gallery crop: a 600:800 aspect ratio, which is 3:4, with 600 by
        // 800 output using the system cropper and the back camera.
        CropOptions.Builder builder1 = new CropOptions.Builder();
        builder1.setAspectX(600).setAspectY(800).setOutputX(600).setOutputY(800);
        builder1.setWithOwnCrop(false).setBackCamera(true);
        mCropOptions = builder1.create();
        // Clearing these keys before the first onResume makes last_city empty there, so onResume
        // just records the current community id and keeps the room from the stored record.
        SharedPreUtils.putString("room_address", "", getContext());
        SharedPreUtils.putString("building_id", "", getContext());
        SharedPreUtils.putString("unit_number", "", getContext());
        SharedPreUtils.putString("last_city", "", getContext());
        initView();
        setOnClick();
        try {
            // The first stored community supplies the starting community and room; its room
            // address becomes the room label.
            Community community = Cdao.getCalls().get(0);
            if (community != null) {
                mCommunity_name = community.getCommunity_name();
                mCommunity_id = community.getCommunity_id();
                mXiaoQuName.setText(mCommunity_name);
                mRoom_address = community.getRoom_address();
                mBuilding_id = community.getBuilding_id();
                mUnit_number = community.getUnit_number();
                mRoom_id = community.getRoom_id();
                mTvfangName.setText(mRoom_address);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Runs on every return from the community or room screens, so it re-reads element 0 of the
     * stored list and the room keys those screens write.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Community community1 = Cdao.getCalls().get(0);
            mCommunity_name = community1.getCommunity_name();
            mXiaoQuName.setText(mCommunity_name);
            mCommunity_id = community1.getCommunity_id();
            // last_city remembers which community the stored room belongs to; an empty value means
            // nothing has been recorded since onCreateView cleared it.
            String last_city = SharedPreUtils.getString("last_city", getContext());
            if (TextUtils.isEmpty(last_city)) {
                SharedPreUtils.putString("last_city", mCommunity_id, getContext());
            } else if (!last_city.equals(mCommunity_id)) {
                SharedPreUtils.putString("last_city", mCommunity_id, getContext());
                SharedPreUtils.putString("room_address", "", getContext());
                SharedPreUtils.putString("building_id", "", getContext());
                SharedPreUtils.putString("unit_number", "", getContext());
                mRoom_address = SharedPreUtils.getString("room_address", getContext());
                mBuilding_id = SharedPreUtils.getString("building_id", getContext());
                mUnit_number = SharedPreUtils.getString("unit_number", getContext());
                mRoom_id = SharedPreUtils.getString("room_id", getContext());
            } else {
                String room_address = SharedPreUtils.getString("room_address", getContext());
                if (!TextUtils.isEmpty(room_address)) {
                    mRoom_address = room_address;
                    mBuilding_id = SharedPreUtils.getString("building_id", getContext());
                    mUnit_number = SharedPreUtils.getString("unit_number", getContext());
                    mRoom_id = SharedPreUtils.getString("room_id", getContext());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The placeholder label covers the case where no room is known yet or the room was just
        // dropped by a community change.
        if (!TextUtils.isEmpty(mRoom_address)) {
            mTvfangName.setText(mRoom_address);
        } else {
            mTvfangName.setText("请选择房号");
        }
    }

    /**
     * Dispatches taps from the form views, the photo views and the chooser dialog buttons, all of
     * which use this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shenqingtixian:
                // Reset so a new door choice is computed from the current toggles on each attempt.
                shugonggong = 0;
                shudanyuan = 0;
                mTrue_name = mEtName.getText().toString();
                mMobile_phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(mTrue_name)) {
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mMobile_phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (!StringUtil.checkPhoneNum(mMobile_phone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // Checks run in form order and stop at the first failure, so the user sees one
                // message at a time.
                if (TextUtils.isEmpty(mCommunity_name) || TextUtils.isEmpty(mCommunity_id)) {
                    ToastUtil.show("请选择小区");
                    return;
                }
                // unit_number is the only room field checked, so a room counts as chosen when that
                // value is non-empty.
                if (TextUtils.isEmpty(mUnit_number)) {
                    ToastUtil.show("请选择房号");
                    return;
                }
                if (gonggong || danyuan) {
                    if (gonggong) {
                        shugonggong = 1;
                    }
                    if (danyuan) {
                        shudanyuan = 2;
                    }
                    // A photo is required in every mode except "0", which matches the upload
                    // branch in xUtils1.
                    if (!mParam2.equals("0") && TextUtils.isEmpty(phonePath)) {
                        ToastUtil.show("请添加人脸照片");
                        return;
                    }

                    // The dialog is shown before the token request starts and closed by whichever
                    // handler branch or network check ends the flow.
                    mMyDialog.show();
                    xUtils();

                } else {
                    ToastUtil.show("请选择开门类型");
                    return;
                }
                break;

            case R.id.tv_nei_bottem3:
                selectDialog.dismiss();
                break;
            case R.id.rl_xuanzexiaoqu:
                // Request code 102 has no branch in onActivityResult; the new community is picked
                // up in onResume when the stored record is read again.
                startActivityForResult(new Intent(getContext(), CellList.class)
                        .putExtra("flag", "1")
                        .putExtra("tag", 519), 102);
                break;
            case R.id.rl_fangjian:
                // Stores the current community id under Village_id before opening the building
                // screen; the room chosen there is read back in onResume.
                try {
                    Community community = Cdao.getCalls().get(0);
                    String community_id = community.getCommunity_id();
                    SharedPreUtils.putString("Village_id", community_id, getContext());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                startActivity(new Intent(getContext(), BuildingNumberActivity.class));
                break;
            // Each tap flips danyuan and swaps the background between the two drawables, so an
            // even number of taps returns it to its first state.
            case R.id.tv_danyuanmen:
                if (danyuan) {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37press);
                    danyuan = false;
                } else {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37);
                    danyuan = true;
                }
                break;
            case R.id.tv_gonggongmen:
                if (gonggong) {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37press);
                    gonggong = false;
                } else {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37);
                    gonggong = true;
                }
                break;
            case R.id.chage_img:
                // The rationale dialog is built once, and its button sends the camera permission
                // request handled in onRequestPermissionsResult.
                if (mAlertDialog == null && getContext() != null) {
                    mAlertDialog = new AlertDialog.Builder(getContext()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA_CODE);

                        }
                    }).setTitle("温馨提示").setMessage("请授予相机权限,相机用于打开摄像头识别人脸").create();
                }

                // Without the camera permission the rationale dialog is shown and the chooser
                // waits for the permission result; with the permission the chooser opens at once.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23 &&
                            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        mAlertDialog.show();
                    }
                    mAlertDialog.show();
                } else {
                    FaceNext();
                }
                break;
            case R.id.get_from_camera:
                selectDialog.dismiss();
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress(mConfig, true);
                // Captures to a new timestamped file, then compresses and crops it, with the
                // result arriving in takeSuccess or takeFail.
                mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                break;
            case R.id.get_from_picture:
                selectDialog.dismiss();
                // Request code 104 matches the gallery branch in onActivityResult.
                ImgSelActivity.startActivity(this, mConfig1, 104);
                break;
        }
    }

    /**
     * First step of submission: without a network connection it closes the progress dialog opened
     * in onClick, otherwise it requests a token whose reply reaches the handler as -10000.
     */
    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
        } else {
            ToastUtil.show("没有网络链接");
            mMyDialog.dismiss();
        }
    }

    private File getTempCameraFile() {
      File tempMediaFile = getTempMediaFile();
        return tempMediaFile;
    }

    /**
     * Returns null when external storage is not mounted, and otherwise a file under the image
     * directory.
     */
    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String fileName = getTempMediaFileName();
            file = new File(fileName);
        }
        return file;
    }

    /**
     * Names files image<millis>.jpg, so two captures made in different milliseconds get different
     * names.
     */
    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        String path = Command.IMAGE_DIR;
        mkdirs(path);
        return path;
    }

    /**
     * Returns true only when the directory did not exist and was created; an existing directory
     * returns false, which getParentPath ignores.
     */
    public boolean mkdirs(String path) {
        File file = new File(path);
        return !file.exists() && file.mkdirs();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtil.show(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Prefers the compressed copy when the library produced one and otherwise uses the
        // original, then shows the chosen file in the photo view.
        if (result.getImage().isCompressed()) {
            phonePath = result.getImage().getCompressPath();
            LoadPicture.GlideCache(getContext(), phonePath, mPhoneImage);
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            phonePath = result.getImage().getOriginalPath();
            LoadPicture.GlideCache(getContext(), phonePath, mPhoneImage);
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 takes a single path from the file_path extra; code 104 takes the first path of
        // the picker's result list, and an empty list leaves phonePath unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            phonePath = data.getStringExtra("file_path");
            LoadPicture.GlideCache(getContext(), phonePath, mPhoneImage);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 104 && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("result");
            if (images != null && images.size() > 0) {
                phonePath = images.get(0);
                LoadPicture.GlideCache(getContext(), phonePath, mPhoneImage);
            }

        }
    }
}
