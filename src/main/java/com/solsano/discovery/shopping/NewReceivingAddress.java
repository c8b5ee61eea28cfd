/*
 * Edits or creates one shipping address and saves it to the server. The flag extra picks the mode:
 * "1" loads the passed Address into the form, and any other value starts a blank Address. Area,
 * street detail and contact come back through onActivityResult from CascadeCity (101),
 * LocationActivity (102) and the system contact picker (433), and are copied into address, which
 * xutil1 later sends. Saving needs a save_token: when none is stored, the inherited getSave_Token
 * fetches one, and handler stores it on reply -10000 and calls xutil1 again. Reply -37 with state
 * "1" replaces the local Address_Dao rows with the returned list and closes the screen.
 */
package com.solsano.discovery.shopping;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solsano.bean.Address_Dao;
import com.solsano.bean.bean.Address;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.Encrypt;
import com.solsano.util.IsPhoneNumber;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReceivingAddress extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView textView1;
    ToggleButton button;
    EditText et_ren, et_phone;
    LinearLayout lil_area, lil_detailed, change_man;
    TextView tv_area, tv_detailed;
    /**
     * Set once showPopwindow has built the leave-confirmation window, so later back presses reuse
     * the inherited menuWindow.
     */
    boolean isShow;
    String flag;
    /**
     * Last values received from the pickers; the copy that is saved lives in address.
     */
    String province, city, area, detailed;
    View DialogView;
    Address address;
    Address_Dao Adao;
    private DialogPermission dialogPermission;
    /**
     * Kept for DialogPermission, which is created inside the contact-picker catch block.
     */
    Context context;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On success the token is stored, then the save is retried at once. On any other state
            // the request is reported as failed and the progress dialog closes.
            if (msg.what == -10000) {// 获取save_token加密后
                JSONObject json = (JSONObject) msg.obj;
                try {
                    if (json.getString("state").equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        // The token is stored before the retry because xutil1 only tests its
                        // argument for emptiness and reads the token it actually sends from
                        // SharedPreUtils.
                        SharedPreUtils.putString("save_token", data.getString("save_token"),
                                NewReceivingAddress.this);
                        xutil1(data
                                .getString("save_token"));
                    } else {
                        ToastUtil.show("请求失败，请稍后重试...");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -37) {// 添加收货地址（修改收货地址方法和这个一样）
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {// 成功
                        if (flag.equals("1")) {
                            ToastUtil.show("添加成功");
                        } else {
                            ToastUtil.show("添加成功");
                        }
                        // 取到信息存到本地数据库
                        JSONArray array = json.getJSONArray("return_data");
                        // An empty list leaves local rows untouched; otherwise all rows are
                        // cleared and each returned entry is rebuilt as an Address with its eight
                        // string fields.
                        if (array.length() > 0) {
                            Adao.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json1 = array.getJSONObject(i);
                                Address add = new Address();
                                add.setAddress_id(json1.getString("address_id"));
                                add.setConsignee(json1.getString("consignee"));
                                add.setArea(json1.getString("area"));
                                add.setCity(json1.getString("city"));
                                add.setContact(json1.getString("contact"));
                                add.setDetailed(json1.getString("detailed"));
                                add.setProvince(json1.getString("province"));
                                add.setIs_default(json1.getString("is_default"));
                                Adao.add(add);
                            }
                        }
                        // finish is called before the dialog check below, which still runs because
                        // finish does not return from this method.
                        finish();
                    } else if (state.equals("4")) {
                        // State "4" fetches a new token, and the -10000 branch then repeats the
                        // save; the dismissal below still runs, so the repeat proceeds without the
                        // dialog.
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show("请求失败，请稍后重试...");
                    }

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_new_receiving_address);
        context = this;
        Adao = new Address_Dao(this);

        // Callers must pass the flag extra, since it is compared with equals here and again in the
        // area click.
        flag = getIntent().getStringExtra("flag");
        init();
        if (flag.equals("1")) {
            address = (Address) getIntent().getSerializableExtra("address");
            et_ren.setText(address.getConsignee());
            et_phone.setText(address.getContact());
            // Area text joins the non-empty parts with no separator, e.g. province "P", empty city
            // and area "A" give "PA".
            if (!TextUtils.isEmpty(address.getProvince())) {
                tv_area.setText(address.getProvince());
            }
            if (!TextUtils.isEmpty(address.getCity())) {
                tv_area.append(address.getCity());
            }
            if (!TextUtils.isEmpty(address.getArea())) {
                tv_area.append(address.getArea());
            }

            tv_detailed.setText(address.getDetailed());
            // Only "Y" checks the toggle; its click handler keeps address in step afterwards.
            if (address.getIs_default().equals("Y")) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        } else {
            address = new Address();
        }
        initListerner();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        textView1 = (TextView) findViewById(R.id.textView1);
        button = (ToggleButton) findViewById(io.rong.imkit.R.id.btn);
        et_ren = (EditText) findViewById(R.id.address_ren);
        et_phone = (EditText) findViewById(R.id.address_phone);
        lil_area = (LinearLayout) findViewById(R.id.address_area);
        lil_detailed = (LinearLayout) findViewById(R.id.address_detailed);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_detailed = (TextView) findViewById(R.id.tv_detailed);
        change_man = (LinearLayout) findViewById(R.id.change_man);// 通讯录按钮

        // Inflated once with no parent; initListerner wires its yes and cancel buttons to this
        // activity's onClick.
        DialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_cancle, null);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        lil_area.setOnClickListener(this);
        lil_detailed.setOnClickListener(this);
        button.setOnClickListener(this);
        DialogView.findViewById(R.id.dialog_yes).setOnClickListener(this);
        DialogView.findViewById(R.id.dialog_cancle).setOnClickListener(this);
        change_man.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回按钮
                // The first press builds the confirmation window; later presses only show the
                // stored one.
                if (!isShow) {
                    showPopwindow(DialogView);
                    isShow = true;
                } else {
                    menuWindow.show();
                }
                break;
            case R.id.textView1:// 保存按钮
                // Checks run in the order name, phone, then area and detail text, and the first
                // failure shows its own toast; the phone must pass IsPhoneNumber.isMobileNum after
                // trimming but is sent untrimmed.
                if (!TextUtils.isEmpty(et_ren.getText().toString())) {
                    String str = et_phone.getText().toString();
                    if (!TextUtils.isEmpty(str)
                            && IsPhoneNumber.isMobileNum(str.trim())) {
                        if (!TextUtils.isEmpty(tv_area.getText().toString())
                                && !TextUtils.isEmpty(tv_detailed.getText()
                                .toString())) {
                            // Passing the stored token lets xutil1 switch to fetching one when
                            // none is saved.
                            xutil1(SharedPreUtils.getString("save_token", "", this));
                            dialog.setDText("正在请求，请稍后...");
                            dialog.show();
                        }else{
                        	ToastUtil.show("收货人地址不全");
                        }
                    }else{
                    	ToastUtil.show("联系方式不正确");
                    }
                }else{
                	ToastUtil.show("没有输入收货人姓名");
                }
                break;
            case io.rong.imkit.R.id.btn:
                // The toggle state is copied to address as "Y" or "N"; if it is never tapped in
                // add mode, is_default stays empty and xutil1 sends "N".
                if (button.isChecked()) {
                    address.setIs_default("Y");
                } else {
                    address.setIs_default("N");
                }
                break;
            case R.id.dialog_cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    // isShow stays true so the next back press reuses this window.
                    isShow = true;
                }
                break;
            case R.id.dialog_yes:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                    menuWindow = null;
                }
                // Confirming leaves without saving anything.
                finish();
                break;
            case R.id.change_man:// 通讯录
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // 433 is matched in onActivityResult, where the picked contact's name and phone
                // fill the form.
                startActivityForResult(intent, 433);
                break;
            case R.id.address_area:// 所在地区
                // Edit mode passes flag "1" along with stored address parts; the picker's result
                // arrives under 101.
                if (flag.equals("1")) {
                    startActivityForResult(new Intent(this, CascadeCity.class)
                            .putExtra("flag", "1")
                            .putExtra("province", address.getProvince())
                            .putExtra("city", address.getCity())
                            .putExtra("city", address.getArea()), 101);
                } else {
                    startActivityForResult(
                            new Intent(this, CascadeCity.class).putExtra(
                                    "flag", "0"), 101);
                }
                break;
            case R.id.address_detailed:// 详细地址
                startActivityForResult(
                        new Intent(this, LocationActivity.class), 102);
                break;
            default:
                break;
        }
    }

    /*
     * 添加收货地址
     */
    public void xutil1(String save_token) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        Encrypt.setMap(maps, "ml_api", "user", "perfect_myaddress");
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // With no token nothing is sent now; the -10000 reply stores one and calls back here.
        if (TextUtils.isEmpty(save_token)) {
            getSave_Token(handler);
        } else {
            maps.put("save_token", SharedPreUtils.getString("save_token", "", this));
            if (TextUtils.isEmpty(address.getAddress_id())) {
                // "0" is sent as the id for an address that has none yet, as in add mode; edit
                // mode sends the id of the passed Address.
                maps.put("address[address_id]", "0");
            } else {
                maps.put("address[address_id]", address.getAddress_id());
            }
            maps.put("address[consignee]", et_ren.getText().toString());
            maps.put("address[contact]", et_phone.getText().toString());
            // Area parts and detail come from address, filled by the pickers or the edit extra,
            // not from the tv_area or tv_detailed text.
            maps.put("address[province]", address.getProvince());
            maps.put("address[city]", address.getCity());
            maps.put("address[area]", address.getArea());
            maps.put("address[detailed]", address.getDetailed());
            if (TextUtils.isEmpty(address.getIs_default())) {
                maps.put("address[is_default]", "N");
            } else {
                maps.put("address[is_default]", address.getIs_default());
            }
            // The reply comes back to handler tagged -37.
            Futil.xutils("https://api.shop.example/", maps, handler, -37);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled pick, leaves the form as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    // Province always replaces the area text, while city and area are appended and
                    // stored only when non-empty, so earlier values in address survive a result
                    // that lacks them.
                    province = data.getStringExtra("mCurrentProviceName");
                    address.setProvince(province);
                    tv_area.setText(province);
                    city = data.getStringExtra("mCurrentCityName");
                    if (!TextUtils.isEmpty(city)) {
                        tv_area.append(city);
                        address.setCity(city);
                    }
                    area = data.getStringExtra("mCurrentAreaName");
                    if (!TextUtils.isEmpty(area)) {
                        tv_area.append(area);
                        address.setArea(area);
                    }
                }
            } else if (requestCode == 102) {
                // A non-empty address_location from LocationActivity replaces both the shown
                // detail and the stored one.
                detailed = data.getStringExtra("address_location");
                if (!TextUtils.isEmpty(detailed)) {
                    tv_detailed.setText(detailed);
                    address.setDetailed(detailed);
                }
            } else if (requestCode == 103) {

                String name = data.getStringExtra("contact_name");
                String phone = data.getStringExtra("contact_phone");
                if (!TextUtils.isEmpty(name)) {
                    et_ren.setText(name);
                }
                if (!TextUtils.isEmpty(phone)) {
                    et_phone.setText(phone);
                }
            } else if (requestCode == 433) {// 通讯录
                if (data == null) {
                    return;
                } else {
                    System.out.println("data==" + data);
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    // The first row of the picked contact gives display_name and the _id used to
                    // find its phone rows.
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    username = cursor.getString(cursor.getColumnIndex("display_name"));
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    try {
                        // 获取手机联系人
                        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId}, null);

                        // Each phone row overwrites usernumber, so the last one wins; spaces and
                        // hyphens are removed, e.g. "12-34 56" becomes "123456".
                        while (phones.moveToNext()) {
                            usernumber = phones
                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            usernumber = usernumber.replace(" ", "");
                            usernumber = usernumber.replace("-", "");

                        }
                        // 设置数据
                        et_ren.setText(username);
                        // With no phone rows, usernumber keeps its value from an earlier pick, or
                        // null on the first.
                        et_phone.setText(usernumber);
                        phones.close();
                        cursor.close();
                    } catch (RuntimeException e) {// 通讯录权限被禁，进入通通通讯录用，点击设置，用户权限被禁
                        // One DialogPermission is created and reused; its title is reset before
                        // each showDialog2.
                        if (dialogPermission == null) {
                            dialogPermission = new DialogPermission(context);
                            dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                            dialogPermission.showDialog2();
                        } else {
                            dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                            dialogPermission.showDialog2();
                        }
                    }
                }
            }
        }
    }

    /**
     * These hold the last contact pick between calls to onActivityResult.
     */
    private String username;
    private String usernumber;

}
