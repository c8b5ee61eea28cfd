/*
 * Lets the user publish a house listing for rent or for sale, chosen by the "tag" intent extra,
 * with a text description, price, contact details, location, visibility and up to nine photos.
 * Photos come from the camera or a gallery picker through onActivityResult, are shrunk by
 * getimage, JPEG-compressed to files by cQuality, and kept in three parallel lists that
 * GridAdapter shows as thumbnails. Submitting runs judge(), then a save-token request, and the
 * token reply in the handler triggers createCache and the upload in xUtils. Location, visibility
 * and sale details come back from other screens under request codes 104, 103 and 520.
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

public class HomeLeaseFabuActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private ImageView back;
    private TextView titleText;
    private EditText tvContent;
    private GridViewForScrollView gridView;
    private EditText etPrice;
    private EditText etName;
    private EditText etPhoneNumber;
    private TextView tvSubmit;
    private RelativeLayout rrAddress;
    private RelativeLayout rrLookPermissions;
    private TextView tvLookPermissions;
    private TextView tvAddress;
    private ImageView ivDelete;
    private RelativeLayout rrRentalInformation;
    /**
     * Database access used in initData to read the current community id and name from the first
     * stored record.
     */
    private CommunitDao Cdao;
    private String community_id;
    /**
     * Location sent as subd[position]; it starts as the community name and is replaced by the 104
     * picker result.
     */
    private String Address;
    /**
     * Visibility code sent as subd[who_see]: "0" public, "1" private, "2" visible to this
     * community, matching the labels set in onActivityResult.
     */
    private String who_see = "0";
    /**
     * Handles two replies: -10000 carries the save token that starts the upload, and -134 carries
     * the upload result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On token state "1" the cache is written and the upload started before finish(), so
            // the upload reply reaches this same handler after the screen closes.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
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
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    // Both inner branches do the same thing: any state other than "1", including
                    // "4", asks for a new save token.
                    if (!state.equals("1")) {
                        if (object.getString("state").equals("4")) {
                            getSave_Token(handler);
                        } else {
                            getSave_Token(handler);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(object.toString());
            }
            super.handleMessage(msg);
        }
    };
    private File file = null;
    /**
     * 1 for rent, 2 for sale, -1 when the intent has no extra; it picks the title, the form fields
     * and subd[type].
     */
    private int tag;
    /**
     * Photo entries (thumbnail bitmap plus source file) shown by the grid. FileTypes, listFilePath
     * and images are kept at the same length and order, at most nine entries each.
     */
    private List<Type> FileTypes = new ArrayList<>();
    private GridAdapter adapter;
    /**
     * Source paths, index-aligned with FileTypes, handed to the full-screen viewer as its list.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    private String info;
    private String price;
    private String contacts;
    private String contact_tel;
    private TextView tvReleaseNotes;
    private LinearLayout llRootRentalInformation;
    private Dialog selectDialog;
    private TextView tvPriceCompany;

    private File tempFile;

    /**
     * Compressed JPEG files actually uploaded as "images" and referenced by the cached listing.
     */
    List<File> images = new ArrayList<>();
    /**
     * Sale details from the 520 screen. They stay empty strings for a rental and are still written
     * into the cache.
     */
    private String area = "";
    private String unit_price = "";
    private String housing_type = "";
    private String building_type = "";
    private String floor = "";
    private String building_age = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        // Views must be found in init() before setListener() and initData() use them, so this
        // order is required.
        context = this;
        init();
        setListener();
        initData();
    }

    private void initData() {
        // For tag 1 the sale-only section and its entry row are hidden and the price unit reads
        // per month; tag 2 keeps them visible.
        tag = getIntent().getIntExtra("tag", -1);
        if (tag == 1) {
            titleText.setText("我要出租");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元/月");
        } else if (tag == 2) {
            titleText.setText("我要出售");
        }
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        // 数据库
        Cdao = CommunitDao.getInstance(context);
        try {
            // Only a SQLException is caught here; the first stored community supplies both the id
            // and the default location text.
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
        tvLookPermissions.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        // iv0 and iv79 act as extra tap targets for the address and visibility pickers.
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
            case R.id.tv_address:
                // Flag "1" opens the picker in address mode; its answer comes back to
                // onActivityResult with request code 104.
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.tv_submit:
                judge();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                Intent intent = new Intent(context, AddHomeInforActivity.class);
                startActivityForResult(intent, 520);
                break;
            case R.id.rr_address:
                //选择地址，选择模式
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.iv0:
                //选择地址，选择模式
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.rr_look_permissions:
                //谁可见，选择模式
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
            case R.id.tv_look_permissions:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
        }
    }

    /**
     * Reads the four fields and reports only the first empty one, in the order description, price,
     * name, phone. Description and price are not trimmed, so text made only of spaces passes.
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
        } else {
            // The upload itself starts only after the token reply reaches the handler; the dialog
            // shown here is closed there.
            getSave_Token(handler);
            dialog.show();
        }
    }

    /**
     * Builds the form for the house_do call and uploads it with the compressed photos. Without a
     * network connection it only shows a toast and the waiting dialog stays open.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "house", "house_do");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // House id "0" together with the fresh save token marks this as a new listing.
            maps.put("subd[house_id]", "0");
            maps.put("subd[community_id]", community_id);
            maps.put("subd[info]", info);
            maps.put("subd[price]", price);
            maps.put("subd[contacts]", contacts);
            maps.put("subd[contact_tel]", contact_tel);
            maps.put("subd[position]", Address);
            maps.put("subd[who_see]", who_see);
            // Only a sale (tag 2) sends the six detail fields; a rental sends just type "R", and
            // any other tag sends no type.
            if (tag == 2) {
                maps.put("subd[type]", "S");
                maps.put("subd[area]", area);
                maps.put("subd[unit_price]", unit_price);
                maps.put("subd[housing_type]", housing_type);
                maps.put("subd[building_type]", building_type);
                maps.put("subd[floor]", floor);
                maps.put("subd[building_age]", building_age);
            } else if (tag == 1) {
                maps.put("subd[type]", "R");
            }
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            // The reply arrives on the handler as message -134.
            Futil.xutilsFile1("https://api.service.example/", "images", images, maps, handler, -134);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Builds a placeholder listing from the form and the stored profile and saves it as JSON under
     * "houseCache". Community name and post time hold the "uploading" text, and house id is empty
     * because the server has not assigned one yet.
     */
    private void createCache() {
        HouseAllFragmentBean.ReturnDataBean data = new HouseAllFragmentBean.ReturnDataBean();
        data.setIs_fav("N");

        data.setArea(area);
        String url = SharedPreUtils.getString("avatar", "", context);
        data.setAvatar(url);
        data.setBuilding_age(building_age);
        data.setBuilding_type(building_type);
        data.setChat_account("");
        data.setChat_pwd("");
        data.setCommunity_id(community_id);
        data.setCommunity_name("上传中");
        data.setContact_tel(contact_tel);
        data.setContacts(contacts);
        data.setFloor(floor);
        data.setHouse_id("");
        data.setHousing_type(housing_type);
        data.setInfo(info);
        data.setMember_id(SharedPreUtils.getString("member_id", "", context));
        data.setNick_name(SharedPreUtils.getString("nick_name", "", context));
        data.setPrice(price);
        data.setWho_see(who_see);
        data.setUnit_price(unit_price);
        // Unlike xUtils, every tag other than 2 is stored here as a rental.
        if (tag == 2) {
            data.setType("S");
        } else {
            data.setType("R");
        }
        data.setSex(SharedPreUtils.getString("sex", "", context));
        data.setPost_time("上传中");
        data.setPosition(Address);
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> imageJson = new ArrayList<>();
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean mg = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
                // Local file paths stand in for both the image and its icon URL, since nothing has
                // been uploaded yet.
                mg.setFile(images.get(i).toString());
                mg.setFile_ico(images.get(i).toString());
                imageJson.add(mg);
            }
        }
        data.setImages_json(imageJson);
        Gson gson = new Gson();
        String s = gson.toJson(data);
        SharedPreUtils.putString("houseCache", s, context);
        LogG.V(s);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the gallery picker. Each picked path is decoded to a thumbnail and
        // appended; once nine are held the oldest is dropped first. Example: with nine photos,
        // picking one removes index 0 and appends the new one, keeping nine.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList.size() > 0) {
                for (int i = 0; i < incomingDataList.size(); i++) {
                    File filephoto = new File(incomingDataList.get(i).getSourcePath());
                    Bitmap bitmap = getimage(incomingDataList.get(i).getSourcePath());
                    Log.d("TAG", "" + incomingDataList.get(i).getSourcePath());
                    Type t = new Type();
                    t.setBm(bitmap);
                    t.setFile(filephoto);
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(t);
                    listFilePath.add(incomingDataList.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // Compresses only the entries this pick added, one after another. Each file is
                // named by the time and its index, so it cannot overwrite the file of a photo
                // still in the grid.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                for (int i = start; i < FileTypes.size(); i++) {
                    final int j = i;
                    Thread name = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm = FileTypes.get(j).getBm();
                            File file = cQuality(bm, System.currentTimeMillis() + "_" + j);
                            if (images.size() > 8)
                                images.remove(0);
                            images.add(file);
                        }
                    });
                    // run() executes the body on the current thread rather than starting a new
                    // one, so the files are written before this method returns.
                    name.run();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // Request 102 is the camera; the photo was written to tempFile by the capture intent.
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else {
            if (resultCode == RESULT_OK && requestCode == 103) {
                // A value other than "0", "1" or "2" is stored but leaves the old label on screen.
                who_see = data.getStringExtra("moshi");
                if (who_see.equals("0"))
                    tvLookPermissions.setText("公开");
                else if (who_see.equals("1"))
                    tvLookPermissions.setText("私密");
                else if (who_see.equals("2"))
                    tvLookPermissions.setText("本小区可见");

            } else if (resultCode == RESULT_OK && requestCode == 104) {
                String moshi = data.getStringExtra("moshi");
                // "0" from the address picker means hide the location; that text is then sent as
                // the position.
                if (moshi.equals("0")) {
                    tvAddress.setText("不显示位置");
                    Address = "不显示位置";
                } else {
                    tvAddress.setText(moshi);
                    Address = moshi;
                }
            } else if (resultCode == 521 && requestCode == 520) {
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
     * Thumbnail grid backed by the shared FileTypes list. It adds one trailing "add photo" cell
     * while fewer than nine photos are held.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            this.inflater = LayoutInflater.from(context);
            this.types = types;
        }

        public int getCount() {
            // Example: 3 photos give 4 cells, the last one being the add cell; 9 photos give 9
            // cells and no add cell.
            return (types.size() + 1 < 9 ? types.size() + 1 : 9);
        }

        @Override
        public Object getItem(int position) {
            // Calling this with the add-cell position (types.size()) would be past the end of the
            // list; the shown code never calls it.
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position equal to the list size is the add cell, drawn with a fixed icon. Both
            // branches hide the "show" layout, so the stbo and time views are never displayed.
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
                    // Compares with the live FileTypes size when tapped, so the choice follows the
                    // list at tap time rather than when the cell was drawn.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        window.setGravity(Gravity.BOTTOM);
                        TextView tv = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                        tv.setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent photointent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The capture is saved under a name with one-second resolution,
                                // and tempFile is what request 102 reads back.
                                tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                photointent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(photointent, 102);
                                selectDialog.dismiss();
                            }
                        });
                        TextView tv2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                        tv2.setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBucketChooseActivity.class);
                                // No limit is passed to the gallery; the nine-photo cap is applied
                                // afterwards in onActivityResult.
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
                    // Long press on a photo, not the add cell, asks before deleting.
                    if (position != FileTypes.size() && FileTypes.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The same index is removed from all three lists so they stay
                                // aligned; images is removed last, after the grid refresh.
                                FileTypes.remove(position);
                                listFilePath.remove(position);
                                adapter.notifyDataSetChanged();
                                images.remove(position);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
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


    /**
     * Compresses the camera photo at tempFile, adds it to all three lists with the same nine-item
     * cap, and shows it. The crop intent is built but not started, and the grid path stored is the
     * compressed file, not the original capture.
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
        Bitmap bitmap = getimage(tempFile.toString()); // 压缩拍摄的照片并保存
        // Named by the current millisecond only, unlike the per-index names used for gallery
        // picks.
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type t = new Type();
        t.setBm(bitmap);
        t.setFile(file);
        if (images.size() > 8)
            images.remove(0);
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(t);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }


    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoted IMG is literal text, so names take the form IMG_ followed by date and time to the
        // second, plus ".jpg".
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes the file twice: first only for its size, then with inSampleSize set so large images
     * load at reduced resolution.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //宽高限制在640*720以内
        float hh = 720f;
        float ww = 640f;
//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be为1时不缩放
        // Worked example: a 3000x2000 photo takes the width branch, and 3000/640 truncates to 4,
        // so it decodes at about 750x500. A square image takes the width branch.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
//重新读取图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }


    /**
     * Encodes the bitmap as JPEG, lowering quality until it is at most about 500 KB or the rate
     * floor is reached, and writes it to Command.IMAGE_DIR as bitName plus ".jpg". The File is
     * returned even if writing failed, because the exception is only printed.
     */
    public static File cQuality(Bitmap bitmap, String bitName) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int beginRate = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);

        // Each pass lowers JPEG quality by 15, so the rates tried run 100, 85, 70, 55 and so on
        // until the encoded size is at most 500 KB. Size is compared in whole kilobytes: 512,999
        // bytes divides down to 500 and already ends the loop. The loop also stops at rate 10.
        while ((bOut.size() / 1024) > 500 && beginRate > 10) { //判断如果图片大于500k,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            beginRate = beginRate - 15;
            bOut.reset();//重置baos即让下一次的写入覆盖之前的内容

            bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);
        }

        File fileDir = new File(Command.IMAGE_DIR);
        if (!fileDir.exists()) {
            // mkdir creates only the final directory, so the parent path has to exist already.
            fileDir.mkdir();
        }
        File f = new File(fileDir, bitName + ".jpg");
        try {
            // A stream error skips close(), and the returned file may then be missing or partly
            // written.
            FileOutputStream fOut = new FileOutputStream(f);
            fOut.write(bOut.toByteArray());
            Log.v("TAG==", "" + bOut.size());
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

}
