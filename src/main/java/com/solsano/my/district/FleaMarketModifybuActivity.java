/*
 * Lets the user edit an existing flea-market listing and upload the changed version. The listing
 * arrives as a parcelable extra. Its text fills the form, and each of its images is taken from the
 * local image directory when cached or downloaded in the background. The photo grid, the upload
 * list and the preview path list are three parallel lists that every add and remove path trims to
 * the same cap of nine. Submitting reads the form, asks for a save token through the handler,
 * sends the multipart upload once the token reply arrives, and closes the screen when the upload
 * succeeds.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.FleaMarketBean;
import com.solsano.bean.bean.ImageItem;
import com.solsano.bean.bean.Type;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;
import com.solsano.wuye.AddHomeInforActivity;
import com.solsano.wuye.BigImg2;
import com.solsano.wuye.ImageBucketChooseActivity;
import com.solsano.wuye.MoshiActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FleaMarketModifybuActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText tvContent;
    private EditText etPrice;
    private EditText etName;
    private EditText etPhoneNumber;
    private GridViewForScrollView gridView;
    private ImageView ivDelete;
    private RelativeLayout rrRentalInformation;
    private TextView tvAddress;
    private TextView tvLookPermissions;
    private TextView tvSubmit;
    private TextView tvReleaseNotes;
    private RelativeLayout rrAddress;
    private RelativeLayout rrLookPermissions;
    private LinearLayout llRootRentalInformation;
    private TextView titleText;
    private TextView tvPriceCompany;
    private Activity context;
    /**
     * Visibility code sent as subd[who_see]; starts as "0" and is replaced by the picker result
     * for request 103, where "0", "1" and "2" map to the three labels shown.
     */
    private String who_see = "0";
    private String info;
    private String area = "";
    private String unit_price = "";
    private String housing_type = "";
    private String building_type = "";
    private String floor = "";
    private String building_age = "";
    private CommunitDao Cdao;
    private String community_id;
    private String Address;
    private String price;
    private String contacts;
    private String contact_tel;
    /**
     * The listing being edited, read from the "data" extra in initData; its id goes into the
     * upload as subd[fmarket_id].
     */
    private FleaMarketBean.ReturnDataBean data;
    /**
     * Listing type copied from data; "S" and "E" choose the title and the subd[type] value, and
     * any other value leaves both untouched.
     */
    private String tag;
    /**
     * All replies come back on the main thread here, so the views and the dialog can be touched
     * directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // What -10000 carries: a JSON reply whose state "1" holds return_data.save_token,
            // which starts the upload; any other state just dismisses the dialog.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -134) {

                JSONObject object = (JSONObject) msg.obj;
                // The dialog is dismissed before the state is parsed, so it closes even if the
                // JSON has no state key.
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        ToastUtil.show(object.getString("return_data"));
                        finish();
                    } else if (object.getString("state").equals("4")) {
                        // State "4" asks for a new token with the same handler; the -10000 branch
                        // then runs xUtils again with the values judge stored.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, "修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(object.toString());
            } else if (msg.what == 901) {
                // Sent by the download threads in initData after they add an image, so the grid
                // redraws on the main thread.
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    private GridAdapter adapter;
    private File tempFile;
    private File file = null;
    /**
     * Grid entries pairing a bitmap with its file; GridAdapter shows this list, and index i here
     * is meant to match index i in images and listFilePath.
     */
    private List<Type> FileTypes = new ArrayList<Type>();
    /**
     * Paths handed to the full-screen viewer, indexed by grid position.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * Files sent under the "images" field in xUtils.
     */
    List<File> images = new ArrayList<File>();
    private Dialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        // init must run before initData and showData, because both write into the views that init
        // looks up.
        init();
        setListener();
        initData();
        showData();
    }

    private void showData() {
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
    }

    private void initData() {
        // Not null-checked: the activity needs the "data" extra, and its images list must be
        // non-null for the loop below.
        data = getIntent().getParcelableExtra("data");
        tag = data.getType();
        for (int i = 0; i < data.getImages_json().size(); i++) {
            String url = data.getImages_json().get(i).getFile();
            // The last URL segment becomes the cache file name, so ".../a/b/123.jpg" gives
            // "123.jpg" and the cached path IMAGE_DIR + "123.jpg".
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String path = Command.IMAGE_DIR + fileName;
            final File filephoto = new File(path);
            // getimage returns null when the file cannot be decoded, for example when it was never
            // cached, and that null picks the download branch.
            Bitmap bitmap = getimage(path);

            if (bitmap == null) {
                final String photo__ss = fileName;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread: it downloads, recompresses into IMAGE_DIR
                        // under the file name plus ".jpg", and appends to the shared lists.
                        Bitmap bit = getBitmapForUrl(url);
                        File file = cQuality(bit, photo__ss + "");
                        // Removing the head when the size is above eight, then adding, caps the
                        // list at nine: size 8 grows to 9, and size 9 drops to 8 before growing
                        // back to 9.
                        if (images.size() > 8) {
                            images.remove(0);
                        }
                        images.add(file);
                        Type type = new Type();
                        type.setBm(bit);
                        type.setFile(file);
                        if (FileTypes.size() > 8) {
                            FileTypes.remove(0);
                        }
                        FileTypes.add(type);
                        handler.sendEmptyMessage(901);
                    }
                });

                thread.start();
            } else {
                Type type = new Type();
                type.setBm(bitmap);
                type.setFile(filephoto);
                if (FileTypes.size() > 8) {
                    FileTypes.remove(0);
                }
                FileTypes.add(type);
                images.add(filephoto);
                listFilePath.add(path);

            }
        }
        // "E" listings hide both rental-information rows; "S" only changes the title.
        if (tag.equals("E")) {
            titleText.setText("二手置换");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
        } else if (tag.equals("S")) {
            titleText.setText("二手出售");
        }
        tvPriceCompany.setText("元");
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // The first row from CommunitDao supplies both the community id sent on submit and the
            // default address text; a SQLException leaves both unset.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            Address = Cdao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        back.setOnClickListener(this);
        rrRentalInformation.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rrAddress.setOnClickListener(this);
        rrLookPermissions.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // iv0 and iv79 open the same pickers as the address and permission rows (requests 104 and
        // 103).
        findViewById(R.id.iv0).setOnClickListener(this);
        findViewById(R.id.iv79).setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvContent = (EditText) findViewById(R.id.tv_content);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        etPrice = (EditText) findViewById(R.id.et_Price);
        etName = (EditText) findViewById(R.id.et_name);
        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rrRentalInformation = (RelativeLayout) findViewById(R.id.rr_Rental_information);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLookPermissions = (TextView) findViewById(R.id.tv_look_permissions);
        tvReleaseNotes = (TextView) findViewById(R.id.tv_Release_notes);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        rrAddress = (RelativeLayout) findViewById(R.id.rr_address);
        rrLookPermissions = (RelativeLayout) findViewById(R.id.rr_look_permissions);
        llRootRentalInformation = (LinearLayout) findViewById(R.id.ll_root_Rental_information);
        tvPriceCompany = (TextView) findViewById(R.id.tv_Price_Company);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_submit:
                // judge copies the form into info, price, contacts and contact_tel, which xUtils
                // later sends, so it has to run before the token reply can arrive.
                judge();
                // The reply to this request comes back on the handler; the dialog shown next is
                // dismissed there.
                getSave_Token(handler);

                dialog.show();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                Intent intent = new Intent(context, AddHomeInforActivity.class);

                intent.putExtra("data", data);
                // The result comes back with resultCode 521 and fills the rental fields in
                // onActivityResult.
                startActivityForResult(intent, 520);
                break;
            case R.id.rr_address:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.iv0:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.rr_look_permissions:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;

        }
    }

    /**
     * Reads and trims the form fields and shows a message for the first empty one, checked in the
     * order description, price, name, phone; info and price are kept untrimmed.
     */
    private void judge() {
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的房源");
        } else if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
        } else if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
        } else if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
        }
    }

    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            // Adds the api selectors before the session, token and subd[...] listing fields are
            // put into the same map.
            Encrypt.setMap(maps, "ml_api", "market", "market_do");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[fmarket_id]",data.getFmarket_id());
            maps.put("subd[community_id]", community_id);
            maps.put("subd[info]", info);
            maps.put("subd[price]", price);
            maps.put("subd[contacts]", contacts);
            maps.put("subd[contact_tel]", contact_tel);
            // Address holds the community name, the chosen location text, or the no-location label
            // chosen for moshi "0".
            maps.put("subd[position]", Address);
            maps.put("subd[who_see]", who_see);
            // subd[type] is sent only for "S" or "E" listings.
            if (tag.equals("S")) {
                maps.put("subd[type]", "S");
            } else if (tag.equals("E")) {
                maps.put("subd[type]", "E");
            }
            Log.d("TAG==", maps.toString());
            // The upload reply is delivered to handler with what -134.
            Futil.xutilsFile1("https://api.market.example/", "images", images, maps, handler, -134);
        } else {
            ToastUtil.show("无网络");
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the gallery picker, whose result is a list of ImageItem under
        // "image_list".
        if (resultCode == RESULT_OK
                && requestCode == 101) {
            List<ImageItem> incomingDataList =
                    (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList.size() > 0) {

                for (int i = 0; i < incomingDataList.size(); i++) {
                    File filephoto = new File(incomingDataList.get(i).getSourcePath());
                    Bitmap bitmap = getimage(incomingDataList.get(i).getSourcePath());
                    Log.d("TAG", "" + incomingDataList.get(i).getSourcePath());
                    Type type = new Type();
                    type.setBm(bitmap);
                    type.setFile(filephoto);
                    // The grid and path lists are trimmed with the same over-eight rule so each
                    // stays at nine entries at most.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                    }
                    if (listFilePath.size() > 8) {
                        listFilePath.remove(0);
                    }
                    FileTypes.add(type);
                    listFilePath.add(incomingDataList.get(i).getSourcePath());

                }
                adapter.notifyDataSetChanged();

                // Index of the first newly added entry: with 3 existing and 2 picked, the size is
                // 5 and start is 3, covering indices 3 and 4; if trimming kept fewer than were
                // picked, min lets start fall to 0.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                for (int i = start; i < FileTypes.size(); i++) {
                    final int j = i;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bit = FileTypes.get(j).getBm();
                            File file = cQuality(bit, System.currentTimeMillis() + "_" + j);
                            if (images.size() > 8) {
                                images.remove(0);
                            }
                            images.add(file);
                        }
                    });

                    // run() executes the compression inline on the calling thread, so each
                    // compressed file is in images before the next iteration begins.
                    thread.run();
                }


            }

        } else if (resultCode == RESULT_OK
                && requestCode == 102) {
            // Request 102 is the camera capture started from the grid dialog; the photo was
            // written to tempFile.
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else {
            if (resultCode == RESULT_OK && requestCode == 103) {
                who_see = data.getStringExtra("moshi");
                // The chosen code is kept in who_see for the upload; a code other than 0, 1 or 2
                // leaves the label unchanged.
                if (who_see.equals("0")) {
                    tvLookPermissions.setText("公开");
                } else if (who_see.equals("1")) {
                    tvLookPermissions.setText("私密");
                } else if (who_see.equals("2")) {
                    tvLookPermissions.setText("本小区可见");
                }
            } else if (resultCode == RESULT_OK && requestCode == 104) {
                String moshi = data.getStringExtra("moshi");
                // "0" means the location is hidden; any other value is used as the address text
                // itself.
                if (moshi.equals("0")) {
                    tvAddress.setText("不显示位置");
                    Address = "不显示位置";
                } else {
                    tvAddress.setText(moshi);
                    Address = moshi;
                }
            } else if (resultCode == 521 && requestCode == 520) {
                // The rental values from AddHomeInforActivity are kept in the fields; a null
                // intent leaves their previous values.
                if (data != null) {
                    area = data.getStringExtra("Area");
                    unit_price = data.getStringExtra("Price");
                    housing_type = data.getStringExtra("HouseLayout");
                    building_type = data.getStringExtra("HouseMode");
                    floor = data.getStringExtra("HouseHeight");
                    building_age = data.getStringExtra("HouseYear");

                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 裁剪系统
     */
    private void startPhotoZoom1(Uri uri) {
        // A system crop intent is filled with a 1:1.2 ratio and 900x900 output; the image actually
        // added below is the decoded tempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 是否可裁剪
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        // 输出图片大小
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);

        // Decodes the captured photo at reduced size, writes a compressed copy named by the
        // current millis, and appends to all three lists with the nine-entry cap.
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type type = new Type();
        type.setBm(bitmap);
        type.setFile(file);
        if (images.size() > 8) {
            images.remove(0);
        }
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
        }
        if (listFilePath.size() > 8) {
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(type);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names follow IMG_yyyyMMdd_HHmmss.jpg and are unique
        // per second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes a file downsampled by an integer factor so the longer side is about 640 wide or 720
     * high; it returns null when the file cannot be decoded.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设为true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720f;// 这里设置高度为720f
        float ww = 640f;// 这里设置宽度为640f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: a 2000x1500 image is landscape and wider than 640, so be = (int)(2000/640) = 3;
        // a 500x900 portrait gives (int)(900/720) = 1.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards the case where bounds reading fails; the factor then stays 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Static helper: encodes the bitmap as JPEG, lowering quality until the data is at most 500
     * KB, and writes it to IMAGE_DIR/bitName.jpg.
     */
    public static File cQuality(Bitmap bitmap, String bitName) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bOut);
        // Quality steps 100, 85, 70, 55, 40, 25, 10 and stops at 10, since the loop requires
        // quality above 10, even if the data is still larger.
        while (bOut.size() / 1024 > 500 && quality > 10) {
            quality -= 15;
            bOut.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bOut);
        }
        // mkdir creates only the last directory level, so the parent of IMAGE_DIR must already
        // exist.
        File fileDir = new File(Command.IMAGE_DIR);
        if (!fileDir.exists()){
            fileDir.mkdir();
        }
        // An existing file with the same name is overwritten; a write failure is only printed and
        // the File is still returned.
        File f = new File(fileDir,bitName + ".jpg");
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            fOut.write(bOut.toByteArray());
            Log.v("TAG==", bOut.size() + "");
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Downloads and decodes an image URL; it returns null on an IOException or when decoding
     * fails.
     */
    public Bitmap getBitmapForUrl(String url) {
        URL mUrl;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            mUrl = new URL(url);
            conn = (HttpURLConnection) mUrl.openConnection();
            if (conn.getInputStream() != null) {
                inputStream = new BufferedInputStream(conn.getInputStream());
                // A reply over 700 KB is decoded at a quarter of the width and height; an unknown
                // length (-1) gives 0 here and decodes at full size.
                if (conn.getContentLength() / 1024 > 700) {//缩小图片
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 4; // width，hight设为原来的四分一
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                    if (null != bitmap) {
                        int width = options.outWidth;
                        int height = options.outHeight;

                        // Integer division, so this is true only when the ratio reaches 8 or more;
                        // such strips are cut to 85 percent of the long side from the top-left.
                        if (height / width > 7) {
                            double i = 0.85;
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, (int) (height * i));
                            Log.v("TAG", "这边应该对着呢");
                        } else if (width / height > 7) {
                            double i = 0.85;
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, height, (int) (width * i));
                            Log.v("TAG", "这边应该对着呢");
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                // A failed decode disconnects and returns null, so the caller gets no bitmap.
                if (bitmap == null) {
                    conn.disconnect();
                    return null;
                }
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Adapter over FileTypes that adds one extra "add photo" cell at the end while there are fewer
     * than nine images.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        @Override
        public int getCount() {
            // With 4 images there are 5 cells, the last being the add cell; with 9 images there
            // are 9 cells and no add cell.
            int size = types.size() < 9 ? types.size() + 1 : 9;
            return size;
        }

        @Override
        public Object getItem(int arg0) {
            return types.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.photo_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at index types.size() is the add cell and shows the fixed drawable; the
            // others show their stored bitmap.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add cell opens a bottom sheet with camera, gallery and cancel
                    // options; any other cell opens the viewer at its position.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);    //外部点击取消
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent photointent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定调用相机拍照后照片的储存路径
                                tempFile = new File(Command.IMAGE_DIR,
                                        getPhotoFileName());
                                // The camera writes the full image to tempFile, which the request
                                // 102 result then reads.
                                photointent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(tempFile));
                                startActivityForResult(photointent,
                                        102);
                                selectDialog.dismiss();
                            }
                        });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                // No limit is passed to the picker; the nine-entry cap is applied
                                // when the results come back.
                                intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
                                startActivityForResult(intent, 101);
                                selectDialog.dismiss();

                            }
                        });
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();

                            }
                        });
                        selectDialog.show();

                    } else {
                        // The viewer receives the position plus listFilePath, so it depends on
                        // that list's order matching the grid.
                        Intent intent = new Intent(context, BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The add cell cannot be deleted; for other cells the confirm action removes
                    // the same index from all three parallel lists.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The captured position is used as is, so removal assumes the
                                    // three lists are still aligned.
                                    FileTypes.remove(position);
                                    listFilePath.remove(position);
                                    adapter.notifyDataSetChanged();
                                    images.remove(position);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.create().show();
                        }
                    }
                    return true;
                }
            });
            return convertView;

        }

        public class ViewHolder {
            public ImageView image;
            public ImageView stbo;
            TextView time;
            LinearLayout show;

        }
    }
}
