/*
 * Hosts the settings menu. Rows open the privacy, reminder, account, feedback, about and password
 * screens; other rows clear the cache, log out, or destroy the account. A single Handler, built in
 * initView, takes two messages: what 1 carries the cache-size text computed on a background thread
 * started in onCreate, and what -246 carries the reply to the account-destroy request sent by
 * xutils. Logging out and a successful destroy both go through gotologin. gotologin blanks the
 * stored user preferences, signs out of QQ and push, and restarts at RegistActivity in a cleared
 * task.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solsano.control.Futil;
import com.solsano.loginactivity.ForgetPasswordActivity;
import com.solsano.loginactivity.RegistActivity;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DataCleanManager;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.solsano.yunchart.logoin.LogoutHelper;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能: 设置总页面
 */
public class SetupMain extends BaseActivity implements View.OnClickListener {
    /**
     * Static fields, assigned by FileCount on the background thread each time this screen is
     * created. They point at the database file and at the image folder on external storage.
     */
    public static  File fileSqlite; //Sqlite文件
    public static  File fileImage; //图片文件夹

    private ImageView back; // 返回图片
    private LinearLayout zhang;//隐私设置
    private LinearLayout xiao;//消息提醒
    private LinearLayout yin;//帐号安全
    private LinearLayout ban;
    private LinearLayout yi;//意见建议
    private LinearLayout guan;//关于
    private LinearLayout qing;//清除缓存
    private Activity context;
    /**
     * Both dialogs are built once and reused, but their content view and button listeners are
     * rebuilt on every open.
     */
    private Dialog dialogExit;
    private Dialog dialogExit1;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_mains);
        context = this;
        // initView must run before the thread starts, because FileCount posts through handler,
        // which initView assigns. If the thread started first, handler could still be null when
        // FileCount reaches obtainMessage.
        initView();//初始化控件
        initLinear();//初始化事件监听
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileCount();
            }
        }.start();
    }
    /**
     * Shows the cache size. It reads "加载中..." until FileCount's message arrives, then shows the
     * computed text, and shows "0M" right after clearing.
     */
    TextView lenght;
    // 初始化控件
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        zhang = (LinearLayout) findViewById(R.id.zhang);
        xiao = (LinearLayout) findViewById(R.id.xiao);
        yin = (LinearLayout) findViewById(R.id.yin);
        ban = (LinearLayout) findViewById(R.id.ban);
        yi = (LinearLayout) findViewById(R.id.yi);
        guan = (LinearLayout) findViewById(R.id.guan);
        qing = (LinearLayout) findViewById(R.id.qing);
        lenght = (TextView) findViewById(R.id.lenght);
        findViewById(R.id.exit_zhuxiao).setOnClickListener(this);

        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                // what 1 comes from FileCount with the size string as obj. Setting the text here
                // keeps the view update on the main thread.
                if (msg.what == 1) {
                    String textSize = (String) msg.obj;
                    lenght.setText(textSize);
                } else if (msg.what == -246) {
                    dialog.dismiss();
                    JSONObject   result=(JSONObject)msg.obj;
                    if (result.optString("state").equals("1")){
//                        1.取出数据
                        String   return_data= result.optString("return_data");
//                        2.判断数据格式
                        if (!TextUtils.isEmpty(return_data)){
                            ToastUtil.show(return_data);
                        }else{
                            ToastUtil.show("注销成功");
                        }

                        gotologin();
                    }else{
                    //                        1.取出数据
                        String   return_data= result.optString("return_data");
//                        2.判断数据格式
                        if (!TextUtils.isEmpty(return_data)){
                            ToastUtil.show(return_data);
                        }else{
                            ToastUtil.show("注销失败");

                        }


                    }

                }
            }
        };
        lenght.setText("加载中...");

    }

    // 初始化事件监听
    private void initLinear() {
        back.setOnClickListener(this);
        zhang.setOnClickListener(this);
        xiao.setOnClickListener(this);
        yin.setOnClickListener(this);
        ban.setOnClickListener(this);
        yi.setOnClickListener(this);
        guan.setOnClickListener(this);
        qing.setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.xiugai).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Hides the inherited progress dialog when leaving the screen, for example when a row
        // opens another activity while a request is pending.
        if(dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.zhang://隐私
                startActivity(new Intent(this, Privacy.class));
                break;
            case R.id.xiao://消息
                startActivity(new Intent(this, MessageReminder.class));
                break;
            case R.id.yin://帐号
                startActivity(new Intent(this, AccountSecurity.class));
                break;
            case R.id.yi:
                startActivity(new Intent(this, Feedback.class));
                break;
            case R.id.guan:
                startActivity(new Intent(this, About.class));
                break;
            case R.id.qing://清理缓存
                clearShopCartDialog();
                break;
            case R.id.xiugai:
                Intent intent=new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("title","修改密码");
              startActivity(intent);

                break;
            // exit only logs out locally and sends no request. exit_zhuxiao first asks for
            // confirmation and then contacts the server.
            case R.id.exit://注销按钮
                gotologin();
                break;
            case R.id.exit_zhuxiao://注销按钮
                dissUserDialog();
                break;
            default:
                break;
        }
    }

    // 注销按钮到登陆界面
    private void gotologin() {
        // Each stored user value is overwritten with "" rather than removed, so later reads return
        // the same "" as the default. session_key is cleared too, so requests built afterwards
        // carry empty credentials.
        SharedPreUtils.putString("coupon_nums", "", context);
        SharedPreUtils.putString("balance", "", context);
        SharedPreUtils.putString("solsano_code", "", context);
        SharedPreUtils.putString("member_id", "", context);
        SharedPreUtils.putString("avatar", "", context);
        SharedPreUtils.putString("my_qrcode", "", context);
        SharedPreUtils.putString("nick_name", "", context);
        SharedPreUtils.putString("true_name", "", context);
        SharedPreUtils.putString("sex", "", context);
        SharedPreUtils.putString("birthday", "", context);
        SharedPreUtils.putString("integral", "", context);
        SharedPreUtils.putString("idcard", "", context);
        SharedPreUtils.putString("qq", "", context);
        SharedPreUtils.putString("signature", "", context);
        SharedPreUtils.putString("family_role", "", context);
        SharedPreUtils.putString("owner_type", "", context);
        SharedPreUtils.putString("mobile_phone", "", context);
        SharedPreUtils.putString("phone_is_verify", "", context);
        SharedPreUtils.putString("email", "", context);
        SharedPreUtils.putString("email_is_verify", "", context);
        SharedPreUtils.putString("is_receive_notice", "", context);
        SharedPreUtils.putString("session_key", "", context);
        logout();
        LogoutHelper.logout(getApplicationContext());
        SharedPreUtils.putString("isEext","Y",context);
        // 关闭极光推送
        JPushInterface.stopPush(getApplicationContext());
        LogoutHelper.logout(getApplicationContext());
        Intent intent = new Intent(SetupMain.this, RegistActivity.class);
        //让登录在一个新的任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    public void logout() {
        // Builds a fresh Tencent instance on every call and signs it out of QQ.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.logout(context);
    }

    Handler handler;
    /**
     * 计算缓存大小
     */
    public void FileCount(){
        //数据库文件
        fileSqlite = new File("/data/data/" + this.getPackageName().toString()+"/databases", "cailehui.db");
//        图片缓存文件
        fileImage = new File(Environment.getExternalStorageDirectory().toString() + "/cailehui");
        try {

            String  totalCacheSize = DataCleanManager.getTotalCacheSize(AppcationHome.getInstance());
            Message  msg=handler.obtainMessage();
            msg.obj=totalCacheSize;
            msg.what=1;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //清除确定弹出
    public void  clearShopCartDialog() {
        // The cache is cleared synchronously inside the click, so the progress dialog is shown and
        // dismissed in the same call. "isCache" is set to "Y", and the label is set to "0M"
        // without recomputing the size.
        if (dialogExit == null) {
            dialogExit = new Dialog(context, R.style.circularDialog);
        }
        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        // 0x99999999 is an ARGB color: alpha 0x99, about 60% opacity, over gray 0x999999.
        view.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view);
        WindowManager.LayoutParams params = dialogExit.getWindow().getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);

        tv_exit.setText("取消");
        tv_queding.setText("确定");
        tv_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                DataCleanManager.clearAllCache(AppcationHome.getContext());
                SharedPreUtils.putString("isCache","Y",context);
                lenght.setText("0M");
                dialog.dismiss();
                dialogExit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("确定清除吗？");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        WindowManager m = context.getWindowManager();
        m.getDefaultDisplay();
        // Wrap-content in both directions lets the dialog window take the size of the inflated
        // layout.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit.getWindow().setAttributes(params);
        dialogExit.show();

    }



    //注销账户窗口
    public void  dissUserDialog() {
        // Reuses the dialog_tongyong layout with an account-deletion warning. Confirming calls
        // xutils and closes this dialog at once; the outcome arrives later in handler as what
        // -246.
        if (dialogExit1 == null) {
            dialogExit1 = new Dialog(context, R.style.circularDialog);
        }
        dialogExit1.setCanceledOnTouchOutside(true);
        dialogExit1.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        dialogExit1.setContentView(view);
        WindowManager.LayoutParams params = dialogExit1.getWindow().getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);

        tv_exit.setText("取消");
        tv_queding.setText("确定");
        tv_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit1.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutils();
                dialogExit1.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("账户注销后优惠卷、积分、钥匙列表、认证信息将全部删除，确定注销吗？");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        WindowManager m = context.getWindowManager();
        m.getDefaultDisplay();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit1.getWindow().setAttributes(params);
        dialogExit1.show();

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    public void xutils() {
        // Requests account/destroy for the stored member_id and session_key, and the reply arrives
        // as what -246. Without network only a toast appears, so no dialog is shown and nothing is
        // cleared.
        if (Futil.isNetworkConnected()) {
            // 1.创建请求参数
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","account", "destroy");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.toString();
            //2.请求网络
            Futil.xutils("https://api.service.example/", map, handler, -246);
            //3.显示进度条
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

}
