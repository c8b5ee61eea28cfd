/*
 * Lets the user edit an existing rent or sale listing that arrives in the intent as "tag" and the
 * parcelable "data", prefilled into the form along with its images. Images are kept in three
 * parallel lists, each trimmed to 9 entries: FileTypes feeds the grid, listFilePath feeds the
 * full-screen viewer, and images holds the files to upload. Submit reads the fields and asks
 * getSave_Token for a token; the handler passes a good token reply to xUtils, which posts the form
 * and files. Its -134 reply either closes the screen or, on state "4", fetches a fresh token and
 * repeats. The community, visibility, sale-detail and photo sub-screens report back through
 * onActivityResult.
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
 * 修改租房/出售信息
 */
public class HomeLeaseModifybuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleText;
    private EditText tvContent;
    private GridViewForScrollView gridView;
    private EditText etPrice;
    private EditText etName;
    private EditText etPhoneNumber;
    private ImageView ivDelete;
    private RelativeLayout rrRentalInformation;
    private TextView tvAddress;
    private TextView tvLookPermissions;
    private TextView tvReleaseNotes;//描述
    private TextView tvSubmit;//提交
    private RelativeLayout rrAddress;//选择小区 一行
    private TextView tvPriceCompany;
    private RelativeLayout rrLookPermissions;//查看权限
    /**
     * Visibility code sent as subd[who_see]; "0" (public) until the 103 result replaces it with
     * "0", "1" or "2".
     */
    private String who_see = "0";
    private LinearLayout llRootRentalInformation;

    /**
     * Defaults to -1 when the intent has no "tag", which matches neither branch, so no title
     * change and no subd[type].
     */
    private int tag; // 1发布租房 2出售房子
    private Activity context;
    private GridAdapter adapter;
    private CommunitDao Cdao;
    /**
     * The sale-detail strings start empty and are sent only when tag is 2; showData seeds them
     * from the listing, and the 520 result overwrites them.
     */
    private String community_id, Address, unit_price = "", area = "", housing_type = "",
            building_type = "", floor = "", building_age = "",
            info, price, contacts, contact_tel;

    /**
     * Rebuilt on every tap of the add cell, and dismissed by each of its three buttons.
     */
    private Dialog selectDialog;
    /**
     * Camera output target, set before request 102 and read back by startPhotoZoom1 once the photo
     * is taken.
     */
    private File tempFile;
    /**
     * The listing being edited; its house id tells the server which record to update, and its
     * image URLs seed the grid.
     */
    private HouseAllFragmentBean.ReturnDataBean data;

    /**
     * 接收异步消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000 is the save_token reply. State "1" starts the upload with that token; any
            // other state ends the submit.
            if (msg.what == -10000) {
                JSONObject obj2 = (JSONObject) msg.obj;
                try {
                    if (obj2.getString("state").equals("1")) {
                        String save_token = obj2.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -134) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {

                        // On success the server message is shown, and a broadcast with
                        // "houseDelete" set is sent under a permission before closing.
                        ToastUtil.show(obj.getString("return_data"));
                        Intent intent = new Intent("com.solsano.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
                        finish();
                    } else if (obj.getString("state").equals("4")) {
                        // State "4" fetches a new save token, whose reply comes back as -10000 and
                        // reruns xUtils with the current fields.
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, "修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(obj.toString());
            } else if (msg.what == 901) {
                // 901 is posted by the download threads in initData, so that the adapter is
                // refreshed on the main thread.
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Unused by the shown code; the downloads and gallery workers each declare their own local
     * named file.
     */
    private File file = null;
    /**
     * Bitmap plus file pairs that the GridAdapter draws; sizes here decide where the add cell
     * sits.
     */
    private List<Type> FileTypes = new ArrayList<>();
    /**
     * Local paths handed to BigImg2 with the tapped position.
     */
    private ArrayList<String> listFilePath = new ArrayList<>();
    /**
     * Files sent as the "images" part of the upload.
     */
    List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because setListener and initData dereference the views; initData
        // must precede showData, which reads data and tag.
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        init();
        setListener();
        initData();
        showData();
    }

    private void showData() {
        // Copies the listing's text fields into the form; for a sale it also seeds the detail
        // fields so that an unchanged submit resends them.
        tvContent.setText(data.getInfo());
        etPrice.setText(data.getPrice());
        etName.setText(data.getContacts());
        etPhoneNumber.setText(data.getContact_tel());
        if (tag == 2) {
            area = data.getArea();
            unit_price = data.getUnit_price();
            housing_type = data.getHousing_type();
            building_type = data.getBuilding_type();
            floor = data.getFloor();
            building_age = data.getBuilding_age();
        }

    }

    private void initData() {
        // data is dereferenced right away, so the caller must always pass a listing with an image
        // list.
        tag = getIntent().getIntExtra("tag", -1);
        data = (HouseAllFragmentBean.ReturnDataBean) getIntent().getParcelableExtra("data");
        for (int i = 0; i < data.getImages_json().size(); i++) {
            final String url = data.getImages_json().get(i).getFile();
            // Keeps the part after the last slash, for example ".../house/b.jpg" gives "b.jpg",
            // which is looked up in Command.IMAGE_DIR.
            final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String path = Command.IMAGE_DIR + fileName;
            File filephoto = new File(path);
            // getimage returns null when that local file is missing or can't be decoded, which
            // sends the image to the download branch.
            Bitmap bitmap = getimage(path);
            if (bitmap == null) {
                Thread loader = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap bitmapForUrl = getBitmapForUrl(url);
                        // cQuality appends ".jpg", so "b.jpg" is saved as "b.jpg.jpg" in the image
                        // directory.
                        final File file = cQuality(bitmapForUrl, fileName + "");
                        if (images.size() > 8) {
                            images.remove(0);
                        }
                        images.add(file);
                        Type t = new Type();
                        t.setBm(bitmapForUrl);
                        t.setFile(file);
                        if (FileTypes.size() > 8) {
                            FileTypes.remove(0);
                        }
                        FileTypes.add(t);
                        // Grid updates must happen on the main thread, so this worker only posts
                        // 901.
                        handler.sendEmptyMessage(901);
                    }
                });
                loader.start();
            } else {
                Type t = new Type();
                t.setBm(bitmap);
                t.setFile(filephoto);
                if (FileTypes.size() > 8) {
                    FileTypes.remove(0);
                }
                FileTypes.add(t);
                images.add(filephoto);
                listFilePath.add(path);
            }

        }

        // Renting hides the sale-detail rows and the price unit; selling only changes the title.
        if (tag == 1) {
            titleText.setText("我要出租");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setVisibility(View.INVISIBLE);
        } else if (tag == 2) {
            titleText.setText("我要出售");
        }
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        // The first stored community is the default location; on SQLException community_id and
        // Address stay null.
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
        rrAddress.setOnClickListener(this);//选择小区
        rrLookPermissions.setOnClickListener(this);//查看权限
        ivDelete.setOnClickListener(this);
        // iv0 and iv79 open the same pickers as the community and visibility rows.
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
            case R.id.back://返回
                finish();
                break;
            case R.id.tv_submit://提交
                // judge copies the form into the submit fields and shows a message for the first
                // empty one; the token request then starts, and the handler closes the dialog once
                // a reply comes back.
                judge();
                getSave_Token(handler);
                dialog.show();
                break;
            case R.id.iv_delete://删除
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information://租房信息
                Intent intent = new Intent(context, AddHomeInforActivity.class);
                intent.putExtra("data", data);
                // The detail screen is expected to answer with result code 521, which
                // onActivityResult checks together with request code 520.
                startActivityForResult(intent, 520);
                break;
            case R.id.rr_address://选择小区
                // Flag "1" opens the community picker, answered under request code 104; flag "2"
                // opens the visibility picker under 103.
                startActivityForResult(new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "1"), 104);
                break;
            case R.id.iv0://选择小区
                startActivityForResult(new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "1"), 104);
                break;
            case R.id.rr_look_permissions://查看权限
                startActivityForResult(new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "2"), 103);
                break;
            case R.id.iv79://查看权限
                startActivityForResult(new Intent(context, MoshiActivity.class)
                        .putExtra("flag", "2"), 103);
                break;
            default:
                break;
        }

    }

    private void judge() {
        // Name and phone are trimmed and description and price are not, so a price of only spaces
        // counts as filled.
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        // Checks run in form order and only the first empty field's message is shown.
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

    /**
     * 上传房源信息和图片到服务器
     */
    public void xUtils(String save_token) {
        // Without a network only a toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            // Encrypt.setMap adds the api module and action entries ahead of the form fields.
            Encrypt.setMap(maps, "ml_api", "house", "house_do");
            // Member id and session key come from shared preferences, with empty strings when they
            // are absent.
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // Form keys use the subd[...] bracket style, and the house id ties this update to the
            // listing passed in.
            maps.put("subd[house_id]", data.getHouse_id());
            maps.put("subd[community_id]", community_id);
            maps.put("subd[info]", info);
            maps.put("subd[price]", price);
            maps.put("subd[contacts]", contacts);
            maps.put("subd[contact_tel]", contact_tel);
            maps.put("subd[position]", Address);
            maps.put("subd[who_see]", who_see);
            // "S" marks a sale and carries the detail fields; "R" marks a rental and sends none.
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
            Log.d("TAG==", maps.keySet().toString());
            // The response is posted to handler with what -134.
            Futil.xutilsFile1("https://api.housing.example/", "images", images, maps, handler, -134);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 处理拍照、相册选图、查看权限、位置选择及房屋信息的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The gallery screen returns its picks as a serializable "image_list".
            List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList.size() > 0) {
                for (int i = 0; i < incomingDataList.size(); i++) {
                    // Each pick is decoded scaled down for the grid, and its source path is kept
                    // for the viewer.
                    File filephoto = new File(incomingDataList.get(i).getSourcePath());
                    Bitmap bitmap = getimage(incomingDataList.get(i).getSourcePath());
                    Log.d("TAG", incomingDataList.get(i).getSourcePath() + "");
                    Type t = new Type();
                    t.setBm(bitmap);
                    t.setFile(filephoto);
                    // Trims the oldest entry before adding, so FileTypes and listFilePath keep at
                    // most 9 items.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                    }
                    if (listFilePath.size() > 8) {
                        listFilePath.remove(0);
                    }
                    FileTypes.add(t);
                    listFilePath.add(incomingDataList.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();
                // Re-encodes only the bitmaps this pick added, one after another, and names each
                // file by the time and its index, so it cannot overwrite a file still in the grid.
                // Each appends to images with the same 9-entry cap.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                for (int i = start; i < FileTypes.size(); i++) {
                    final int j = i;
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm = FileTypes.get(j).getBm();
                            File file = cQuality(bm, System.currentTimeMillis() + "_" + j);
                            if (images.size() > 8) {
                                images.remove(0);
                            }
                            images.add(file);
                        }

                    });
                    // run() executes the Runnable on this thread, so the loop re-encodes each new
                    // bitmap before returning.
                    worker.run();
                }

            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // 拍照
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else {
            if (resultCode == RESULT_OK && requestCode == 103) {//选择谁可看到本条动态
                // "0" shows public, "1" private, "2" this community only; any other value keeps
                // the old label.
                who_see = data.getStringExtra("moshi");
                if (who_see.equals("0")) {
                    tvLookPermissions.setText("公开");
                } else if (who_see.equals("1")) {
                    tvLookPermissions.setText("私密");
                } else if (who_see.equals("2")) {
                    tvLookPermissions.setText("本小区可见");
                }
            } else if (resultCode == RESULT_OK && requestCode == 104) {//选择小区模式
                String moshi = data.getStringExtra("moshi"); // community_name
                // "0" means hide the location, and that label is then sent as subd[position].
                if (moshi.equals("0")) {
                    tvAddress.setText("不显示位置");
                    Address = "不显示位置";
                } else {
                    tvAddress.setText(moshi);
                    Address = moshi;
                }
            } else if (resultCode == 521 && requestCode == 520) {//租房信息
                if (data != null) {
                    // Extra names map onto the sale fields: Area, Price to unit_price,
                    // HouseLayout, HouseMode, HouseHeight and HouseYear.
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
     * Shows one cell per image plus a trailing add cell, with long-press delete and tap-to-view.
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
            // For example, 3 images give 4 cells with the add cell last, while 9 images give 9
            // cells and no add cell.
            return (types.size() < 9) ? (types.size() + 1) : 9;
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
            // The cell one past the last image is the add button.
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
                    // The tap is compared with FileTypes, the same list the adapter was built on,
                    // to tell the add cell from an image.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        window.setAttributes(lp);
                        // The picker is stretched full width and pinned to the bottom of the
                        // screen.
                        window.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent photointent = new Intent(
                                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                // The photo file is named by time in IMAGE_DIR, and the camera
                                // writes there because of EXTRA_OUTPUT.
                                tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                photointent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(tempFile));
                                startActivityForResult(photointent, 102);// 102代表拍照的请求标志
                                selectDialog.dismiss();
                            }
                        });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 打开选择本地图片
                                        Intent intent = new Intent(HomeLeaseModifybuActivity.this,
                                                ImageBucketChooseActivity.class);
                                        // The gallery may return any number of images; the trim in
                                        // onActivityResult keeps the last 9.
                                        intent.putExtra("can_add_image_size",
                                                Integer.MAX_VALUE);
                                        startActivityForResult(intent,
                                                101);// 101为打开相册的标志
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

                        // Opens the viewer at the tapped index over listFilePath.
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
                    // The add cell and an empty grid ignore long presses.
                    if (position != FileTypes.size() && FileTypes.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("亲，你确定要删除这个吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The same index is removed from all three lists so that they stay
                                // aligned by position.
                                FileTypes.remove(position);
                                listFilePath.remove(position);
                                adapter.notifyDataSetChanged();
                                images.remove(position);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                    // Returning true consumes the long press, so no click fires after it.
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
     * Loads the captured photo from tempFile, writes a compressed copy named by the current
     * millis, and appends it to all three lists with the 9-entry trim.
     */
    private void startPhotoZoom1(Uri uri) {
        // The crop extras ask for 900x900 output with the bitmap returned in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type t = new Type();
        t.setBm(bitmap);
        t.setFile(file);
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
        FileTypes.add(t);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }


    /**
     * Second resolution, so two shots within one second get the same name and the later one
     * overwrites the earlier.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @SuppressWarnings("deprecation")
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设为true了
        newOpts.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; for a missing file both are -1, so be stays
        // 1 and the second decode returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 这里设置我们的显示宽度为640f，高度为720f
        float hh = 720f;// 720
        float ww = 640f;// 640
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// 1表示不缩放
        // Scales by the longer side only. For example, 3000x2000 gives 3000/640 = 4, and 1080x1920
        // gives 1920/720 = 2. A square image takes the width branch.
        // The decoder rounds inSampleSize down to a power of two.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * 质量压缩
     */
    public static File cQuality(Bitmap bitmap, String bitName) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int beginRate = 100;
        // Quality runs 100, 85, 70, 55, 40, 25, 10, so there are at most six re-encodes after this
        // first one.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bOut);
        // Each pass re-encodes the original bitmap at 15 points lower JPEG quality (100, 85, 70,
        // ...) until the output is at most 500 KB or the rate reaches 10. The division is integer,
        // so 512,999 bytes gives 500 and already stops the loop.
        while (bOut.size() / 1024 > 500 && beginRate > 10) { // 判断如果图片大于500kb. 压缩质量
            beginRate -= 15;
            bOut.reset(); // 清空bOut
            bitmap.compress(Bitmap.CompressFormat.JPEG, beginRate, bOut);// 按beginRate压缩，把压缩后的数据存放到bOut中
        }
        // mkdir creates only the last directory level, so the parent of IMAGE_DIR must already
        // exist.
        File fileDir = new File(Command.IMAGE_DIR);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File f = new File(fileDir, bitName + ".jpg");
        try {
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(f);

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
     * Downloads an image over HTTP and decodes it, returning null if the request or the decode
     * fails.
     */
    public Bitmap getBitmapForUrl(String url) {
        Bitmap bitmap = null;
        BufferedInputStream buf_in = null;

        try {
            URL mUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) mUrl
                    .openConnection();
            if (connection.getInputStream() != null) {
                buf_in = new BufferedInputStream(connection.getInputStream());
                // getContentLength is -1 when unknown, which gives 0 here and takes the full-size
                // decode.
                int dataSize = connection.getContentLength() / 1024;
                if (dataSize > 700) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // Bodies over 700 KB are decoded at a quarter of their width and height.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(buf_in, null, options);
                    if (bitmap != null) {
                        int width = options.outWidth;
                        int height = options.outHeight;
                        // Integer ratios, so only very long strips are cut: a 200x1600 decode has
                        // ratio 8, and its height drops to 1360 from the top.
                        if (height / width > 7) {
                            height = (int) (height * 0.85);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            Log.v("TAG", "这边应该对着呢");
                        } else if (width / height > 7) {
                            width = (int) (width * 0.85);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            Log.v("TAG", "这边应该对着呢");
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeStream(buf_in);
                }

                if (bitmap == null) {
                    connection.disconnect();
                    return bitmap;
                }
            } else {
                return bitmap;
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {

            // The stream is closed on every path, including the early returns and IO errors.
            if (buf_in != null) {
                try {
                    buf_in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return bitmap;

    }
}
