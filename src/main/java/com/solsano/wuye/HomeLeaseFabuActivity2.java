/*
 * Collects a house listing (description, price, contact, address, visibility, optional house
 * details and up to nine photos) and posts it with the photos. Submit runs judge, which validates
 * the text fields and then requests a save token. When handler gets a -10000 reply with state 1,
 * it caches a placeholder listing in shared preferences, uploads the form and files through
 * xUtils, and finishes. Photos come from the camera (102) or a gallery picker (101). Each photo is
 * downscaled by getimage, recompressed to a JPEG file by cQuality, and held in three parallel
 * lists: FileTypes (bitmaps shown by GridAdapter), listFilePath (paths for the viewer) and images
 * (files uploaded). The tag intent extra, read once in initData, selects rent (1) or buy (2) mode
 * and decides which fields are sent.
 */
package com.solsano.wuye;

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

import com.google.gson.Gson;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLeaseFabuActivity2 extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout rrRentalInformation,rrAddress,rrLookPermissions;
    /**
     * Form values are copied from the inputs in judge and read later by xUtils and createCache.
     * community_id and Address start from the first CommunitDao record; Address is then replaced
     * by any address-picker result.
     */
    private String info,price,contacts,contact_tel,community_id,Address;
    private String who_see="0"; //是否公开，0公开，1私密，2本小区可见
    /**
     * Read from the intent with -1 as the default, so a missing extra leaves neither mode's title
     * set, and xUtils sends no subd[type].
     */
    private int tag;//类型 出售出租
    private TextView titleText,tvAddress,tvLookPermissions,tvSubmit,tvReleaseNotes,tvPriceCompany;
    private EditText tvContent,etPrice,etName,etPhoneNumber;
    private Activity context;
    private GridViewForScrollView gridView;
    private LinearLayout llRootRentalInformation;
    private Dialog selectDialog;
    private CommunitDao Cdao;
    private GridAdapter adapter;
    /**
     * Filled only by the house-details screen (request 520). They stay empty strings until it
     * returns, and xUtils sends them only when tag is 2.
     */
    private String area = "", unit_price = "", housing_type = "",
            building_type = "", floor = "", building_age = "";
    /**
     * The camera writes here; it is set when the camera option is tapped and read again when
     * request 102 returns.
     */
    private File tempFile;
    private ImageView ivDelete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        // init must run first, because setListener and initData both use the views it looks up.
        init();
        setListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tag = getIntent().getIntExtra("tag", -1);
        if (tag == 1) {
            titleText.setText("我要租房");
            // Rent mode hides both house-detail sections and shows the price unit as per month.
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元/月");
        }else if (tag == 2) {
            titleText.setText("我要买房");

        }
        // The adapter keeps the same FileTypes list object, so any change to FileTypes followed by
        // notifyDataSetChanged redraws the grid.
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            //这只默认参数为所住的小区
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            Address =Cdao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听
     */
    private void setListener() {
        back.setOnClickListener(this);
        rrRentalInformation.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        rrAddress.setOnClickListener(this);
        rrLookPermissions.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvLookPermissions.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        // These two views share the address and visibility cases in onClick.
        findViewById(R.id.iv0).setOnClickListener(this);
        findViewById(R.id.iv79).setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvContent = (EditText) findViewById(R.id.tv_content);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);
        etPrice=(EditText)findViewById(R.id.et_Price);
        etName=(EditText)findViewById(R.id.et_name);
        etPhoneNumber=(EditText)findViewById(R.id.et_phoneNumber);
        ivDelete=(ImageView)findViewById(R.id.iv_delete);
        rrRentalInformation = (RelativeLayout) findViewById(R.id.rr_Rental_information);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLookPermissions = (TextView) findViewById(R.id.tv_look_permissions);
        tvReleaseNotes = (TextView) findViewById(R.id.tv_Release_notes);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        rrAddress = (RelativeLayout) findViewById(R.id.rr_address);
        rrLookPermissions = (RelativeLayout) findViewById(R.id.rr_look_permissions);
        llRootRentalInformation = (LinearLayout) findViewById(R.id.ll_root_Rental_information);
        tvPriceCompany=(TextView)findViewById(R.id.tv_Price_Company);
    }

    @Override
    public void onClick(View v) {

        // Several views open the same picker. Address choices use MoshiActivity with flag "1" and
        // request 104, visibility choices use flag "2" and request 103, and onActivityResult reads
        // the result by request code.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address://选择地址
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.tv_submit://发布房源
                judge();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
               // This screen's result is accepted when it comes back with resultCode 521, not
               // RESULT_OK.
               Intent intent=new Intent(context,AddHomeInforActivity.class);
                startActivityForResult(intent,520);
                break;
            case R.id.rr_address://添加地址

                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.iv0://添加地址

                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","1"),104);
                break;
            case R.id.rr_look_permissions://选择谁可见
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;
            case R.id.tv_look_permissions://选择谁可见
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;
            case R.id.iv79://选择谁可见
                startActivityForResult(new Intent(context,MoshiActivity.class).putExtra("flag","2"),103);
                break;
        }
    }

    /**
     * 判断参数的合法性
     */
    private void judge() {

        // info and price are not trimmed, so whitespace alone passes the empty check, while the
        // name and phone are trimmed. Checks run in order, and only the first empty field is
        // reported.
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的房源");
        } else if (TextUtils.isEmpty(price)) {          //预期的价格
            Futil.showErrorMessage(context, "请填写您预期的价格");
        } else if (TextUtils.isEmpty(contacts)) {       //联系人
            Futil.showErrorMessage(context, "请填写您的姓名");
        } else if (TextUtils.isEmpty(contact_tel)) {     //联系人的电话
            Futil.showErrorMessage(context, "请填写您的联系方电话");
        }  else {
            // The dialog stays up as progress until handler dismisses it on the token reply.
            getSave_Token(handler);
            dialog.show();
        }
    }

    /**
     * Handles two message codes: -10000 carries the save-token reply and -134 carries the upload
     * reply, the code xUtils passes to Futil.xutilsFile1.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject obj = ((JSONObject) msg.obj);
                try {
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data")
                                .getString("save_token");
                        // Order matters here. The placeholder is written under houseCache and
                        // iSHouseCache is set to N before the upload is started. finish follows
                        // right after, so the form fields must already hold the values that
                        // createCache and xUtils read.
                        createCache();
                        SharedPreUtils.putString("iSHouseCache", "N", context);
                        xUtils(save_token);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        // Any other state ends the submit.
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -134) {
                JSONObject obj = ((JSONObject) msg.obj);
                try {
                    // Any upload state other than 1 asks for a fresh save token through
                    // getSave_Token, the same way judge does; state 4 and every other state take
                    // the same step.
                    if (!obj.getString("state").equals("1")) {
                        if (obj.getString("state").equals("4")) {
                            getSave_Token(handler);

                        } else {
                            getSave_Token(handler);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when a state lookup throws, so every -134 reply is logged.
                LogG.V(obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    private File file = null;
    List<File> images = new ArrayList<File>();

    /**
     * Builds the multipart form with subd[...] keys. It adds subd[type] B plus the six
     * house-detail fields for tag 2, W for tag 1, and no type for any other tag. Then it uploads
     * the images list under the field name "images". When offline, it only shows a toast.
     */
    public void xUtils(String save_token) {
        // 检查网络的链接情况
    if (Futil.isNetworkConnected()) {
        HashMap<String, String> maps = new HashMap<String, String>();
        // Encrypt.setMap is called with ml_api, house and house_do before the remaining puts add
        // user, session and listing fields.
        Encrypt.setMap(maps, "ml_api", "house", "house_do");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token", save_token);
        maps.put("subd[house_id]", "0");
        maps.put("subd[community_id]", community_id);
        maps.put("subd[info]", info);
        maps.put("subd[price]", price);
        maps.put("subd[contacts]", contacts);
        maps.put("subd[contact_tel]", contact_tel);
        maps.put("subd[position]", Address);
        maps.put("subd[who_see]", who_see);
        if (tag==2) {
            maps.put("subd[type]", "B");
            maps.put("subd[area]", area);
            maps.put("subd[unit_price]", unit_price);
            maps.put("subd[housing_type]", housing_type);
            maps.put("subd[building_type]", building_type);
            maps.put("subd[floor]", floor);
            maps.put("subd[building_age]", building_age);
        }else if (tag==1){
            maps.put("subd[type]", "W");
        }
        // City and community IDs are added by Futil after the listing fields, just before the
        // upload.
        Futil.addCityIdAndCommCommunityID(maps, context, false);
        Futil.xutilsFile1("https://api.example/", "images", images,
                maps, handler, -134);
    } else {
        ToastUtil.show("无网络");
    }
}

    /**
     * Builds the listing as it should look while the upload runs. community_name and post_time
     * carry the uploading label, house_id is empty, and is_fav is N. It is serialized with Gson
     * into the houseCache preference.
     */
    private void createCache() {
        HouseAllFragmentBean.ReturnDataBean bean = new HouseAllFragmentBean.ReturnDataBean();
        bean.setIs_fav("N");
        bean.setArea(area);
        String url=SharedPreUtils.getString("avatar", "", context);
        bean.setAvatar(url);
        bean.setBuilding_age(building_age);
        bean.setBuilding_type(building_type);
        bean.setChat_account("");
        bean.setChat_pwd("");
        bean.setCommunity_id(community_id);
        bean.setCommunity_name("上传中");
        bean.setContact_tel(contact_tel);
        bean.setContacts(contacts);
        bean.setFloor(floor);
        bean.setHouse_id("");
        bean.setHousing_type(housing_type);
        bean.setInfo(info);
        bean.setMember_id(SharedPreUtils.getString("member_id", "", context));
        bean.setNick_name(SharedPreUtils.getString("nick_name", "", context));
        bean.setPrice(price);
        bean.setWho_see(who_see);
        bean.setUnit_price(unit_price);
        // Only tag 2 gives type B; tag 1 and any other value give W, unlike xUtils, which omits
        // type when tag is neither.
        if (tag == 2) {
            bean.setType("B");
        } else {
            bean.setType("W");
        }
        bean.setSex(SharedPreUtils.getString("sex", "", context));
        bean.setPost_time("上传中");
        bean.setPosition(Address);
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = new ArrayList<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean>();
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean images_json1 = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
                // The images are still local, so each entry uses the compressed file's path for
                // both the full image and the icon.
                images_json1.setFile(images.get(i).toString());
                images_json1.setFile_ico(images.get(i).toString());
                images_json.add(images_json1);
            }
        }
        bean.setImages_json(images_json);
        Gson gson = new Gson();
        String houseCache = gson.toJson(bean);
        SharedPreUtils.putString("houseCache", houseCache,
                context);
        LogG.V(houseCache);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 101 gallery, 102 camera, 103 visibility, 104
        // address, and 520 house info, which returns 521.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // A gallery result must carry image_list; each entry's source path is decoded, wrapped
            // in a Type and appended.
            @SuppressWarnings("unchecked")
            List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList.size() > 0) {
                for (int i = 0; i < incomingDataList.size(); i++) {
                    File filephoto = new File(incomingDataList.get(i)
                            .getSourcePath());
                    Bitmap bitmap = getimage(incomingDataList.get(i)
                            .getSourcePath());
                    Log.d("TAG", "" + incomingDataList.get(i)
                            .getSourcePath());
                    Type item = new Type();
                    item.setBm(bitmap);
                    item.setFile(filephoto);
                    // The grid holds at most nine photos: once nine are present, the oldest is
                    // dropped from FileTypes and listFilePath together so their indexes stay
                    // aligned. Example: 8 present and 3 picked gives 9 after the first add, then
                    // one removal before each of the other two, so the two oldest go and 9 remain.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(item);
                    listFilePath.add(incomingDataList.get(i)
                            .getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // Recompresses only the new pictures in FileTypes, one after another. Each file is
                // named by the time and its index, so it cannot overwrite one still in the grid.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                // Example: 9 in the grid after picking 3 gives start = 9 - min(3, 9) = 6, so
                // indexes 6, 7 and 8 are recompressed. Picking 12 leaves only the last nine, and
                // start = 9 - 9 = 0.
                for (int i = start; i < FileTypes.size(); i++) {
                    final int j = i;
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bm = FileTypes.get(j).getBm();
                            File file = cQuality(bm, System.currentTimeMillis() + "_" + j);
                            // images follows the same nine-file cap, dropping its oldest entry
                            // before adding.
                            if (images.size() > 8) {
                                images.remove(0);
                            }
                            images.add(file);
                        }
                    });
                    thread.run();
                }

            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // The camera wrote its picture to tempFile; startPhotoZoom1 turns it into a grid item
            // and an upload file.
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else {
            //更改谁可见
            if(resultCode==RESULT_OK&&requestCode==103){
                who_see=data.getStringExtra("moshi");
                // who_see is stored whatever value comes back, but only 0, 1 and 2 change the
                // label.
                if (who_see.equals("0")){
                    tvLookPermissions.setText("公开");
                }else if (who_see.equals("1")){
                    tvLookPermissions.setText("私密");
                }else if (who_see.equals("2")){
                    tvLookPermissions.setText("本小区可见");
                }
            }
            //更改地址
            else if(resultCode==RESULT_OK&&requestCode==104){
                String moshi=data.getStringExtra("moshi");
                // "0" means the location is hidden; the hidden label itself then becomes Address
                // and is sent as subd[position].
                if (moshi.equals("0")){
                    tvAddress.setText("不显示位置");
                    Address="不显示位置";
                }else {
                    tvAddress.setText(moshi);
                    Address=moshi;
                }
            }else if (resultCode == 521 && requestCode == 520) {
                // The six details arrive under the extras Area, Price, HouseLayout, HouseMode,
                // HouseHeight and HouseYear.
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

    private void startPhotoZoom1(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        // The photo is scaled and compressed here from tempFile itself. A timestamp name keeps
        // camera files apart from the gallery files.
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type item = new Type();
        item.setBm(bitmap);
        item.setFile(file);
        // Each of the three lists is capped at nine before the new photo is appended, the same cap
        // the gallery path uses.
        if (images.size() > 8) {
            images.remove(0);
        }
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(item);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is a literal prefix. The stamp has one-second resolution, so two shots
        // taken within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Shows one cell per photo plus a trailing add cell while there is room, and reads the same
     * FileTypes list the activity edits.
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
            // Example: 3 photos give 4 cells, the last being the add cell; 9 photos give 9 cells
            // and no add cell.
            return (types.size() < 9) ? types.size() + 1 : 9;
        }

        @Override
        public Object getItem(int index) {
            return types.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.photo_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView
                        .findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView
                        .findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell just past the last photo is the add button, with a fixed icon. The show
            // layout is hidden for every cell.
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
                    // rows. Tapping a photo opens the viewer at that index.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context,
                                R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window
                                .getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM);

                        ((TextView) selectDialog
                                .findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent photointent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes straight into Command.IMAGE_DIR under
                                        // a timestamped name, and tempFile keeps that path for the
                                        // 102 result.
                                        tempFile = new File(
                                                Command.IMAGE_DIR,
                                                getPhotoFileName());
                                        photointent
                                                .putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        Uri.fromFile(tempFile));
                                        startActivityForResult(photointent,
                                                102);
                                        selectDialog.dismiss();
                                    }
                                });
                        ((TextView) selectDialog
                                .findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2)
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                context,
                                                ImageBucketChooseActivity.class);
                                        // The picker is given no count limit; the nine-photo cap
                                        // is applied only when its result comes back.
                                        intent.putExtra("can_add_image_size",
                                                Integer.MAX_VALUE);
                                        startActivityForResult(intent, 101);
                                        selectDialog.dismiss();
                                    }
                                });
                        selectDialog.findViewById(R.id.tv_nei_bottem3)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                    }
                                });
                        selectDialog.show();
                    } else {
                        Intent intent = new Intent(context,
                                BigImg2.class);
                        intent.putExtra("select", position);
                        // The viewer gets every path and the tapped index, so listFilePath must
                        // stay in the same order as FileTypes.
                        intent.putStringArrayListExtra("list",
                                listFilePath);
                        startActivity(intent);
                    }

                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press works only on photo cells. Confirming removes the same index from
                    // FileTypes, listFilePath and images.
                    if (position != FileTypes.size()
                            && FileTypes.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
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

        public class ViewHolder {
            public ImageView image;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }
    }
    private List<Type> FileTypes = new ArrayList<Type>();
    private ArrayList<String> listFilePath = new ArrayList<String>();
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 先只读入图片尺寸，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720;// 这里设置高度为720f
        float ww = 640;// 这里设置宽度为640f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Example: 3000x2000 gives be = (int)(3000/640) = 4; 1000x1500 gives be = (int)(1500/720)
        // = 2. Square images take the width branch.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // A small image gives 0 here and is raised to 1. An unreadable path leaves both sizes at
        // -1, so be stays 1 and the second decode returns null.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Compresses the bitmap to JPEG, lowering quality until the output is small enough or the
     * quality floor is reached, then writes it to Command.IMAGE_DIR as bitName.jpg.
     */
    public static File cQuality(Bitmap bitmap, String bitName) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int beginRate = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
        // Integer KB, so the loop runs while the output is at least 501 KB. Quality steps 100, 85,
        // 70, 55, and so on, down by 15 each pass, stopping at 10.
        while (bOut.size() / 1024 > 500 && beginRate > 10) {
            beginRate -= 15;
            bOut.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);

        }
        // mkdir creates only the last directory level, so the parent of Command.IMAGE_DIR must
        // already exist for the write to succeed.
        File fileDir = new File(Command.IMAGE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File f = new File(fileDir, bitName + ".jpg");
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            fOut.write(bOut.toByteArray());
            Log.v("TAG==", "" + bOut.size());
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when writing threw, so callers may get a path that is missing
        // or partly written.
        return f;
    }
}
