/*
 * Shows a points-redemption order for one goods item, resolves a delivery address and the user's
 * points balance, and submits the order once the user confirms. onCreate binds views, fills goods
 * details from the "data" extra and a quantity, then requests the address list; every server reply
 * lands in the one handler, branched by message code. The -38 address reply triggers the -44
 * balance request, so both normally arrive before confirmation. Confirming runs ready(), and after
 * the dialog's positive button a token reply (-10000) feeds submitOrder, whose reply (-105) opens
 * the order list. address_id, address_info, integral and product_info are the state these steps
 * share.
 */
package com.solsano.my.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.Address_Dao;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.AddressListBean;
import com.solsano.bean.bean.IntegralMallBean2;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmIntegralOderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private LoadNetImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvIntegral;
    private TextView mTvStandard;
    private TextView mTvNeedIntegral;
    private TextView mTvNeedIntegralBottom;
    private EditText etRemarks;
    private RelativeLayout llySelectAddress;
    private ImageView lvLocation;
    private TextView tvNoAddress;
    private ImageView lvLocationXiao22;
    private TextView tvPersonName;
    private TextView tvPhoneNumber;
    private TextView tvAddress;
    private ImageView lvLocationXiao;
    private ImageView imageView2;
    private TextView tvSelectAd;
    private TextView mTvConfirm;
    private Address_Dao ADao;
    private DecimalFormat df;
    private Gson gson;
    private TextView tvConvertCount;
    private String name;
    private String url;
    private String need_points;
    private String standard;
    /**
     * Points balance kept as the server's string and parsed with Integer.parseInt in ready().
     */
    private String integral;
    /**
     * Starts true; the loop branches that set it false return at once, so the fallback after the
     * loop runs only while it is still true.
     */
    private boolean isAddress = true;

    /**
     * Written by both the address reply and the address picker result; ready() treats an empty
     * address_info as no address chosen, and submitOrder sends both values.
     */
    private String address_id;
    private String address_info,delivery_time;
    private RelativeLayout mNoAddress;
    private TextView tvPayMode;
    /**
     * Total points for the order, need_points times count; for example 150 per item with count 2
     * gives 300, shown at the bottom and sent as stor[integral].
     */
    private int mNeedJiFen;
    /**
     * Quantity from the "convertNumber" extra, 0 when the extra is absent, which makes the total
     * 0.
     */
    private int count;

    private String community_id;
    private String seller_id;//服务中心

    private double totalMoney,ProductTotal, couponMoney = 0, freightMoney = 0, integralMoney = 0;
    private String total_integral = "0", product_info = "";

    private String invoiceTitle, invoiceContent;
    private String is_invoice = "N", payMode = "在线支付", deliverMode = "普通快递";

    private String use_coupon = "N", use_integral = "N";

    /**
     * Goods record passed in as a Serializable extra; onClick and submitOrder read its id, name,
     * price, thumb and standard.
     */
    private IntegralMallBean2.ReturnDataBean data;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_oder);

        context = this;
        ADao = new Address_Dao(this);
        gson = new Gson();

        // Views must be bound before initData writes to them, and the reply handler started by
        // showAddress writes to them too.
        initView();
        initData();
        showAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is opened with request code 512 and its chosen address counts only with
        // result 513; any other result leaves the current address unchanged.
        if (requestCode == 512 && resultCode == 513) {
            //选择了地址之后，设置点
            Address address = (Address) data.getSerializableExtra("address");
            tvNoAddress.setVisibility(View.GONE);
            tvPersonName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
            address_id = address.getAddress_id();
            tvPersonName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getContact());
            tvAddress.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetailed());

            // Same underscore-joined layout the list reply builds, e.g. id 12 gives
            // "12_consignee_contact_province_city_area__detailed_", with a doubled underscore
            // before the detail.
            address_info = address_id + "_" + address.getConsignee() + "_" + address.getContact() + "_"
                    + address.getProvince() + "_" + address.getCity() + "_"
                    + address.getArea() + "__"
                    + address.getDetailed() + "_";
        }
    }

    private void initData() {
        Intent intent = getIntent();
        data = (IntegralMallBean2.ReturnDataBean) intent.getSerializableExtra("data");
        need_points = data.getNeed_points();//需要积分
        // need_points must be numeric, otherwise parseInt throws here and onCreate fails.
        int i = Integer.parseInt(need_points);

        name = data.getGoods_name();
        url = data.getGoods_thumb();
        standard = data.getStandard();

        count = intent.getIntExtra("convertNumber", 0);//兑换数量
        mNeedJiFen = count * i;


        mTvName.setText(name);
        mIvPhoto.setImageUrl(context, url);
        mTvStandard.setText(standard);
        mTvIntegral.setText(need_points);
        mTvNeedIntegralBottom.setText("需要积分："+mNeedJiFen);
        tvConvertCount.setText("x " + count);

        try {
            // Takes the community of the first stored row; a SQLException leaves community_id null
            // for submitOrder, and an empty table makes get(0) throw.
            community_id = CommunitDao.getInstance(context).queryAll().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mIvPhoto = (LoadNetImageView) findViewById(R.id.iv_photo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIntegral = (TextView) findViewById(R.id.tv_integral);
        mTvStandard = (TextView) findViewById(R.id.tv_standard);
        mTvNeedIntegral = (TextView) findViewById(R.id.tv_need_integral);
        mTvNeedIntegralBottom = (TextView) findViewById(R.id.tv_need_integral_bottom);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConvertCount = (TextView) findViewById(R.id.tv_convertCount);
        tvPayMode = (TextView) findViewById(R.id.tv_payMode);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        llySelectAddress = (RelativeLayout) findViewById(R.id.lly_selectAddress);
        lvLocation = (ImageView) findViewById(R.id.lv_location);
        tvNoAddress = (TextView) findViewById(R.id.tv_noAddress);
        lvLocationXiao22 = (ImageView) findViewById(R.id.lv_locationXiao22);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        lvLocationXiao = (ImageView) findViewById(R.id.lv_locationXiao);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        tvSelectAd = (TextView) findViewById(R.id.tv_selectAd);

        mBack.setOnClickListener(this);
        llySelectAddress.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }


    /**
     *  获取地址
     */
    private void showAddress() {
        HashMap<String, String> maps = new HashMap<String, String>();
        // Encrypt.setMap is called on the map before the session and member ids are added, the
        // same order used in xUtils and submitOrder.
        Encrypt.setMap(maps, "ml_api", "user", "myaddress");
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));

        // The handler's -38 branch handles this reply; the dialog shown here is dismissed by the
        // -44 branch, not by -38.
        Futil.xutils("https://api.shop.example/", maps, handler, -38);
        dialog.show();
    }

    /**
     * Single dispatcher for all replies, keyed on msg.what: -38 address list, -44 points balance,
     * -10000 save token, -105 order submission. Each casts msg.obj to JSONObject and treats a
     * "state" of "1" as success.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -38) {
                // The balance request starts on any address reply, successful or not, before the
                // list is parsed.
                xUtils();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        AddressListBean Address = gson.fromJson(obj.toString(), AddressListBean.class);
                        List<AddressListBean.ReturnDataBean> return_data = Address.getReturn_data();
                        // Picks the first entry whose is_default is anything but "N"; if none is
                        // marked, a one-entry list uses that entry and a longer list falls through
                        // to its first entry after the loop. For example defaults N,Y,N select the
                        // second entry, and N,N select the first.
                        for (int i=0;i<return_data.size(); i++){
                            if (!return_data.get(i).getIs_default().equals("N")){
                                isAddress = false;
                                //设置表头
                                address_id = return_data.get(i).getAddress_id();
                                address_info =
                                        address_id + "_" +  return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_"
                                                + return_data.get(i).getProvince() + "_" +  return_data.get(i).getCity() + "_"
                                                + return_data.get(i).getArea() + "__"
                                                + return_data.get(i).getDetailed() + "_";


                                tvNoAddress.setVisibility(View.GONE);
                                tvPersonName.setText(return_data.get(i).getConsignee());
                                tvPhoneNumber.setText(return_data.get(i).getContact());
                                // This branch shows city, area and detail without the province
                                // that the fallback and the picker include.
                                tvAddress.setText(return_data.get(i).getCity() +
                                        return_data.get(i).getArea()+
                                        return_data.get(i).getDetailed());
                                return;
                            }else {
                                if (return_data.size() == 1){
                                    //设置表头
                                    isAddress = false;
                                    address_id = return_data.get(i).getAddress_id();
                                    address_info =
                                            address_id + "_" +  return_data.get(i).getConsignee() + "_" + return_data.get(i).getContact() + "_"
                                                    + return_data.get(i).getProvince() + "_" +  return_data.get(i).getCity() + "_"
                                                    + return_data.get(i).getArea() + "__"
                                                    + return_data.get(i).getDetailed() + "_";


                                    tvNoAddress.setVisibility(View.GONE);
                                    tvPersonName.setText(return_data.get(i).getConsignee());
                                    tvPhoneNumber.setText(return_data.get(i).getContact());
                                    tvAddress.setText(return_data.get(i).getCity() +
                                            return_data.get(i).getArea()+
                                            return_data.get(i).getDetailed());
                                    return;
                                }

                            }
                        }

                        // Reached only when no entry was chosen in the loop: a nonempty list uses
                        // its first entry, an empty list shows the no-address text.
                        if (isAddress && return_data.size() > 0){
                            //设置表头
                            tvNoAddress.setVisibility(View.GONE);
                            address_id = return_data.get(0).getAddress_id();
                            address_info =
                                    address_id + "_" +  return_data.get(0).getConsignee() + "_" + return_data.get(0).getContact() + "_"
                                            + return_data.get(0).getProvince() + "_" +  return_data.get(0).getCity() + "_"
                                            + return_data.get(0).getArea() + "__" + return_data.get(0).getDetailed() + "_";

                            tvPersonName.setText(return_data.get(0).getConsignee());
                            tvPhoneNumber.setText(return_data.get(0).getContact());
                            tvAddress.setText(return_data.get(0).getProvince() +
                                    return_data.get(0).getCity() +
                                    return_data.get(0).getArea() +
                                    return_data.get(0).getDetailed());
                        }else{
                            tvPersonName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvAddress.setVisibility(View.GONE);
                            tvNoAddress.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A state other than "1" hides the address lines and shows the no-address
                        // text, leaving address_info unset so ready() asks for an address.
                        tvPersonName.setVisibility(View.GONE);
                        tvPhoneNumber.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.GONE);
                        tvNoAddress.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }else if (msg.what == -10000){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // The token goes straight into submitOrder; a failed state only dismisses
                        // the dialog shown when the user confirmed.
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        submitOrder(save_token);
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -44) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String state = obj.getString("state");
                    JSONObject data = obj.getJSONObject("return_data");
                    if (state.equals("1")) {
                        // integral stays null until this reply arrives. While it is unset,
                        // ready() asks the user to wait and requests the balance again.
                        integral = data.getString("total_integral");//用户积分
                        mTvNeedIntegral.setText("积分："+mNeedJiFen +" ( 您的积分"+integral+" )");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -105){//提交订单返回
                JSONObject obj = (JSONObject) msg.obj;
                // The dialog is dismissed whatever the state; "1" replaces this screen with the
                // order list, "0" shows the server's return_data text, and any other state changes
                // nothing else.
                dialog.dismiss();
                Log.v("TAG",obj.toString());
                try {
                    if (obj.getString("state").equals("1")){
                        startActivity(new Intent(context, CommodityOrder2.class));
                        finish();
                    } else if (obj.getString("state").equals("0")){
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Requests the points balance, which the -44 branch stores in integral; called after the
     * address reply and again from ready() while integral is still empty.
     */
    public void xUtils() {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "sign", "info");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://api.shop.example/", maps, handler, -44);
    }
    @Override
    public void onClick(View view) {
        // Handles the three listeners set in initView: back finishes, the address row opens the
        // picker for a 512 result, and confirm builds product_info and calls ready().
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.lly_selectAddress:
                Intent intent = new Intent(context, ReceivingAddress.class);
                intent.putExtra("pickup", true);
                startActivityForResult(intent, 512);
                break;
            case R.id.tv_confirm:
                //需要提交的表单
                product_info = "0#在线支付#普通快递# N #0#0#N###"+etRemarks.getText().toString().trim()+"#0.00#"+"0"+"@"+data.getInte_goods_id()+"#"+
                        data.getGoods_name()+"#"+data.getGoods_price()+"#"+data.getGoods_thumb()+"#"+count+"#"+data.getStandard()+"#";
                ready();
                break;
        }
    }



    /**
     * Checks in order: an address must be set, the balance must be loaded (otherwise it is
     * requested again and the user retries), the total must not exceed the balance, and the
     * network must be up; only then is a confirmation shown. Example: 150 points each, count 2,
     * balance 500 gives total 300 and a message reporting 500, 300 deducted and 200 left.
     */
    private void ready() {
        if (TextUtils.isEmpty(address_info)) {
            Futil.showErrorMessage(context, "请选择地址!");
        } else if (TextUtils.isEmpty(integral)) {
            // 积分尚未获取，重新请求
            Futil.showErrorMessage(context, "正在获取积分，请稍后再试");
            xUtils();
        } else {
            // 需要积分
            int i = Integer.parseInt(need_points);
            int i1 = i * count;
            // 拥有积分
            int i2 = Integer.parseInt(integral);
            // A total equal to the balance passes, leaving 0 points.
            if (i1 > i2) {
                Futil.showErrorMessage(context, "积分不足，您暂时无法购买");
            } else {
                // 判断网络
                if (Futil.isNetworkConnected()) {
                    int jifen = i2 - i1;
                    if (jifen < 0) {
                        jifen = 0;
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setMessage("当前拥有积分" + i2 + ",兑换扣除" + i1 + "积分,剩余" + jifen + "积分")
                            .setPositiveButton("确定兑换", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // getSave_Token starts the chain whose -10000 reply carries
                                    // the token into submitOrder; the dialog stays up until a
                                    // failed token state or the -105 reply, and outside touches
                                    // cannot cancel it.
                                    getSave_Token(handler);
                                    dialog.show();
                                    dialog.setCanceledOnTouchOutside(false);
                                }
                            }).setNegativeButton("考虑一下", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();

                } else {
                    ToastUtil.show("请检查网络");
                }
            }
        }
    }

    /*提交订单*/
    public void submitOrder(String save_token) {
        // Builds the order form: the stor[...] fields carry community_id, the address,
        // product_info and mNeedJiFen, the price is the goods price as the record holds it, and
        // the remaining fields are fixed values.
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "shop", "sumbit_order");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token", save_token);
        maps.put("stor[community_id]", community_id);//小区
        maps.put("stor[seller_id]", "0");//服务中心 假的==》0
        maps.put("stor[address_id]", address_id);//地址id
        maps.put("stor[address_info]", address_info);//地址
        maps.put("stor[product_info]", product_info);//产品表单
        maps.put("stor[delivery_time]", "尽快");//配送时间  ==》默认尽快

        maps.put("stor[total_price]", data.getGoods_price());//订单金额

        maps.put("stor[is_invoice]", "N");//  N
        maps.put("stor[invoice_title]", "");// 发票抬头 ==》默认传空
        maps.put("stor[invoice_content]", "");// 发票内容 ==》默认传空

        maps.put("stor[pay_method]", "在线支付");// 支付方式
        maps.put("stor[deliver_method]", "商家自送");// 配送方式
        maps.put("stor[use_coupon]", "N");//是否使用优惠券 ==》默认传N
        maps.put("stor[use_integral]", "N"); //是否使用积分 ==》默认传N

        maps.put("stor[integral]", mNeedJiFen+""); // 抵扣积分

        maps.put("stor[courier_fee]", "0");//快递费 ==》传0

        maps.put("stor[order_type]", "3");//类型 ==》默认传3
        // 日志中不输出会话凭据
        HashMap<String, String> logMaps = new HashMap<String, String>(maps);
        logMaps.remove("session_key");
        logMaps.remove("save_token");
        Log.d("TAG",logMaps.toString());
        Futil.xutils("https://api.shop.example/", maps, handler, -105);
    }
}
