/*
 * Collects a refund, return or exchange request for an order's goods and uploads it along with up
 * to three images. setData reads the order details from the launching intent and wires three
 * spinners, whose selections fill mS, mTvState and mTvBecause and show or hide the goods-state and
 * amount rows. Submitting checks all three selections, shows a progress dialog and asks for a save
 * token; mHandler then calls xutils to post the form and files, and finishes with the caller's
 * list position as the result. The chosen image paths in mStrings are mirrored into the picker
 * library's static Constant.imageList, and the adapter callbacks add, preview or delete images.
 */
package com.solsano.discovery.shopping.shangchengxiangqing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.adapter.SelectImageRecyclerViewAdapter;
import com.solsano.tyzx.R;
import com.solsano.tyzx.infent.SetClicklistener;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.BigImg2;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The image adapter reports taps through clicklistenner and longclicklistenner with an item
 * position; a position equal to mStrings.size() is the extra tile after the last image.
 */
public class TuiShopActivity extends AppCompatActivity implements SetClicklistener{

    private static final String TAG = "qingqiu";
    /**
     * Service-type label chosen in mSpinner and sent as ref[type]; "请选择" is the placeholder that
     * submit rejects.
     */
    private String mS;
    private String mSeller_id;
    private ImageView mFinsh;
    private RelativeLayout mJinE;
    private EditText mLiYou;
    private RelativeLayout mTiJiao;
    private Spinner mSpinner;
    /**
     * Intent extra "flag" (default -1); only 0 and 1 are handled, and they select which
     * service-type array mSpinner shows.
     */
    private int mFlag;
    private ArrayAdapter mArrayAdapter;
    private RelativeLayout mHuoWuZhuangTai;
    private ArrayAdapter<CharSequence> mFromResource;
    private Spinner mState;
    private String mJine;
    private TextView mTV_Money;
    private String mOrder_id;
    private String mGoods_id;
    private String mTrim;
    private RelativeLayout mRL_JINE;
    /**
     * Goods-status label sent as ref[goods_status]; either the user's choice in mState or a
     * default the service-type listener sets.
     */
    private String mTvState;
    private Spinner mBecause;
    private ArrayAdapter<CharSequence> mSpnnerBecause;
    /**
     * Refund-reason label from mBecause, sent as ref[refund_reason].
     */
    private String mTvBecause;
    /**
     * List position from the launching intent, returned unchanged as the "pos" result extra.
     */
    private int mPos;
    /**
     * Progress dialog shown on submit and dismissed when the upload replies, the token request
     * fails, or there is no network.
     */
    private MyDialog mMyDialog;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_shop);
        context = this;
        mContext = this;
        // Picker config: up to three images, multi-select, a camera entry and no cropping. It uses
        // mContext and mLoader, which must already be set, so this runs after mContext is
        // assigned.
        mConfig = new ImgSelConfig.Builder(mContext, mLoader)
                // 是否记住上次选中记录
                .rememberSelected(true)
                // 状态栏颜色
                .statusBarColor(getResources().getColor(R.color.solsano))
                // 返回图标ResId
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(3)
                // 选择模式
                .multiSelect(true)
                // 标题背景颜色
                .titleBgColor(getResources().getColor(R.color.solsano))
                // 是否裁剪
                .needCrop(false)
                .build();
        // initView must run first, because setData uses the views it looks up and the dialog it
        // creates.
        initView();
        setData();
    }

    /**
     * Starts the token request, whose reply arrives on mHandler as what -10000. It runs once per
     * submit and again whenever either reply has state "4".
     */
    private void getSave() {
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler,-10000);
    }

    /**
     * Builds the form from the stored login ids, the three selections, the reason text and the
     * displayed amount. It uploads every path in mStrings under the field "images"; the reply
     * comes back on mHandler as what -186.
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "shop", "refund_submit");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("ref[type]", mS);
            maps.put("ref[good_ids]", mGoods_id);
            maps.put("ref[order_id]", mOrder_id);
            maps.put("ref[mch_id]", mSeller_id);
            // mTrim is assigned by the submit click before any token request, so this holds the
            // trimmed reason text.
            maps.put("ref[remarks]", ""+mTrim);
            // The amount is read from the view, so the exchange option sends "0.00" and the other
            // options send the intent's amount.
            maps.put("ref[amount]", mTV_Money.getText().toString().trim());
            maps.put("ref[goods_status]", mTvState);
            maps.put("ref[refund_reason]", mTvBecause);
            maps.put("save_token", save_token);
            // The file list is rebuilt from mStrings on each call, so a resubmit after a state "4"
            // reply does not send images twice.
            mFutils.clear();
            for (int i = 0; i < mStrings.size(); i++) {
                mFutils.add(new File(mStrings.get(i)));
            }
            maps.toString();
            Log.d(TAG, "xutils: ");
            Futil.xutilsFile1("https://api.shop.example/", "images", mFutils, maps, mHandler, -186);
        } else {
            // Closes the dialog that the submit click opened, because no reply will come.
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Created while the activity is constructed, so messages are handled on the UI thread and can
     * touch views and finish the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Upload reply: states "1" and "0" both toast the server text and finish with
                // RESULT_OK and "pos". State "4" fetches a new token and resubmits, after the
                // dialog has already been dismissed. Any other state only toasts and leaves the
                // screen open.
                case -186:
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    String optString1 = obj.optString("state");
                    if (optString1.equals("1")) {
                        String optString = obj.optString("return_data");
                        ToastUtil.show(optString);
                        Intent intent = new Intent();
                        intent.putExtra("pos", mPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (optString1.equals("0")) {
                        String optString = obj.optString("return_data");
                        ToastUtil.show(optString);
                        Intent intent = new Intent();
                        intent.putExtra("pos", mPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if (optString1.equals("4")) {
                        getSave();
                    }else{
                        String optString = obj.optString("return_data");
                        ToastUtil.show(optString);
                    }
                    break;
                // Token reply: state "1" passes the token to xutils, state "4" asks again, and
                // anything else ends the attempt with the server message.
                case -10000:
                    JSONObject mObj = (JSONObject) msg.obj;
                    String state = mObj.optString("state");
                    if (state.equals("1")) {
                        String save_token = mObj.optJSONObject("return_data").optString("save_token");
                        xutils(save_token);
                    }else if (state.equals("4")){
                        getSave();
                    }else{
                        mMyDialog.dismiss();
                        ToastUtil.show(mObj.optString("return_data"));
                    }
                    break;
            }

        }
    };

    private void setData() {
        Intent intent1 = getIntent();
        mJine = intent1.getStringExtra("jine");
        mFlag = intent1.getIntExtra("flag", -1);
        mGoods_id = intent1.getStringExtra("goods_id");
        mSeller_id = intent1.getStringExtra("seller_id");
        mOrder_id = intent1.getStringExtra("order_id");
        mPos = intent1.getIntExtra("pos", -1);
        mTV_Money.setText(mJine);

        // The listener maps the position back into the same array resource, so the adapter and the
        // lookup must use the same array for the index to match.
        mSpnnerBecause = ArrayAdapter.createFromResource(this, R.array.shop_yuanyin, R.layout.spinner_item);
        mSpnnerBecause.setDropDownViewResource(R.layout.spinner_item_drow);
        mBecause.setAdapter(mSpnnerBecause);
        mBecause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] stringArray = getResources().getStringArray(R.array.shop_yuanyin);
                mTvBecause = stringArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Picks the service-type array by flag: 0 uses shop_tuihuan and 1 uses shop_jintui.
        int SPID = 0;
        if (mFlag == 0) {
            SPID = R.array.shop_tuihuan;
        } else if (mFlag == 1) {
            SPID = R.array.shop_jintui;
        }
        mArrayAdapter = ArrayAdapter.createFromResource(this, SPID, R.layout.spinner_item);
        mArrayAdapter.setDropDownViewResource(R.layout.spinner_item_drow);
        mFromResource = ArrayAdapter.createFromResource(this, R.array.shop_state, R.layout.spinner_item);
        mFromResource.setDropDownViewResource(R.layout.spinner_item_drow);
        mState.setAdapter(mFromResource);
        // Goods status is looked up by position in shop_state, the array the adapter was built
        // from.
        mState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] stringArray = getResources().getStringArray(R.array.shop_state);
                mTvState = stringArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner.setAdapter(mArrayAdapter);
        // Each service type sets which rows show and what defaults apply. For example, "换货" hides
        // both the goods-state and amount rows, forces "已收到货" and shows 0.00, while "仅退款" shows
        // the amount again as mJine.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] stringArray;
                if (mFlag == 0) {
                    stringArray = getResources().getStringArray(R.array.shop_tuihuan);
                } else {
                    stringArray = getResources().getStringArray(R.array.shop_jintui);
                }
                mS = stringArray[position];
                // A label matching none of these cases changes only mS and leaves the rows and
                // mTvState as they were.
                switch (mS) {
                    case "请选择":
                        if (mFlag == 0) {
                            mHuoWuZhuangTai.setVisibility(View.GONE);
                            mTvState = "已收到货";
                        } else {
                            mHuoWuZhuangTai.setVisibility(View.VISIBLE);
                            mState.setSelection(0);
                            mTvState = "请选择";
                        }
                        break;
                    case "仅退款":
                        // The goods-state row is reset to its placeholder only when it was hidden,
                        // so a status the user already chose survives reselecting this option.
                        if (mHuoWuZhuangTai.getVisibility() == View.GONE) {
                            mHuoWuZhuangTai.setVisibility(View.VISIBLE);
                            mState.setSelection(0);
                            mTvState = "请选择";
                        }
                        mRL_JINE.setVisibility(View.VISIBLE);
                        mTV_Money.setText(mJine);
                        break;
                    case "退货退款":
                        mHuoWuZhuangTai.setVisibility(View.GONE);
                        mState.setSelection(0);
                        mTvState = "已收到货";
                        mRL_JINE.setVisibility(View.VISIBLE);
                        mTV_Money.setText(mJine);
                        break;
                    case "换货":
                        mHuoWuZhuangTai.setVisibility(View.GONE);
                        mState.setSelection(0);
                        mTvState = "已收到货";
                        mRL_JINE.setVisibility(View.GONE);
                        mTV_Money.setText("0.00");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sets the fields directly so they are valid before any spinner callback arrives. With
        // flag 1 the service type is locked at index 1, and the goods status defaults to "未收到货".
        if (mFlag == 0) {
            mSpinner.setSelection(0);
            mHuoWuZhuangTai.setVisibility(View.GONE);
            mTvState = "已收到货";
            mS = "请选择";
            mState.setSelection(0);
        } else if (mFlag == 1) {
            mSpinner.setSelection(1);
            mSpinner.setEnabled(false);
            mS = "仅退款";
            mState.setSelection(0);
            mTvState = "未收到货";
        }
        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in order: service type, then goods status, then reason, and the first
        // placeholder found is reported. All three must be chosen before the token request starts.
        mTiJiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrim = "";
                mTrim = mLiYou.getText().toString().trim();
                if (mS.equals("请选择")) {
                    ToastUtil.show("请选择服务类型");
                } else if (mTvState.equals("请选择")) {
                    ToastUtil.show("请选择货物状态");
                } else if (mTvBecause.equals("请选择")) {
                    ToastUtil.show("退款原因");
                } else {
                    getSave();
                    // The token reply is handled later by mHandler on this thread, so the dialog
                    // is already showing when a result arrives.
                    mMyDialog.show();
                }
            }
        });
    }



    /**
     * The three selections start as the placeholder so submit stays blocked until the spinners or
     * setData replace them.
     */
    private void initView() {
        mS = "请选择";
        mTvState = "请选择";
        mTvBecause = "请选择";
        mMyDialog = DialogUtils.GetDialog(context);
        mRL_JINE = getViewById(R.id.jine);
        mSpinner = getViewById(R.id.sp_xuan);
        mFinsh = getViewById(R.id.back);
        mJinE = getViewById(R.id.jine);
        mLiYou = getViewById(R.id.liyou);
        mTV_Money = getViewById(R.id.tv_money);
        mTiJiao = getViewById(R.id.tijiao);
        mHuoWuZhuangTai = getViewById(R.id.rl_huowuzhaungtai);
        mState = getViewById(R.id.sp_state);
        mBecause = getViewById(R.id.sp_because);
        mImages = getViewById(io.rong.imlib.R.id.image);

        // Four-column grid. The adapter is given mStrings, which later code changes before calling
        // notifyDataSetChanged.
        GridLayoutManager layout = new GridLayoutManager(context,4);
        layout.setAutoMeasureEnabled(true);
        mImages.setLayoutManager(layout);
        mImages.setFocusable(false);
        mStrings = new ArrayList<>();
        mAdapter = new SelectImageRecyclerViewAdapter(context,mStrings,this);
        mImages.setAdapter(mAdapter);
    }
    /**
     * Unchecked cast to the caller's variable type; a mismatched view type fails with
     * ClassCastException where the result is assigned.
     */
    private <T extends View> T getViewById(int id) {
        View viewById = findViewById(id);
        return (T) viewById;
    }

    private ImgSelConfig mConfig;
    private Context mContext;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from the picker launched in clicklistenner. The picked list replaces
        // the old one entirely, and it is copied into Constant.imageList so the picker, built with
        // rememberSelected, shows the same selection next time.
        if (resultCode == RESULT_OK && requestCode == 101) {
            mStrings.clear();
            com.yuyh.library.imgsel.common.Constant.imageList.clear();
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");
            com.yuyh.library.imgsel.common.Constant.imageList.addAll(stringArrayListExtra);
            mStrings.addAll(stringArrayListExtra);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        // Constant.imageList is static, so it is emptied here to keep this screen's picks from
        // carrying over to later picker uses.
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
        super.onDestroy();
    }

    private RecyclerView mImages;
    private List<File> mFutils = new ArrayList<>();
    private ArrayList<String> mStrings;
    private SelectImageRecyclerViewAdapter mAdapter;
    /**
     * Glide loader that the picker uses to draw thumbnails, center-cropped.
     */
    private ImageLoader mLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .centerCrop()
                    .into(imageView);
        }
    };

    private AlertDialog mAlertDialog;
    private Dialog selectDialog;

    @Override
    public void clicklistenner(int position) {
        // The extra tile opens a bottom sheet in which only the second entry (open the picker) and
        // the third entry (cancel) get click listeners. Tapping an image instead opens BigImg2 at
        // that index with the full path list.
        if(position == mStrings.size()){
            selectDialog = new Dialog(context, R.style.pn_dialog);
            selectDialog.setContentView(R.layout.dialog_no3);
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.setCancelable(true);

            Window window = selectDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the dialog to full width and pins it to the bottom of the screen.
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);

            TextView tv_nei_bottem1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
            tv_nei_bottem1.setText("拍照");
            TextView tv_nei_bottem2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
            tv_nei_bottem2.setText("上传图片");

            selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select is forced on again before each launch so the picker allows up
                    // to maxNum images.
                    mConfig.multiSelect = true;
                    ImgSelActivity.startActivity(TuiShopActivity.this, mConfig, 101);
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
        }else{
            Intent intent = new Intent(mContext, BigImg2.class);
            intent.putExtra("select", position);
            intent.putStringArrayListExtra("list",mStrings);
            mContext.startActivity(intent);
        }

    }

    @Override
    public boolean longclicklistenner(final int position) {
        // The extra tile returns false so the long press is not consumed; any image asks for
        // confirmation before it is deleted.
        if(position == mStrings.size()){
            return false;
        }else{
            // 每次重新创建，以便删除当前长按的图片
            mAlertDialog = new AlertDialog.Builder(context)
                    .setMessage("是否删除?")
                    .setNegativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removes the same index from mStrings and Constant.imageList so the
                            // two stay aligned. The int position makes this remove by index, not
                            // by value.
                            mStrings.remove(position);
                            com.yuyh.library.imgsel.common.Constant.imageList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mAlertDialog.show();
            return true;
        }
    }
}
