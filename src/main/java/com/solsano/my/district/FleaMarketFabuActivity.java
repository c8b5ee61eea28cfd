/*
 * Lets a resident post a second-hand item for exchange or sale. The form collects a description,
 * price, contact name and phone, location and visibility, plus up to nine photos from the camera
 * or the gallery. Submitting runs judge, which checks the fields, shows the progress dialog and
 * asks getSave_Token for a token. The handler's -10000 branch then writes a JSON preview of the
 * post into shared preferences, uploads the form and compressed images through xUtils, and
 * finishes the activity. Photos live in three parallel lists, each trimmed from the front to nine
 * entries, and picker screens report back through onActivityResult.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

/**
 * 闲置发布
 */
public class FleaMarketFabuActivity extends BaseActivity implements OnClickListener {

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
    private TextView tvReleaseNotes; //发布说明
    private TextView tvSubmit; //提交;
    private RelativeLayout rrAddress;
    private Dialog selectDialog;
    private File tempFile;
    /**
     * Is -1 when the launching intent has no tag extra. In that case xUtils sends no type field,
     * while createCache falls back to exchange type E.
     */
    private int tag; //1是我要置换页面 2是我要出售页面
    private RelativeLayout rrLookPermissions;
    /**
     * Replaced by the moshi extra that the visibility picker returns under request 103, and sent
     * as subd[who_see].
     */
    private String who_see = "0"; //0公开 1私密 2你的小区
    private Activity context;
    private String info; //详细描述
    private String price; //置换的价格
    private String contacts; //联系人
    private String community_id; //小区编号
    private String contact_tel; //联系电话
    /**
     * Starts as the first stored community's name and is replaced by the location picker's answer.
     * It is sent as subd[position] and copied into the cached preview.
     */
    private String Address; //位置
    private CommunitDao Cdao;
    /**
     * These six house fields are filled only when the house-info screen answers request 520 with
     * result 521. Each one starts empty.
     */
    private String area = "";//面积
    private String unit_price = "";//单价
    private String housing_type = "";//居室
    private String building_type = "";//建筑类型
    private String floor = "";//楼层
    private String building_age = "";//建筑年代
    private LinearLayout llRootRentalInformation;
    private TextView tvPriceCompany;

