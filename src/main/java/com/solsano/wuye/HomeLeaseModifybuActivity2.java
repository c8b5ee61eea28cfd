/*
 * Lets the user edit an existing house listing passed in the launching intent and resubmit it with
 * up to nine photos. initData reads the listing and its tag (1 or 2), then fills three shared
 * lists from each image URL, taking a local copy when one decodes and otherwise downloading it on
 * a worker thread: FileTypes (bitmap plus file, shown by GridAdapter), images (files uploaded) and
 * listFilePath (paths sent to the preview screen). Camera, gallery, position, visibility and extra
 * house details come back through onActivityResult. Submitting copies the form into fields, asks
 * for a save token via getSave_Token, and the handler's -10000 reply calls xUtils, whose upload
 * reply returns as -134.
 */
package com.solsano.wuye;

import android.annotation.SuppressLint;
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
import com.solsano.bean.bean.HouseAllFragmentBean;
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

/**
 * HandlerLeak is suppressed because the handler below is an anonymous inner class that keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class HomeLeaseModifybuActivity2 extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView tvSubmit;
    private TextView titleText;
    private  EditText tvContent;
    private  TextView tvReleaseNotes;
    private GridViewForScrollView gridView;
    private  EditText etPrice;
    private  EditText etName;
    private  EditText etPhoneNumber;
    private  ImageView ivDelete;
    private  RelativeLayout rrRentalInformation;
    private  TextView tvAddress;
    private  TextView tvLookPermissions;
    private Activity context;
    private String contact_tel;
    private String contacts;
    private String price;
    private String info;
    private String community_id;
    private CommunitDao Cdao;
    private RelativeLayout rrAddress;
    private RelativeLayout rrLookPermissions;
    /**
     * Visibility code sent as subd[who_see]. It starts at "0", the code the 103 result maps to the
     * public label.
     */
    private String who_see="0";
    /**
     * Sent as subd[position]. It is filled from the first stored community in initData or by the
     * 104 result, which may set it to the literal no-position label.
     */
    private String Address;
    private GridAdapter adapter;
    private TextView tvPriceCompany;
    /**
     * These six building fields stay empty strings unless showData (tag 2) or the 520/521 result
     * fills them, and xUtils sends them only when tag is 2.
     */
    private String area="";
    private String unit_price="";
    private String housing_type="";
    private String building_type="";
    private String floor="";
    private String building_age="";
    /**
     * Listing kind from the intent extra "tag": 1 and 2 change the title, layout and submitted
     * type, and a missing extra gives -1.
     */
    private int tag;
    /**
     * The listing being edited, read as a Parcelable in initData and forwarded to
     * AddHomeInforActivity.
     */
    private HouseAllFragmentBean.ReturnDataBean data;
    private LinearLayout llRootRentalInformation;
    private Dialog selectDialog;
    /**
     * Camera output target: it is set just before the capture intent starts and read again when
     * result 102 arrives, so it must outlive the dialog that creates it.
     */
    private File tempFile;


    /**
     * Built on the thread that creates the activity, so every branch runs there. That thread is
     * where the grid refresh and dialog changes made by worker threads and upload callbacks take
     * effect.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // Reply to getSave_Token. The token in return_data is needed for every upload attempt.
            if(msg.what ==-10000){
                JSONObject object=(JSONObject)msg.obj;
                try {
                    // State "1" hands the token to xUtils, which submits. Any other state ends the
                    // submit.
                    if(object.getString("state").equals("1")){
                        // This local data is the JSON payload and hides the listing field of the
                        // same name inside this block.
                        JSONObject data = object.getJSONObject("return_data");
                        String save_token = data.getString("save_token");
                        xUtils(save_token);
                    }else{
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-134){
                // Reply to the upload started in xUtils, which passes -134 as its message code.
                JSONObject object=(JSONObject)msg.obj;
                // Dismissed before the state is read, so the progress dialog closes even when the
                // reply cannot be parsed.
                dialog.dismiss();
                try {
                    if(object.getString("state").equals("1")){
                        ToastUtil.show(object.getString("return_data"));
                        Intent intent=new Intent("com.solsano.application.cache");
                        intent.putExtra("houseDelete",true);
                        // Restricted to receivers holding the SolsaNoReceiver permission. The
                        // houseDelete flag is set to true on every successful save.
                        sendBroadcast(intent,"com.solsano.tyzx.permission.SolsaNoReceiver");
                       finish();
                    }else if(object.getString("state").equals("4")){
                        getSave_Token(handler);
                    }else {
                        Futil.showErrorMessage(context,"修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the raw reply is logged whichever branch ran or
                // threw.
                LogG.V(object.toString());
            }else if(msg.what==901){
                // Sent by the download threads in initData once a fetched image has been added to
                // FileTypes, so the adapter is told of the change on the handler's thread.
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    private File file = null;
    /**
     * The adapter keeps this same list instance, so adding or removing here changes the grid after
     * notifyDataSetChanged.
     */
    private List<Type> FileTypes = new ArrayList<Type>();// 图片list
    /**
     * Paths handed to BigImg2 for the full-size preview. The click handler passes the grid
     * position as the index into this list.
     */
    private ArrayList<String> listFilePath = new ArrayList<String>();
    /**
     * Files attached to the upload under the "images" key in xUtils.
     */
    List<File> images = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context=this;
        init();
        setListener();
        initData();
        showData();
    }

    /**
     * Copies the listing's text fields into the form. For tag 2 it also seeds the building fields,
     * so resubmitting without opening the house-details screen resends the stored values.
     */
    private void showData() {
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
        if(tag==2){
            area=data.getArea();
            unit_price=data.getUnit_price();
            housing_type=data.getHousing_type();
            building_type=data.getBuilding_type();
            floor=data.getFloor();
            building_age=data.getBuilding_age();

        }
    }

    /**
     * Reads the tag and listing from the intent, loads each listing image into the shared lists,
     * adjusts the screen for the tag, attaches the grid adapter and takes the community from the
     * local store.
     */
    private void initData() {
        tag = getIntent().getIntExtra("tag", -1);
        data = getIntent().getParcelableExtra("data");
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = data.getImages_json();

        for (int i = 0; i < images_json.size(); i++) {
            final String url = images_json.get(i).getFile();
            //取URL最后的文件名，作为文件存储的名字。
            final String substring = url.substring(url.lastIndexOf("/")+1, url.length());
            String path = Command.IMAGE_DIR + substring;
            final File filephoto= new File(path);


            // getimage returns null when nothing at that path can be decoded, and that null is the
            // only signal for the download branch.
            Bitmap bitmap = getimage(path);
            if (bitmap == null) {
               //本地没有缓存时从网络下载
               Thread thread=new Thread(new Runnable() {
                   @Override
                   public void run() {
                       Bitmap  bitmap = getBitmapForUrl(url);
                       File file = cQuality(bitmap, "" + substring);

                       // Removing the oldest entry when the size is above 8 keeps each list at no
                       // more than 9. At 9 entries one is removed and the new one added, so the
                       // size stays 9.
                       if (images.size() > 8) {
                           images.remove(0);
                       }
                       images.add(file);

                         Type t = new Type();
                         t.setBm(bitmap);
                         t.setFile(file);

                         if( FileTypes.size()>8){
                               FileTypes. remove(0);
                          }
                          FileTypes.add(t);
                          handler.sendEmptyMessage(901);
                   }
               });
               thread.start();
            } else {
                Type t = new Type();
                t.setBm(bitmap);
                t.setFile(filephoto);
                if( FileTypes.size()>8){
                    FileTypes.remove(0);
                }
                FileTypes.add(t);
                images.add(filephoto);
                listFilePath.add(path);
            }

        }
        // Tag 1 hides both rental-information rows and the price-unit label. Tag 2 keeps them and
        // only changes the title.
        if(tag==1){
            //我要租房
            titleText.setText("我要租房");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setVisibility(View.INVISIBLE);
        }else if(tag==2){
            //我要买房
            titleText.setText("我要买房");
        }
        adapter = new GridAdapter(context,FileTypes);
        gridView.setAdapter(adapter);


        // Uses the first community returned by CommunitDao. If the query throws SQLException,
        // community_id stays null and the address label keeps its layout text.
        Cdao = CommunitDao.getInstance(context);
        try {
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
        // The two icons iv0 and iv79 open the same pickers as the position and visibility rows.
        findViewById(R.id.iv0).setOnClickListener(this);
        findViewById(R.id.iv79).setOnClickListener(this);
    }

    private void init() {
        back = (ImageView)findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvContent = (EditText)findViewById(R.id.tv_content);
        gridView = (GridViewForScrollView)findViewById(R.id.gridView);
        etPrice = (EditText)findViewById(R.id.et_Price);
        etName = (EditText)findViewById(R.id.et_name);
        etPhoneNumber = (EditText)findViewById(R.id.et_phoneNumber);
        ivDelete = (ImageView)findViewById(R.id.iv_delete);
        rrRentalInformation = (RelativeLayout)findViewById(R.id.rr_Rental_information);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        tvLookPermissions = (TextView)findViewById(R.id.tv_look_permissions);
        tvReleaseNotes = (TextView)findViewById(R.id.tv_Release_notes);
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        rrAddress = (RelativeLayout)findViewById(R.id.rr_address);
        rrLookPermissions = (RelativeLayout)findViewById(R.id.rr_look_permissions);
        llRootRentalInformation = (LinearLayout)findViewById(R.id.ll_root_Rental_information);
        tvPriceCompany = (TextView)findViewById(R.id.tv_Price_Company);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // judge must run first because it copies the form into the fields that xUtils reads
            // once the token arrives. The progress dialog is then shown while the token and upload
            // requests run.
            case R.id.tv_submit:
                judge();
                getSave_Token(handler);
                dialog.show();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                // Hands the listing to the details screen. Its values come back only with result
                // code 521 for request 520.
                Intent intent=new Intent(context,AddHomeInforActivity.class);
                intent.putExtra("data",data);
                startActivityForResult(intent,520);
                break;
            case R.id.rr_address:
                // Flag "1" asks MoshiActivity for a position (handled as 104), and flag "2" asks
                // for a visibility mode (handled as 103).
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag","1"), 104);
                break;
            case R.id.iv0:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag","1"), 104);
                break;
            case R.id.rr_look_permissions:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag","2"), 103);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag","2"), 103);
                break;
            default:
                break;
        }

    }

    /**
     * Stores the form values and shows a message for the first empty one, checking description,
     * price, name and phone in that order. Only name and phone are trimmed, so a description or
     * price made only of spaces is not treated as empty.
     */
    private void judge() {
        info = tvContent.getText().toString();
        price =etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel =etPhoneNumber.getText().toString().trim();
        if(TextUtils.isEmpty(info)){
            Futil.showErrorMessage(context,"请详细描述下您的房源");
        }else if(TextUtils.isEmpty(price)){
            Futil.showErrorMessage(context,"请填写您预期的价格");
        }else if(TextUtils.isEmpty(contacts)){
            Futil.showErrorMessage(context,"请填写您的姓名");
        }else if(TextUtils.isEmpty(contact_tel)){
            Futil.showErrorMessage(context,"请填写您的联系方电话");
        }
    }

    /**
     * Builds the form for the save request. Encrypt.setMap adds the api, module and action, the
     * user id and session key are read from shared preferences (empty string when absent), and the
     * tag selects the type. Tag 2 sends "B" plus the six building fields, tag 1 sends "W", and any
     * other tag sends no type. Futil then adds the city and community ids and uploads the images
     * list, posting the reply to the handler as -134.
     */
    public void xUtils(String save_token) {
        //保存更改
        if(Futil.isNetworkConnected()){
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps,"ml_api","house","house_do");
            maps.put("user_id",SharedPreUtils.getString("member_id","",context));
            maps.put("session_key",SharedPreUtils.getString("session_key","",context));
            maps.put("save_token",save_token);
            maps.put("subd[house_id]",data.getHouse_id());
            maps.put("subd[community_id]",community_id);
            maps.put("subd[info]",info);
            maps.put("subd[price]",price);
            maps.put("subd[contacts]",contacts);
            maps.put("subd[contact_tel]",contact_tel);
            maps.put("subd[position]",Address);
            maps.put("subd[who_see]",who_see);
            if(tag==2){
                maps.put("subd[type]","B");
                maps.put("subd[area]",area);
                maps.put("subd[unit_price]",unit_price);
                maps.put("subd[housing_type]",housing_type);
                maps.put("subd[building_type]",building_type);
                maps.put("subd[floor]",floor);
                maps.put("subd[building_age]",building_age);
            }else if(tag==1){
                maps.put("subd[type]","W");
            }
            Futil.addCityIdAndCommCommunityID(maps,context,false);
            Log.d("TAG==",maps.toString());
            Futil.xutilsFile1("https://api.example/","images",images,maps,handler,-134);
        }else{
            ToastUtil.show("无网络");
        }
    }

    /**
     * Dispatches on request code: 101 gallery pick, 102 camera capture, 103 visibility, 104
     * position, 520 house details (with custom result 521). Only the last three paths reach
     * super.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Each picked item is decoded at reduced size from its source path and appended to
            // FileTypes and listFilePath. Both lists are capped at 9 by dropping the oldest entry.
            List<ImageItem> incomingDataList = (List<ImageItem>) data
                    .getSerializableExtra("image_list");
            if (incomingDataList.size() > 0)
            {
                for(int i=0;i<incomingDataList.size();i++){
                    final File filephoto =new File(incomingDataList.get(i).getSourcePath());
                    Bitmap bitmap= getimage(incomingDataList.get(i).getSourcePath());
                    Log.d("TAG",""+incomingDataList.get(i).getSourcePath());

                    Type t= new Type();
                    t.setBm(bitmap);
                    t.setFile(filephoto);

                    if( FileTypes.size()>8){
                        FileTypes. remove(0);
                    }
                    if( listFilePath.size()>8){
                        listFilePath.remove(0);
                    }
                    FileTypes.add(t);
                    listFilePath.add(incomingDataList.get(i).getSourcePath());

                }
                adapter.notifyDataSetChanged();

                // Recompresses only the new entries, one after another, naming each file by the
                // time and its index in Command.IMAGE_DIR, so a later pick cannot overwrite files
                // written by an earlier one.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                for(int i = start; i< FileTypes.size(); i++){
                    final int j=i;
                    Thread thread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm=FileTypes.get(j).getBm();
                            File file=cQuality(bm,System.currentTimeMillis()+"_"+j);
                            if(images.size()>8){
                                images.remove(0);
                            }
                            images.add(file);

                        }
                    });
                    // run() executes the Runnable on the calling thread rather than a new one, so
                    // each compress and write finishes before the loop continues.
                    thread.run();
                }
            }
        }
        else if (resultCode == RESULT_OK && requestCode == 102){
            // Result 102 uses the file chosen when the camera was launched, because the capture
            // intent wrote the photo to that path.
            startPhotoZoom1(Uri.fromFile(tempFile));
        }
        else {
            // Codes "0", "1" and "2" set the public, private and same-community labels. Any other
            // code still replaces who_see but leaves the label unchanged.
            if (resultCode == RESULT_OK && requestCode == 103){
                who_see=data.getStringExtra("moshi");//这是传过来的值
                if(who_see.equals("0")){
                    tvLookPermissions.setText("公开");
                }else if(who_see.equals("1")){
                    tvLookPermissions.setText("私密");
                }else if(who_see.equals("2")){
                    tvLookPermissions.setText("本小区可见");
                }

            }else if (resultCode == RESULT_OK && requestCode == 104){
                // "0" means hide the position: the label and Address both become the no-position
                // text, and that text is what xUtils sends as subd[position].
                String moshi =data.getStringExtra("moshi");//这是传过来的值
                if(moshi.equals("0")){
                    tvAddress.setText("不显示位置");
                    Address="不显示位置";
                }else {
                    tvAddress.setText(moshi);
                    Address=moshi;
                }
            }else if(resultCode==521&&requestCode==520){
                //获取房屋信息
                if(data!=null){
                    // The details screen returns its values under its own extra names, which map
                    // to the area, unit price, layout, building type, floor and age fields.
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
     * Handles a captured photo. It reads the image at tempFile, writes a recompressed copy named
     * by the current millisecond time, and appends it to all three shared lists, each capped at 9,
     * before refreshing the grid.
     */
    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, ""+ System.currentTimeMillis());

        //添加到图片路径
        Type t = new Type();
        t.setBm(bitmap);
        t.setFile(file);
        if( images.size()>8){
            images.remove(0);
        }
        if( FileTypes.size()>8){
            FileTypes. remove(0);
        }
        if( listFilePath.size()>8){
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(t);
        listFilePath.add(file.getAbsolutePath());

        adapter.notifyDataSetChanged();
    }

    /**
     * 使用系统时间命名照片
     * @return
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes an image file at a reduced size. The first pass reads only the dimensions, and the
     * second decodes with the sample factor worked out from them.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // Because only bounds are requested, this call returns null even for a valid file. Only
        // the outWidth and outHeight it fills are used.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        // For a missing or unreadable file both values are -1, neither branch below runs, and the
        // second decode returns null.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720.0f;// 这里设置高度为720f
        float ww = 640.0f;// 这里设置宽度为640f
        int be = 1;
        // Picks the sample factor from the longer side, checking width against 640 and height
        // against 720. For example, 3000×2000 gives 3000/640 = 4, so the decode yields 750×500. A
        // square image (w == h) takes the width branch.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds inSampleSize down to a power of two. For example, 2000×1000 gives
        // 2000/640 = 3, which is used as 2, giving 1000×500.
        newOpts.inSampleSize = be;// 设置采样率
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }
    /**
     * 压缩图片
     * @param bitmap
     * @return
     */
    public static File cQuality(Bitmap bitmap,String bitName) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int beginRate = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);
        // Starts at quality 100 and lowers it by 15 per pass (100, 85, 70, …) while the output is
        // over 500 KB, stopping at 10. Integer division lets anything under 501 × 1024 bytes pass,
        // e.g. 513000 bytes stops the loop.
        while (bOut.size() / 1024 > 500 && beginRate > 10) {// 调节JPEG图像压缩质量
            beginRate -= 15;
            bOut.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);
        }
        File fileDir =new File(Command.IMAGE_DIR);
        // mkdir creates only the last directory level, so Command.IMAGE_DIR's parent directories
        // must already exist.
        if(!fileDir.exists()){
            fileDir.mkdir();
        }
        File f = new File(fileDir,bitName+".jpg");
        try {
            FileOutputStream fOut = null;
                fOut = new FileOutputStream(f);
                fOut.write(bOut.toByteArray());
                Log.v("TAG==",""+bOut.size());
                fOut.flush();
                fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;        }


    //通过网络URL获取图片资源,转成Bitmap
    public Bitmap getBitmapForUrl(String url) {
        Bitmap bitmap = null;
        URL mUrl;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            mUrl = new URL(url);
            conn = (HttpURLConnection) mUrl.openConnection();
            if (conn.getInputStream() != null) {
                inputStream = new BufferedInputStream(conn.getInputStream());
            } else
                return null;

            //如果图片太大，那么采样解码
            if(conn.getContentLength()/1024>700){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 4;

                bitmap = BitmapFactory.decodeStream(inputStream,null,options);
                if(bitmap!=null){
                    // With inJustDecodeBounds false these are the sampled output sizes, matching
                    // the bitmap. Example: a 2000×16000 source decodes to 500×4000, 4000/500 = 8 >
                    // 7, so only the top 3400 rows are kept.
                    int bitmapWidth = options.outWidth;
                    int bitmapHeight = options.outHeight;

                    // Integer division, so a ratio only counts as greater than 7 once it reaches
                    // 8.
                    if(bitmapHeight/bitmapWidth>7){
                        //过长的图片截取上部
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, (int) (bitmapHeight*0.85)) ;
                        Log.v("TAG","这边应该对着呢");

                    }else if(bitmapWidth/bitmapHeight>7){
                        //过宽的图片截取左部
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmapWidth*0.85), bitmapHeight) ;

                        Log.v("TAG","这边应该对着呢");

                    }
                }
            }else{
                bitmap = BitmapFactory.decodeStream(inputStream);

            }

            // A null decode closes the connection and returns null. The finally block still closes
            // the stream.
            if (bitmap == null) {
                conn.disconnect();
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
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
     * Shows the FileTypes bitmaps plus a trailing add-photo cell. Clicking a cell adds or previews
     * a photo, and a long-press deletes one.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type>  types ;

        public GridAdapter(Context context, List<Type> Types) {
            inflater = LayoutInflater.from(context);
            types=Types;

        }

        public int getCount() {
            // Below 9 images one extra cell is added for the add button. For example, 3 images
            // give 4 cells, and position 3 is the button. At 9 there is no add cell.
            if(types.size()<9){
                return types.size()+1;
            }else if(types.size()==9){
                return 9;
            }else{
                return 9;
            }
        }

        public Object getItem(int position) {
            return types.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView
                        .findViewById(R.id.show);
                holder.stbo = (ImageView) convertView
                        .findViewById(R.id.stbo);
                holder.time = (TextView) convertView
                        .findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell whose position equals the image count is the add button. Both branches hide
            // the show layout and display only the image.
            if (position ==types.size()) {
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

                    // Compared with FileTypes.size(), which is the same list the adapter holds, so
                    // the add cell is detected even after items change.
                    if(position ==FileTypes.size()  ){//新增图片
                        // A full-width sheet at the bottom of the screen with three actions:
                        // camera (request 102), gallery (request 101) and cancel.
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window
                                .getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).
                                setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent photointent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Stored on the activity so the 102 result can find the
                                        // photo after the camera returns.
                                        tempFile = new File(Command.IMAGE_DIR,
                                                getPhotoFileName());
                                        photointent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
                                        startActivityForResult(photointent,102);
                                        selectDialog.dismiss();
                                    }
                                });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).
                                setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context,ImageBucketChooseActivity.class);
                                        // No pick limit is passed to the gallery screen. The cap
                                        // is applied afterwards when results are added to the
                                        // lists.
                                        intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
                                        startActivityForResult(intent,101);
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
                    }else {
                        // Opens the preview at this position, using listFilePath as the source of
                        // the images.
                        Intent intent=new Intent(context,BigImg2.class);
                        intent.putExtra("select",position);
                        intent.putStringArrayListExtra("list",listFilePath);
                        startActivity(intent);
                    }
                }
            });

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The add cell and an empty list are excluded, so only image cells can be
                    // deleted.
                    if(position !=FileTypes.size() && FileTypes.size()>0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                        // The same captured position is removed from all three
                                        // lists. The grid is refreshed before images is changed,
                                        // since the grid reads only FileTypes.
                                        FileTypes.remove(position);
                                        listFilePath.remove(position);
                                        adapter.notifyDataSetChanged();
                                        images.remove(position);
                                    }
                                });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }

                    return true;
                }
            });

            return convertView;
        }


        /**
         * Stored as the view's tag so a recycled cell reuses its found views instead of calling
         * findViewById again.
         */
        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }

    }
}
