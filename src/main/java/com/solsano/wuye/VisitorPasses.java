/*
 * Creates visitor passes and lists the ones the user has made. Submitting validates the name and
 * phone, needs a stored community, and requests a save token. The handler then sends
 * visitor/visitor_add with the community, room, name, phone and chosen days. On success the new
 * code is shown as a QR image, the form is cleared and the list is reloaded from
 * visitor/visitor_list. Three reply codes share mHandler: -10000 for the token, -156 for creation
 * and -157 for the list.
 */
package com.solsano.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogVisitors;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客通行：给来访的人生成通行码（受邀人、手机号、有效天数），二维码给门岗扫（qr_type=V），
 * 下面列出我生成过的通行码，点一条查看详情。
 */
public class VisitorPasses extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText etName, etPhone;
    private TextView tvTerm;
    private ImageView ivQrcode;
    private String[] terms = {"1天", "3天", "7天"};
    /**
     * Starts at 1 to match terms[0], the label shown in onCreate.
     */
    private int days = 1;
    /**
     * Raw rows from visitor_list, read by PassAdapter and by the item click; the list is replaced
     * on each successful load.
     */
    private List<JSONObject> passes = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_passes);
        context = this;
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvTerm = (TextView) findViewById(R.id.tv_term);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ListView listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvTerm.setOnClickListener(this);
        tvTerm.setText(terms[0]);
        adapter = new PassAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The QR image above the list is redrawn for the tapped pass, and the dialog
                // receives the whole row as JSON text.
                showQrcode(passes.get(position).optString("pass_code"));
                new DialogVisitors(context, passes.get(position).toString()).showDialog();
            }
        });
        loadList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_term:
                new AlertDialog.Builder(context).setItems(terms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Takes only the first character of the chosen label, so "3天" gives 3 and
                        // "7天" gives 7.
                        days = Integer.parseInt(terms[which].substring(0, 1));
                        tvTerm.setText(terms[which]);
                    }
                }).show();
                break;
            case R.id.btn_submit:
                if (etName.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("请输入受邀人姓名");
                } else if (!StringUtil.checkPhoneNum(etPhone.getText().toString().trim())) {
                    ToastUtil.show("请输入正确的手机号");
                } else if (community() != null) {
                    dialog.show();
                    getSave_Token(mHandler);
                }
                break;
        }
    }

    /**
     * Returns the first stored community, or null after a toast when none exists or the query
     * fails; it is called before the token request and again when the token arrives.
     */
    private Community community() {
        try {
            List<Community> calls = CommunitDao.getInstance(context).getCalls();
            if (calls != null && calls.size() > 0) {
                return calls.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ToastUtil.show("未添加小区");
        return null;
    }

    /**
     * Session fields shared by both requests; callers add the rest.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        return maps;
    }

    /** 生成通行码 */
    private void VisitorPasses(String save_token) {
        Community community = community();
        // Without network or a community the dialog is closed and nothing is sent, so the token
        // just fetched goes unused.
        if (!Futil.isNetworkConnected() || community == null) {
            dialog.dismiss();
            return;
        }
        HashMap<String, String> maps = params();
        maps.put("save_token", save_token);
        maps.put("subd[community_id]", community.getCommunity_id());
        maps.put("subd[room_id]", community.getRoom_id());
        maps.put("subd[invite_people]", etName.getText().toString().trim());
        maps.put("subd[phone]", etPhone.getText().toString().trim());
        // Sent as the number of days chosen, such as "3".
        maps.put("subd[days]", days + "");
        Encrypt.setMap(maps, "ml_api", "visitor", "visitor_add");
        Futil.xutils("https://api.example/", maps, mHandler, -156);
    }

    /** 我生成的通行码 */
    private void loadList() {
        // Only the first 50 passes are fetched, and no further pages are requested.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = params();
            maps.put("start_num", "0");
            maps.put("per_pager_nums", "50");
            Encrypt.setMap(maps, "ml_api", "visitor", "visitor_list");
            Futil.xutils("https://api.example/", maps, mHandler, -157);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /** 门岗扫码用的二维码，内容与扫一扫识别的访客码格式一致 */
    private void showQrcode(String code) {
        try {
            // The 300 by 300 matrix from QRCodeWriter is copied pixel by pixel into an RGB_565
            // bitmap, black for set modules and white for the rest.
            BitMatrix m = new QRCodeWriter().encode("http://api.example/qrc?qr_type=V&qr_code=" + code, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQrcode.setImageBitmap(bitmap);
            ivQrcode.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json = (JSONObject) msg.obj;
            try {
                // getString throws if "state" is absent; the catch below then skips the reply
                // entirely, and the dialog is not closed.
                String state = json.getString("state");
                if (msg.what == -10000) {
                    if (state.equals("1")) {
                        VisitorPasses(json.getJSONObject("return_data").getString("save_token"));
                    } else if (state.equals("4")) {
                        getSave_Token(mHandler);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(json.getString("return_data"));
                    }
                } else if (msg.what == -156) {
                    dialog.dismiss();
                    if (state.equals("1")) {
                        JSONObject pass = json.getJSONObject("return_data");
                        ToastUtil.show("通行码已生成：" + pass.getString("pass_code"));
                        showQrcode(pass.getString("pass_code"));
                        etName.setText("");
                        etPhone.setText("");
                        loadList();
                    } else if (state.equals("4")) {
                        dialog.show();
                        getSave_Token(mHandler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } else if (msg.what == -157) {
                    if (state.equals("1")) {
                        JSONArray array = json.getJSONArray("return_data");
                        passes.clear();
                        // The list is rebuilt from scratch, so passes removed on the server
                        // disappear here too.
                        for (int i = 0; i < array.length(); i++) {
                            passes.add(array.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adapter over passes; each row shows the invitee's name and phone, the pass code and the
     * expiry date from the row's fields.
     */
    class PassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return passes.size();
        }

        @Override
        public Object getItem(int position) {
            return passes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused, and all three texts are set again on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.visitor_pass_item, parent, false);
            }
            JSONObject pass = passes.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(pass.optString("invite_people") + "  " + pass.optString("phone"));
            ((TextView) convertView.findViewById(R.id.tv_code)).setText("通行码：" + pass.optString("pass_code"));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText("有效期至：" + pass.optString("ex_date"));
            return convertView;
        }
    }
}