    /**
     * Handles two kinds of replies on the main thread. -10000 carries the save-token reply that
     * starts the upload. -134 is the what value that xUtils passes to the upload call, so it
     * carries the upload reply.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {

                    // Only state 1 goes ahead. The preview cache is written before the upload
                    // starts, the iSHouseCache flag becomes N, and the activity finishes without
                    // waiting for the -134 reply. Any other state just closes the progress dialog.
                    if (object.getString("state").equals("1")) {
                        JSONObject r = object.getJSONObject("return_data");
                        String p = r.getString("save_token");
                        createCache();
                        SharedPreUtils.putString("iSHouseCache", "N", context);
                        xUtils(p);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();

                    } else {
                        dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -134) {

                JSONObject object = (JSONObject) msg.obj;
                try {
                    // An upload reply with any state other than 1 asks for a fresh token through
                    // getSave_Token with this same handler. State 4 and every other failing state
                    // make the same call.
                    if (!object.getString("state").equals("1")) {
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
     * context is set before init because init reads saved preferences through it. init must run
     * before setListener and initData, because both of them use the views that init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeleasefabu_activity);
        context = this;
        init();
        setListener();
        initData();

    }

    private void initData() {
        // A missing extra gives -1, which leaves the title and the price-unit text as the layout
        // defines them.
        tag = getIntent().getIntExtra("tag", -1);
        if (tag == 1) {
            titleText.setText("我要置换");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元");
        } else if (tag == 2) {
            titleText.setText("我要出售");
            llRootRentalInformation.setVisibility(View.GONE);
            rrRentalInformation.setVisibility(View.GONE);
            tvPriceCompany.setText("元");
        }
        // The adapter wraps the FileTypes list itself, so later adds and removals show up after
        // notifyDataSetChanged without building a new adapter.
        adapter = new GridAdapter(context, FileTypes);
        gridView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // Takes the first community row that CommunitDao returns, so at least one row must be
            // stored. An SQLException only prints the stack and leaves community_id and Address
            // null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            Address = Cdao.getCalls().get(0).getCommunity_name();
            tvAddress.setText(Address);
        } catch (SQLException e1) {
            e1.printStackTrace();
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
        // iv0 opens the location picker and iv79 opens the visibility picker, the same as their
        // rows do in onClick.
        findViewById(R.id.iv0).setOnClickListener(this);
        findViewById(R.id.iv79).setOnClickListener(this);

    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvContent = (EditText) findViewById(R.id.tv_content);
        gridView = (GridViewForScrollView) findViewById(R.id.gridView);

        etPrice = (EditText) findViewById(R.id.et_Price);//置换的价格
        etName = (EditText) findViewById(R.id.et_name);//名字
        // Name and phone are filled in from the saved profile values when they are present;
        // otherwise the fields start empty.
        String true_name = SharedPreUtils.getString("true_name", context);
        if (!TextUtils.isEmpty(true_name)) {
            etName.setText(true_name);
        }
        etName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setSelectAllOnFocus(true);
            }
        });

        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);//电话
        String mobile_phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(mobile_phone)) {
            etPhoneNumber.setText(mobile_phone);
        }
        etPhoneNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneNumber.setSelectAllOnFocus(true);
            }
        });
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        rrRentalInformation = (RelativeLayout) findViewById(R.id.rr_Rental_information);
        tvAddress = (TextView) findViewById(R.id.tv_address);//地址
        tvLookPermissions = (TextView) findViewById(R.id.tv_look_permissions);
        tvReleaseNotes = (TextView) findViewById(R.id.tv_Release_notes);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);//发布
        rrAddress = (RelativeLayout) findViewById(R.id.rr_address);
        rrLookPermissions = (RelativeLayout) findViewById(R.id.rr_look_permissions);
        llRootRentalInformation = (LinearLayout) findViewById(R.id.ll_root_Rental_information);


        tvPriceCompany = (TextView) findViewById(R.id.tv_Price_Company);

    }

    @Override
    public void onClick(View v) {
        // The location row, the address text and iv0 open MoshiActivity with flag 1 under request
        // 104. The visibility row, its text and iv79 use flag 2 under request 103.
        // onActivityResult tells the answers apart by request code.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), 104);
                break;
            case R.id.tv_submit:
                judge();
                break;
            case R.id.iv_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.rr_Rental_information:
                // This request is answered with the custom result code 521, which onActivityResult
                // checks instead of RESULT_OK.
                Intent intent = new Intent(context, AddHomeInforActivity.class);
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
            case R.id.tv_look_permissions:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
            case R.id.iv79:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), 103);
                break;
        }


    }

    /**
     * Checks description, price, name and phone in that order and stops at the first empty one
     * with an error message. Name and phone are trimmed but description and price are not, so text
     * made only of spaces passes those two checks.
     */
    private void judge() {
        info = tvContent.getText().toString();
        price = etPrice.getText().toString();
        contacts = etName.getText().toString().trim();
        contact_tel = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Futil.showErrorMessage(context, "请详细描述下您的宝贝儿");
        } else if (TextUtils.isEmpty(price)) {
            Futil.showErrorMessage(context, "请填写您预期的价格");
        } else if (TextUtils.isEmpty(contacts)) {
            Futil.showErrorMessage(context, "请填写您的姓名");
        } else if (TextUtils.isEmpty(contact_tel)) {
            Futil.showErrorMessage(context, "请填写您的联系方电话");
        } else {
            // Once all four fields are filled, the token request starts and the progress dialog
            // shows. The upload itself waits for the handler's -10000 reply.
            getSave_Token(handler);
            dialog.show();
        }
    }


    /**
     * Builds the multipart form from the values that judge captured and from the chosen location
     * and visibility. It must run after judge, because it reads info, price, contacts and
     * contact_tel rather than the views.
     */
    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            // Encrypt.setMap gets the map with ml_api, market and market_do before the user and
            // post fields are added.
            Encrypt.setMap(maps, "ml_api", "market", "market_do");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            maps.put("subd[fmarket_id]", "0");
            maps.put("subd[community_id]", community_id);
            maps.put("subd[info]", info);
            maps.put("subd[price]", price);
            maps.put("subd[contacts]", contacts);
            maps.put("subd[contact_tel]", contact_tel);
            maps.put("subd[position]", Address);
            maps.put("subd[who_see]", who_see);
            // Tag 2 sends type S and tag 1 sends E. Any other tag sends no type field at all.
            if (tag == 2) {
                maps.put("subd[type]", "S");
            } else if (tag == 1) {
                maps.put("subd[type]", "E");
            }
            // Uploads every file in images under the field name images. The reply reaches handler
            // with what -134.
            Futil.xutilsFile1("https://api.neighborhood.example/", "images", images, maps, handler, -134);

        } else {
            ToastUtil.show("无网络");
        }


    }

    /**
     * Serializes a preview record of the post with Gson into the houseCache preference. It uses
     * the saved profile values (avatar, member id, nick name, sex) and the submitted fields. Both
     * the community name and the post time hold the uploading text, favourite is N, and the chat
     * fields are empty.
     */
    private void createCache() {
        FleaMarketBean.ReturnDataBean data = new FleaMarketBean.ReturnDataBean();
        data.setIs_fav("N");

        String url = SharedPreUtils.getString("avatar", "", context);
        data.setAvatar(url);
        data.setChat_account("");
        data.setChat_pwd("");
        data.setCommunity_id(community_id);
        data.setCommunity_name("上传中");
        data.setContact_tel(contact_tel);
        data.setContacts(contacts);
        data.setInfo(info);
        data.setMember_id(SharedPreUtils.getString("member_id", "", context));
        data.setNick_name(SharedPreUtils.getString("nick_name", "", context));
        data.setPrice(price);
        data.setWho_see(who_see);
        data.setFmarket_id("");
        // Any tag other than 2, including -1, is stored as exchange type E.
        if (tag == 2) {
            data.setType("S");
        } else {
            data.setType("E");
        }
        data.setSex(SharedPreUtils.getString("sex", "", context));
        data.setPost_time("上传中");
        data.setPosition(Address);
        // Each image entry points both file and file_ico at the local compressed file path. With
        // no photos, an empty list is stored rather than null.
        List<FleaMarketBean.ReturnDataBean.ImagesJsonBean> imageJson = new ArrayList<>();
        if (images.size() > 0) {

            for (int i = 0; i < images.size(); i++) {
                FleaMarketBean.ReturnDataBean.ImagesJsonBean mg = new FleaMarketBean.ReturnDataBean.ImagesJsonBean();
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

    /**
     * Shows the selected photos followed by one add tile while fewer than nine are selected.
     * Tapping the add tile offers camera or gallery, tapping a photo opens the viewer, and a long
     * press on a photo offers to delete it.
     */
    public class GridAdapter extends BaseAdapter {
        List<Type> types;
        private LayoutInflater inflater;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        @Override
        public int getCount() {
            // Adds one cell for the add tile until the limit is reached. For example, 3 photos
            // give 4 cells with the add tile at position 3, while 9 photos give 9 cells and no add
            // tile.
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
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder tag. Both branches below
            // reset the visibility and the image, so a reused row does not keep old content.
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
            // The position equal to the list size is the add tile, drawn with a fixed drawable.
            // Other positions show the stored scaled bitmap. The show container stays hidden in
            // both cases.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());
            }
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against FileTypes, the same list the adapter wraps, so this
                    // condition matches the add tile.
                    if (position == FileTypes.size()) {
                        selectDialog = new Dialog(context, R.style.pn_dialog);
                        selectDialog.setContentView(R.layout.dialog_no);
                        selectDialog.setCanceledOnTouchOutside(true);
                        selectDialog.setCancelable(true);
                        Window win = selectDialog.getWindow();
                        WindowManager.LayoutParams lp = win.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        win.setAttributes(lp);
                        win.setGravity(Gravity.BOTTOM);
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent photointent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its full-size output into tempFile in
                                // Command.IMAGE_DIR, named by getPhotoFileName. Request 102 later
                                // reads that file back.
                                tempFile = new File(Command.IMAGE_DIR, getPhotoFileName());
                                photointent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(photointent, 102);
                                selectDialog.dismiss();
                            }
                        });
                        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ImageBucketChooseActivity.class);

                                // No cap is passed to the gallery picker. onActivityResult keeps
                                // only the last nine photos by dropping entries from the front.
                                intent.putExtra("can_add_image_size", Integer.MAX_VALUE);
                                startActivityForResult(intent, 101);
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();// 取消事件
                            }
                        });
                        selectDialog.show();
                    } else {
                        // Opens the full-screen viewer at this position over listFilePath, which
                        // stays index-aligned with FileTypes.
                        Intent intent = new Intent(context, BigImg2.class);
                        intent.putExtra("select", position);
                        intent.putStringArrayListExtra("list", listFilePath);
                        startActivity(intent);
                    }
                }
            });
            holder.image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long presses on the add tile do nothing, and the event is consumed either
                    // way by returning true.
                    if (position != FileTypes.size()) {
                        if (FileTypes.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("亲，你确定要删除这个吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The same index is removed from all three lists so they stay
                                    // aligned. For example, the photo at index 2 leaves the grid,
                                    // the viewer paths and the upload set together.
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
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }
    }

    private GridAdapter adapter;
    /**
     * images holds the compressed JPEG files that xUtils uploads, FileTypes holds the bitmaps the
     * grid draws, and listFilePath holds the paths for the viewer. Each list is kept to nine by
     * removing index 0 before an add when it already holds nine.
     */
    List<File> images = new ArrayList<File>();
    private List<Type> FileTypes = new ArrayList<Type>();
    private ArrayList<String> listFilePath = new ArrayList<String>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 101)) {
            // Expects the picker to return an image_list. An empty list changes nothing.
            List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList.size() > 0) {
                for (int i = 0; i < incomingDataList.size(); i++) {
                    File filephoto = new File(incomingDataList.get(i).getSourcePath());
                    // Each chosen path is decoded at reduced size by getimage. The original source
                    // path goes to listFilePath for the viewer, and the upload file is made
                    // separately below.
                    Bitmap bitmap = getimage(incomingDataList.get(i).getSourcePath());
                    Log.d("TAG", "" + incomingDataList.get(i).getSourcePath());
                    Type t = new Type();
                    t.setBm(bitmap);
                    t.setFile(filephoto);
                    // When the list already holds nine, the oldest photo is dropped before each
                    // add. Picking 4 with 7 present adds two freely, then drops the two oldest for
                    // the last two, leaving 9.
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                        listFilePath.remove(0);
                    }
                    FileTypes.add(t);
                    listFilePath.add(incomingDataList.get(i).getSourcePath());
                }
                adapter.notifyDataSetChanged();


                // start is the index of the first photo added in this pass. In the example above
                // it is 9 - min(4, 9) = 5, so indexes 5 to 8 are compressed. With more than nine
                // picks, min clamps to the list size and all nine are compressed.
                int start = FileTypes.size()
                        - Math.min(incomingDataList.size(), FileTypes.size());
                for (int j = start; j < FileTypes.size(); j++) {
                    final int index = j;
                    // run() is called directly rather than start(), so each compression runs
                    // synchronously on the calling thread, in order, before onActivityResult
                    // returns.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bm = FileTypes.get(index).getBm();
                            // The millisecond timestamp plus the index keeps file names distinct
                            // when several photos are compressed within the same millisecond.
                            File file = cQuality(bm, System.currentTimeMillis() + "_" + index);
                            if (images.size() > 8) {
                                images.remove(0);
                            }
                            images.add(file);
                        }
                    });
                    thread.run();
                }

            }
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 102)) {
            // The camera result is read from tempFile, which was set when the camera intent was
            // launched.
            startPhotoZoom1(Uri.fromFile(tempFile));
        } else {
            if ((resultCode == Activity.RESULT_OK) && (requestCode == 103)) {

                // 0 means public, 1 private and 2 own community only. Any other value is still
                // stored in who_see but leaves the label unchanged.
                who_see = data.getStringExtra("moshi");
                if (who_see.equals("0")) {
                    tvLookPermissions.setText("公开");
                } else if (who_see.equals("1")) {
                    tvLookPermissions.setText("私密");
                } else if (who_see.equals("2")) {
                    tvLookPermissions.setText("本小区可见");
                }


            } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 104)) {
                String moshi = data.getStringExtra("moshi");
                // 0 means the location is hidden, and the hide text is stored so it is both shown
                // and sent as the position. Any other value is the place name itself.
                if (moshi.equals("0")) {
                    tvAddress.setText("不显示位置");
                    Address="不显示位置";
                } else {
                    tvAddress.setText(moshi);
                    Address = moshi;
                }
            } else if (resultCode == 521 && requestCode == 520) {
                // A null intent leaves the six house fields as they were.
                if (data != null) {
                    area = data.getStringExtra("Area");
                    unit_price = data.getStringExtra("Price");
                    housing_type = data.getStringExtra("HouseLayout");
                    building_type = data.getStringExtra("HouseMode");
                    floor = data.getStringExtra("HouseHeight");
                    building_age = data.getStringExtra("HouseYear");
                }
            }

            // Reached only for results that are not successful gallery or camera returns.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    // 前往剪切图片 (情况二：图片比头像大，裁剪)
    private void startPhotoZoom1(Uri uri) {
        // Adds a camera photo. The file at tempFile is decoded at reduced size, recompressed into
        // a new JPEG named by timestamp, and appended to all three lists with the same nine-item
        // trimming as gallery picks. Unlike gallery picks, listFilePath gets the path of the
        // compressed copy here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1.2);
        intent.putExtra("outputX", 900);// 输出图片大小
        intent.putExtra("outputY", 900);
        intent.putExtra("return-data", true);
        Bitmap bitmap = getimage(tempFile.toString());
        File file = cQuality(bitmap, System.currentTimeMillis() + "");
        Type t = new Type();
        t.setBm(bitmap);
        t.setFile(file);
        // images and the other two lists are trimmed separately, each to nine entries.
        if (images.size() > 8) {
            images.remove(0);
        }
        if (FileTypes.size() > 8) {
            FileTypes.remove(0);
            listFilePath.remove(0);
        }
        images.add(file);
        FileTypes.add(t);
        listFilePath.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();

    }

    //用当前时间给取得的图片命名
    private String getPhotoFileName() {
        // Names are IMG_ followed by year, month, day, hour, minute and second, then .jpg. Two
        // shots taken within one second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes the file twice: first only its dimensions, then its pixels with an integer sample
     * size that brings the longer side near 640 for wide images or 720 for tall ones.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight and returns null
        // without allocating pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 720f;// 这里设置高度为720f
        float ww = 640f;// 这里设置宽度为640f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // For example, a 3000x2000 photo is landscape and wider than 640, so be = (int)(3000/640)
        // = 4 and it decodes at about 750x500. An 800x600 photo also gets (int)(800/640) = 1, so
        // it decodes at full size.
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
     * Encodes the bitmap as JPEG, lowering quality in steps of 15 while the output is over 500 KB.
     * Quality goes 100, 85, 70, 55, 40, 25, 10, and the loop stops at 10 whatever the size.
     */
    public static File cQuality(Bitmap bitmap, String bitName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.size() / 1024 > 500 && options > 10) { // 循环判断如果压缩后图片是否大于500kb,
            baos.reset();
            options = options - 15;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        File fileDir = new File(Command.IMAGE_DIR);
        // mkdir creates only the last directory level, so the parent of Command.IMAGE_DIR must
        // already exist.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File file = new File(fileDir, bitName + ".jpg");
        // A write failure is only printed. The File is returned either way, so callers get the
        // path whether or not data was written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            Log.v("TAG==", "" + baos.size());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
