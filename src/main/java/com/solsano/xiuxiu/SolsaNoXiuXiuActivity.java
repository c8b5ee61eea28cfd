/*
 * Lets the user pick one of six image-recognition categories, supply a photo by camera with crop
 * or from the gallery, and see the server's reply in a full-screen popup. A list click stores the
 * category index in mPos and opens a bottom dialog. The camera path returns through takeSuccess,
 * and the gallery path returns through onActivityResult with request code 101; both hand a file
 * path to onProssFile. That method compresses the image with Luban and passes the file to upLoad,
 * which chooses request parameters by mPos and posts the file, with the reply delivered to
 * mHandler as message -230. The handler parses the reply by the same mPos, fills either the face
 * fields or the shared item list, and shows the popup.
 */
package com.solsano.xiuxiu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.uitl.TUtils;
import com.solsano.control.ClickItem;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;
import com.solsano.xiuxiu.adapter.XiuItemAdapter;
import com.solsano.xiuxiu.adapter.XiuXiuAdapter;
import com.solsano.xiuxiu.bean.XiuItemBean;
import com.solsano.xiuxiu.bean.XiuXiuHomeBean;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends TakePhotoActivity so that camera capture, crop and compression results arrive here
 * through takeSuccess, takeFail and takeCancel. It is also the click listener for the popup's
 * close button, handled in onClick.
 */
public class SolsaNoXiuXiuActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * Set during construction, so it is this activity itself; the cast to Activity in onProssFile
     * relies on that.
     */
    private Context mContext = this;
    private RecyclerView mList;
    private List<XiuXiuHomeBean> mXiuXiuHomeBeanList;
    private Dialog selectDialog;
    private MyDialog mMyDialog;
    private PopupWindow popupWindow;
    private View mView;
    /**
     * Index of the category last clicked in the home list, 0 to 5 in the order of the arrays built
     * in onCreate. upLoad reads it to choose request parameters, and mHandler reads it again when
     * the reply arrives to choose how to parse it. Changing it between the two calls would make
     * the reply be parsed under the wrong category.
     */
    private int mPos;
    private RelativeLayout mOther;
    /**
     * Backing list of mItemAdapter in the popup. upLoad clears it before each request, and
     * mHandler appends the parsed results; the face category leaves it empty.
     */
    private List<XiuItemBean> mXiuItemBeen;
    private XiuItemAdapter mItemAdapter;
    private LinearLayout mFace;
    private TextView mName;
    private TextView mSex;
    private TextView mAge;
    private TextView mYanZhi;
    private TextView mZhiYe;
    private TextView mAddress;
    private ImageView mImage;
    /**
     * Path handed to onProssFile, before Luban compression. The handler loads this path into the
     * popup image, so the popup shows the file the user chose rather than the file that was
     * uploaded.
     */
    private String mCompressimage;
    private String TAG = "XIUXIU";
    /**
     * 拍照
     */
    private TakePhoto mTakePhoto;
    private CompressConfig mConfig;
    private TakePhotoOptions mOptions;
    private CropOptions mCropOptions;
    /**
     * 相册
     */
    private ImgSelConfig mConfig1;
    /**
     * Holds the last file created for camera capture; a new timestamped name is made for every
     * capture.
     */
    private File mTempCameraFile;
    /**
     * 压缩图片
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created on the main thread when the activity is built, so replies posted to it by
     * Futil.xutilsOneFile are handled on the UI thread, where the views below may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The same what code that upLoad passes to Futil.xutilsOneFile, so only replies to
                // that upload land here.
                case -230:
                    // Closes the "recognizing" dialog whatever the reply's state is. A state other
                    // than "1" or "0" therefore just closes the dialog and shows nothing.
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    Log.d(TAG, "handleMessage: " + obj.toString());
                    if (obj.optString("state").equals("1")) {
                        // The popup has two layouts: category 0 fills the face text fields, and
                        // every other category uses the RecyclerView list inside mOther.
                        if (mPos == 0) {
                            mFace.setVisibility(View.VISIBLE);
                            mOther.setVisibility(View.GONE);
                        } else {
                            mFace.setVisibility(View.GONE);
                            mOther.setVisibility(View.VISIBLE);
                        }
                        switch (mPos) {
                            case 0:
                                //面部
                                JSONObject object = obj.optJSONObject("return_data");
                                if (object != null) {
                                    String user_name = object.optString("user_name");
                                    String sex = object.optString("sex");
                                    String age = object.optString("age");
                                    String beauty = object.optString("beauty");
                                    String job = object.optString("job");
                                    String company_add = object.optString("company_add");
                                    mName.setText(user_name);
                                    mSex.setText(sex);
                                    mAge.setText(age);
                                    mYanZhi.setText(beauty);
                                    mZhiYe.setText(job);
                                    mAddress.setText(company_add);
                                }
                                break;
                            case 1:
                                //logo
                                JSONObject return_data = obj.optJSONObject("return_data");
                                if (return_data != null) {
                                    // result is read as an array of objects; each usable entry
                                    // becomes one list row holding a name and a confidence value.
                                    // Entries that are not objects are skipped, so a three-element
                                    // array with one non-object adds two rows.
                                    JSONArray array = return_data.optJSONArray("result");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("probability");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        // One refresh after the loop, not per row, because the
                                        // whole batch is added at once.
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // No result array: a single placeholder row is shown with
                                        // confidence "1", so the popup never opens with an empty
                                        // list for this category. The animal, car and dish
                                        // branches follow the same pattern with their own labels.
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非LOGO");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }
                                break;
                            case 2:
                                //动物
                                JSONObject return_data2 = obj.optJSONObject("return_data");
                                if (return_data2 != null) {
                                    JSONArray array = return_data2.optJSONArray("result");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                // Animal entries carry their confidence under
                                                // "score", not "probability" as in the logo and dish
                                                // replies.
                                                String probability = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非动物");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }
                                break;
                            case 3:
                                //车
                                JSONObject return_data3 = obj.optJSONObject("return_data");
                                if (return_data3 != null) {
                                    JSONArray array = return_data3.optJSONArray("result");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非车");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }
                                break;
                            case 4:
                                //植物
                                JSONObject return_data4 = obj.optJSONObject("return_data");
                                if (return_data4 != null) {
                                    JSONArray array = return_data4.optJSONArray("result");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Plant replies may carry result as a single object
                                        // instead of an array. In that case exactly one row is
                                        // built from it. If neither form is present, nothing is
                                        // added and the popup opens with an empty list.
                                        JSONObject result = return_data4.optJSONObject("result");
                                        if (result != null) {
                                            String name = result.optString("name");
                                            String score = result.optString("score");
                                            XiuItemBean xiuItemBean = new XiuItemBean();
                                            xiuItemBean.setName(name);
                                            xiuItemBean.setPress(score);
                                            mXiuItemBeen.add(xiuItemBean);
                                            mItemAdapter.notifyDataSetChanged();
                                        }


                                    }

                                }
                                break;
                            case 5:
                                //菜
                                JSONObject return_data5 = obj.optJSONObject("return_data");
                                if (return_data5 != null) {
                                    JSONArray array = return_data5.optJSONArray("result");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonObject = array.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("probability");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非菜品");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        // Runs for every category after a state-"1" reply. It loads the chosen
                        // image into the popup, then shows the popup centred over the activity's
                        // root view, mView.
                        LoadPicture.GlideCache(mContext, mCompressimage, mImage);
                        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                    } else if (obj.optString("state").equals("0")) {
                        // On state "0", return_data is treated as an error text and shown as a
                        // toast; the popup is not opened.
                        ToastUtil.show(obj.optString("return_data"));
                    }

                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Builds the result popup once, from onCreate. It wires the close button to this activity's
     * onClick and keeps references to every view the handler fills. It must run before any upload,
     * since upLoad and mHandler use mXiuItemBeen, mItemAdapter and popupWindow without null
     * checks.
     */
    private void initPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_xiuxiu, null);
        popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // ARGB colour: the 0xb0 alpha gives a translucent black backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        view.findViewById(R.id.close).setOnClickListener(this);
        mImage = (ImageView) view.findViewById(R.id.image);
        mFace = (LinearLayout) view.findViewById(R.id.face);
        // Both sections start hidden; the handler makes exactly one of them visible per reply.
        mFace.setVisibility(View.GONE);
        mOther = (RelativeLayout) view.findViewById(R.id.other);
        mOther.setVisibility(View.GONE);
        mName = (TextView) view.findViewById(R.id.name);
        mSex = (TextView) view.findViewById(R.id.xingbie);
        mAge = (TextView) view.findViewById(R.id.nianling);
        mYanZhi = (TextView) view.findViewById(R.id.yanzhi);
        mZhiYe = (TextView) view.findViewById(R.id.zhiye);
        mAddress = (TextView) view.findViewById(R.id.address);


        RecyclerView item = (RecyclerView) view.findViewById(R.id.item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Auto-measure lets the list size itself to its rows inside the popup layout.
        linearLayoutManager.setAutoMeasureEnabled(true);
        item.setLayoutManager(linearLayoutManager);
        // The adapter keeps this same list instance, so later clear and add calls on mXiuItemBeen
        // change what it shows once notified.
        mXiuItemBeen = new ArrayList<>();
        mItemAdapter = new XiuItemAdapter(mXiuItemBeen, mContext);
        item.setAdapter(mItemAdapter);
    }

    /**
     * Bottom sheet with three actions: camera, gallery and cancel. It is opened by a home-list
     * click after mPos is set, and each action closes it.
     */
    private void initDialog() {
        selectDialog = new Dialog(mContext, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full screen width; together with bottom gravity, it sits
        // along the lower edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Options and compression are applied on each capture, just before launching.
                // Compression is enabled with the config built in onCreate, and the capture is
                // written to a fresh temp file and then cropped with mCropOptions.
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress(mConfig, true);
                mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                selectDialog.dismiss();
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker configured by mConfig1. Request code 101 is the value
                // onActivityResult looks for.
                ImgSelActivity.startActivity(SolsaNoXiuXiuActivity.this, mConfig1, 101);
                selectDialog.dismiss();

            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the base class see the result too, before the gallery result is
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        // The picker returns its selection as the string list extra "result". Only
                        // the first path is used; maxNum(1) in mConfig1 limits the selection to
                        // one anyway.
                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");
                        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                            String s = stringArrayListExtra.get(0);
                            onProssFile(s);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        //检查是否为压缩过的URI, 结果图片的真实路径
        if (result.getImage().isCompressed()) {
            String s1 = result.getImage().getCompressPath();
            onProssFile(s1);
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            String s2 = result.getImage().getOriginalPath();
            onProssFile(s2);
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    /**
     * Stores the path for the popup, then compresses it with Luban at gear 3 before upload. On
     * success the compressed file is uploaded; on error the uncompressed original at s is
     * uploaded, so a compression failure still produces a request.
     */
    private void onProssFile(final String s) {
        mCompressimage = s;
        Luban.compress(mContext, new File(s)).putGear(3).launch(new OnCompressListener() {
            @Override
            public void onStart() {
                // The progress dialog is created lazily on the first compression and reused
                // afterwards. It is shown again only if it is not already visible.
                if (mProgressDialog == null) {
                    mProgressDialog = TUtils.showProgressDialog((Activity) mContext,
                            "正在压缩");
                } else if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onSuccess(File file) {
                // Upload is started before the progress dialog is dismissed. upLoad then shows
                // mMyDialog, so one dialog replaces the other.
                upLoad(file);
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                upLoad(new File(s));
                mProgressDialog.dismiss();
            }
        });

    }

    /**
     * Only acts when Futil reports a network connection; otherwise nothing is sent and no dialog
     * appears. It first clears the previous results so a new reply does not append to old rows. It
     * then fills the request map through Encrypt.setMap with a category-specific pair chosen by
     * mPos, for example "face" and "face_detect" for index 0. The file goes under the field name
     * "detect_img".
     */
    private void upLoad(File o) {
        if (Futil.isNetworkConnected()) {
            mXiuItemBeen.clear();
            mItemAdapter.notifyDataSetChanged();
            HashMap<String, String> map = new HashMap<>();
            // With mPos outside 0 to 5, the map gets no category entries, and the request is still
            // sent.
            switch (mPos) {
                case 0:
                    Encrypt.setMap(map, "ml_api", "face", "face_detect");
                    break;
                case 1:
                    Encrypt.setMap(map, "ml_api", "logo", "logo_detect");
                    break;
                case 2:
                    Encrypt.setMap(map, "ml_api", "animal", "animal_detect");
                    break;
                case 3:
                    Encrypt.setMap(map, "ml_api", "car", "car_detect");
                    break;
                case 4:
                    Encrypt.setMap(map, "ml_api", "plant", "plant_detect");
                    break;
                case 5:
                    Encrypt.setMap(map, "ml_api", "dishes", "dishes_detect");
                    break;
                default:
                    break;
            }
            map.toString();
            Futil.xutilsOneFile("https://api.detect.example/", "detect_img", o, map, mHandler, -230);
            mMyDialog.setDText("正在识别请稍后");
            // Made non-cancelable so the dialog stays up until mHandler dismisses it when the
            // reply arrives.
            mMyDialog.setCancelable(false);
            mMyDialog.show();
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
    }

    /**
     * Creates a new temp file name for each capture and remembers it in mTempCameraFile.
     */
    private File getTempCameraFile() {
        mTempCameraFile = getTempMediaFile();
        return mTempCameraFile;
    }

    /**
     * Returns null when external storage is not mounted; otherwise returns a File for a
     * not-yet-created path under the image directory.
     */
    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String fileName = getTempMediaFileName();
            file = new File(fileName);
        }
        return file;
    }

    public String getTempMediaFileName() {
        // The name is the parent path, then "image", then the current time in milliseconds, then
        // ".jpg", joined directly. For example, 12345 ms gives the parent path followed by
        // "image12345.jpg".
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        // Makes sure the image directory exists before a name inside it is returned.
        String path = Command.IMAGE_DIR;
        mkdirs(path);
        return path;
    }

    public boolean mkdirs(String path) {
        File file = new File(path);
        // Returns true only when the directory did not exist and was created. An existing
        // directory gives false.
        return !file.exists() && file.mkdirs();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because upLoad and mHandler use it without a null check.
        mMyDialog = DialogUtils.GetDialog(mContext);
        int[] ints = new int[]{R.drawable.mlxx_a01, R.drawable.mlxx_a02, R.drawable.mlxx_a03, R.drawable.mlxx_a04, R.drawable.mlxx_a05, R.drawable.mlxx_a06, R.drawable.mlxx_a07};
        String[] strings = new String[]{"人脸识别", "品牌LOGO识别", "动物识别", "车型识别", "植物识别", "菜品识别"};
        String[] contents = new String[]{"人脸识别,可识别出姓名、性别、年龄、是否戴眼镜、颜值指数", "实现2万类品牌logo识别,可返回品牌名称", "支持千种动物识别,可返回名称", "识别近3000款车型,可返回品牌型号(如宝马X3)及置信度", "实现2万多种通用植物识别,近8000种花卉识别,可返回植物名称", "识别超过5万个菜品,可返回菜品名称、成分、卡路里等综合信息"};
        setContentView(R.layout.activity_mei_lin_xiu_xiu);
        mView = findViewById(R.id.activity_mei_lin_xiu_xiu);
        mXiuXiuHomeBeanList = new ArrayList<>();
        mList = (RecyclerView) findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Builds six entries, pairing index i of the image, title and description arrays. The
        // position passed to the click callback is later stored in mPos, and that index decides
        // the category in upLoad and mHandler.
        for (int i = 0; i < 6; i++) {
            XiuXiuHomeBean bean = new XiuXiuHomeBean();
            bean.setInt(ints[i]);
            bean.setName(strings[i]);
            bean.setContent(contents[i]);
            mXiuXiuHomeBeanList.add(bean);
        }
        XiuXiuAdapter adapter = new XiuXiuAdapter(this, mXiuXiuHomeBeanList);
        adapter.setClickItem(new ClickItem() {
            @Override
            public void onClick(int pos) {
                super.onClick(pos);
                mPos = pos;
                selectDialog.show();
            }
        });
        mList.setAdapter(adapter);
        // Gives the picker a Glide-based loader, which shows each thumbnail centre-cropped.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).centerCrop().into(imageView);
            }
        };
        // Single selection without the picker's own camera or crop. Camera capture goes through
        // TakePhoto in the dialog instead.
        mConfig1 = new ImgSelConfig.Builder(mContext, loader)
                // 是否多选
                .multiSelect(false)
                // 使用拍照
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .rememberSelected(true)
                // 是否裁剪
                .needCrop(false)
                // 裁剪比例
                .cropSize(1, 1, 200, 200)
                .statusBarColor(getResources().getColor(R.color.solsano))
                .titleBgColor(getResources().getColor(R.color.solsano))
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .build();
        // The dialog's camera action uses mTakePhoto, mOptions, mConfig and mCropOptions, which
        // are assigned just below. Their values are only read when the action is clicked, which
        // happens after onCreate returns.
        initDialog();
        initPop();
        /***获取TakePhoto实例******************************************/
        mTakePhoto = getTakePhoto();

        TakePhotoOptions.Builder optionsBuilder = new TakePhotoOptions.Builder();
        //纠正旋转
        optionsBuilder.setCorrectImage(true);
        // Rotation correction is turned on for captures. The compression config below caps output
        // at 3072 × 1000 = 3,072,000 bytes and a 1000-pixel dimension, and it does not keep the
        // raw file.
        mOptions = optionsBuilder.create();
        /*********设置压缩参数*********************************/
        mConfig = new CompressConfig.Builder()
                .setMaxSize(3072 * 1000)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();
        /*********设置剪裁参数*********************************/
        CropOptions.Builder builder = new CropOptions.Builder();
        //依比例剪裁
        builder.setAspectX(800).setAspectY(800);
        //不使用自带剪裁工具
        builder.setWithOwnCrop(false);
        // An 800:800 aspect gives a square crop, and the system crop tool is used instead of the
        // library's own.
        mCropOptions = builder.create();
    }


    /**
     * Public method taking a View, the shape used by a layout's onClick attribute; it closes the
     * activity.
     */
    public void onfinsh(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
