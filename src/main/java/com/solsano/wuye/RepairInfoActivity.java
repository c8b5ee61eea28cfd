/*
 * Shows one repair bill passed in through the launching Intent and lets the owner view its media,
 * cancel it, or move on to acceptance. onCreate binds the views in init, then initData fills them
 * from the bill and sets which panels show for state "1" to "5", and setListener wires the clicks.
 * The bill's images, video and voice become a sorted list of Type entries that GridAdapter draws;
 * tapping a voice entry plays it while an UpdateProgress thread posts a countdown to the shared
 * handler. The same handler receives the room-info, cancel and token-refresh responses by message
 * code. It retries room info once and resends a cancel after a refreshed save_token.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.bean.Type;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.FileUtils;
import com.solsano.util.ImageLoader;
import com.solsano.util.ImageLoader3;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;
import com.solsano.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * Each click on the back, next, cancel, dialog and section-header views is routed to onClick, and
 * each grid tap is handled by the listener set in setListener.
 */
public class RepairInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancle;
    private RelativeLayout selectCummon;
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView name;
    private TextView address;
    private TextView next;
    private LinearLayout llRoot;
    private TextView tvWorkingProperty;
    private TextView tvRepairNo;
    private ImageView iv1;
    private TextView tvOrderTime;
    private ImageView ivWorkingDetails;
    private LinearLayout llRootDetails;
    private TextView information;
    private GridViewForScrollView gridview;
    private TextView tvAppointmentTime;
    private ImageView iv2;
    private TextView tvImplementState;
    private ImageView ivImplementState;
    private TextView tvCounterFee;
    private TextView tvMaterialScience;
    private TextView tvUserFee;
    private TextView tvIntoTime;
    private RelativeLayout rrExecutionStatus;
    private TextView tvOutTime;
    private TextView tvCompleteTime;
    private Gson gson;
    private ImageOptions mOptions;
    private TextView tvExecutionStatus;
    private View view1;
    private EditText word;
    private String reason;
    private ImageView imageCode;
    private RepairBill item;
    private View ivLine2Bottom;
    private RelativeLayout rr3;
    private ImageView iv3;
    private View ivLine3Top;
    private View lvLine;
    private TextView tvAcceptanceState;
    private ImageView ivAcceptanceState;
    private LinearLayout llRootAcceptance;
    private TextView tvServiceQuality;
    private TextView tvSatisfactionDegree;
    private TextView tvOtherRecommendations;
    /**
     * Holds this activity so that the inner adapter, listener and handler can pass a Context and
     * an Activity to the utilities.
     */
    private Activity context;
    private GridAdapter adapter;
    /**
     * Bill state string from the "state" extra; it selects the panel layout in initData and the
     * toggle target for rr2 in onClick.
     */
    private String flag;
    /**
     * Media entries for the grid; GridAdapter holds this same list, so the list is filled and
     * sorted before the adapter is created.
     */
    private List<Type> types = new ArrayList<>();
    private boolean isShow;
    private String room_id;
    /**
     * False until the cancel popup has been built once by showPopwindow; later taps only call
     * menuWindow.show().
     */
    private boolean isFlag;
    /**
     * Limits the automatic room-info retry in the -68 branch to a single extra request.
     */
    private boolean roomInfoRetried;
    /**
     * Raw Comparator used by Collections.sort in getList to order entries by their numeric type.
     */
    Comparator comp = new SortComparator(); // 排序-接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_info_main);
        context = this;
        gson = new Gson();
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)// 加载中的图片
                .setFailureDrawableId(R.drawable.dl1x_101)// 加载失败的图片
                .setConfig(Bitmap.Config.RGB_565) // 设置图片编码格式
                .setUseMemCache(true) // 设置使用缓存
                .setIgnoreGif(true)// 设置忽略gif动画，会显示gif的第一帧
                .build();
        // init must run first because initData and setListener use the views it finds and the
        // dialog view it inflates.
        init();
        initData();
        setListener();

    }

    /**
     * Reads the bill, room id and state from the Intent. For each state it shows or hides the
     * cancel and next buttons, the execution, acceptance and timeline pieces. It then copies the
     * bill fields into the text views and loads the QR code.
     */
    private void initData() {
        item = (RepairBill) getIntent().getSerializableExtra("data");
        room_id = getIntent().getStringExtra("room_id");
        flag = getIntent().getStringExtra("state");
        // State "1" is the only one that shows the cancel button, and state "3" is the only one
        // that shows next. States "1", "2" and "5" show the short execution-status row instead of
        // the fee and time block in llRoot.
        if (flag.equals("1")) {
            tvImplementState.setText("待处理");
            cancle.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);
            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            llRootAcceptance.setVisibility(View.GONE);
            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("待处理");
            iv2.setImageResource(R.drawable.hot_05);
        } else if (flag.equals("2")) {
            tvImplementState.setText("处理中");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);
            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            llRootAcceptance.setVisibility(View.GONE);
            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("未完成");
            iv2.setImageResource(R.drawable.hot_05);
        } else if (flag.equals("3")) {
            tvImplementState.setText("已处理");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            llRootAcceptance.setVisibility(View.GONE);
            llRoot.setVisibility(View.VISIBLE);
            rrExecutionStatus.setVisibility(View.GONE);
            iv2.setImageResource(R.drawable.hot_05);
        } else if (flag.equals("4")) {
            tvImplementState.setText("已完成");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.VISIBLE);
            rrExecutionStatus.setVisibility(View.GONE);
            iv3.setImageResource(R.drawable.hot_05);
            tvAcceptanceState.setText("已验收");
            RepairBill.acceptance acceptance = item.getAcceptance();
            tvServiceQuality.setText(acceptance.getService_quality());
            tvSatisfactionDegree.setText(acceptance.getSatisfied());
            tvOtherRecommendations.setText(acceptance.getContents());
        } else if (flag.equals("5")) {
            tvImplementState.setText("已取消");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);
            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("已取消");
            ivLine3Top.setVisibility(View.GONE);
            ivLine2Bottom.setVisibility(View.GONE);
            lvLine.setVisibility(View.GONE);
            rr3.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            llRootAcceptance.setVisibility(View.GONE);
            rrExecutionStatus.setVisibility(View.VISIBLE);
            tvExecutionStatus.setText("已取消");
            iv2.setImageResource(R.drawable.hot_05);
        }
        // The grid is built before the text fields are set, and getList appends to the types
        // field, so it runs once per activity.
        getList();
        tvWorkingProperty.setText(item.getParent_class());
        tvRepairNo.setText("工单编号：" + item.getRepair_no());
        if (StringUtil.isEmpty(item.getDescription())) {
            information.setVisibility(View.GONE);
        } else {
            information.setText(item.getDescription());
        }
        // Falls back to repair_time when serving_time is null or empty, so the appointment row
        // always shows one of the two times.
        String serving_time = item.getServing_time();
        if (!TextUtils.isEmpty(serving_time)) {
            tvAppointmentTime.setText(item.getServing_time());
        } else {
            tvAppointmentTime.setText(item.getRepair_time());
        }
        // Only the service charge gets the currency suffix; the material fee and total cost are
        // shown as received.
        tvCounterFee.setText(item.getService_charge() + "元");
        tvMaterialScience.setText(item.getMaterial_fee());
        tvUserFee.setText(item.getTotal_cost());
        tvIntoTime.setText(item.getCome_in_time());
        tvOutTime.setText(item.getCome_out_time());
        tvCompleteTime.setText(item.getFinished_time());
        name.setText(item.getOwner_name());
        // This city•address text is provisional: when a successful -68 room-info response is
        // handled, it replaces this with room_address followed by community_name.
        address.setText(item.getCity_name() + "•" + item.getRoom_address());
        // The QR image is forced square at 80% of the screen width; for example, a 1080 px wide
        // screen gives 864 × 864 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = imageCode.getLayoutParams();
        layoutParams.height = (int) (w_screen * 0.8);
        layoutParams.width = (int) (w_screen * 0.8);
        imageCode.setLayoutParams(layoutParams);
        imageCode.setTag(item.getRepair_qrcode());
        ImageLoader3.getImageLoader().showImageView(imageCode, item.getRepair_qrcode(), context);
    }


    /**
     * 初始化控件
     */
    public void init() {
        // Finds every view, inflates the cancel dialog layout, marks the three collapsible
        // sections as expanded, starts the room-info request and loads the avatar.
        cancle = (TextView) this.findViewById(R.id.cancle);
        selectCummon = (RelativeLayout) this.findViewById(R.id.select_cummon);
        imageView1 = (ImageView) this.findViewById(R.id.imageView1);
        imageView2 = (ImageView) this.findViewById(R.id.imageView2);
        name = (TextView) this.findViewById(R.id.name);
        address = (TextView) this.findViewById(R.id.address);
        next = (TextView) this.findViewById(R.id.next);
        tvWorkingProperty = (TextView) this.findViewById(R.id.tv_Working_property);
        tvRepairNo = (TextView) this.findViewById(R.id.tv_repair_no);
        iv1 = (ImageView) this.findViewById(R.id.iv_1);
        tvOrderTime = (TextView) this.findViewById(R.id.tv_Order_time);
        ivWorkingDetails = (ImageView) this.findViewById(R.id.iv_working_details);
        llRootDetails = (LinearLayout) this.findViewById(R.id.ll_root_details);
        information = (TextView) this.findViewById(R.id.information);
        gridview = (GridViewForScrollView) this.findViewById(R.id.gridview);
        tvAppointmentTime = (TextView) this.findViewById(R.id.tv_appointment_time);
        iv2 = (ImageView) this.findViewById(R.id.iv_2);
        tvImplementState = (TextView) this.findViewById(R.id.tv_implement_state);
        ivImplementState = (ImageView) this.findViewById(R.id.iv_implement_state);
        tvCounterFee = (TextView) this.findViewById(R.id.tv_Counter_Fee);
        tvMaterialScience = (TextView) this.findViewById(R.id.tv_Material_Science);
        tvUserFee = (TextView) this.findViewById(R.id.tv_user_fee);
        tvIntoTime = (TextView) this.findViewById(R.id.tv_into_time);
        tvOutTime = (TextView) this.findViewById(R.id.tv_out_time);
        tvCompleteTime = (TextView) this.findViewById(R.id.tv_complete_time);
        rrExecutionStatus = (RelativeLayout) this.findViewById(R.id.rr_Execution_status);
        tvExecutionStatus = (TextView) this.findViewById(R.id.tv_Execution_status);
        llRoot = (LinearLayout) this.findViewById(R.id.ll_root);
        // The cancel-dialog layout is inflated with no parent so that showPopwindow can host it
        // later. Its EditText and buttons are looked up here because this view is not part of the
        // activity's layout.
        view1 = LayoutInflater.from(context).inflate(R.layout.dialog_cancles, null);
        word = (EditText) view1.findViewById(R.id.word);
        imageCode = (ImageView) this.findViewById(R.id.image_code);
        ivLine2Bottom = this.findViewById(R.id.iv_line2_bottom);
        ivLine3Top = this.findViewById(R.id.iv_line3_top);
        lvLine = this.findViewById(R.id.lv_line);
        iv3 = (ImageView) this.findViewById(R.id.iv_3);
        rr3 = (RelativeLayout) this.findViewById(R.id.rr3);
        tvAcceptanceState = (TextView) this.findViewById(R.id.tv_acceptance_state);
        ivAcceptanceState = (ImageView) this.findViewById(R.id.iv_acceptance_state);
        llRootAcceptance = (LinearLayout) this.findViewById(R.id.ll_root_acceptance);
        tvServiceQuality = (TextView) this.findViewById(R.id.tv_Service_quality);
        tvSatisfactionDegree = (TextView) this.findViewById(R.id.tv_Satisfaction_degree);
        tvOtherRecommendations = (TextView) this.findViewById(R.id.tv_Other_recommendations);
        // Selected state means expanded; onClick reads it on rr1, rr2 and rr3 to decide whether to
        // collapse or expand each section.
        llRootDetails.setSelected(true);
        llRoot.setSelected(true);
        llRootAcceptance.setSelected(true);
        // room_id has to be read here because xutils2 sends it on the next line, before initData
        // runs.
        room_id = getIntent().getStringExtra("room_id");
        xutils2();
        // The avatar URL comes from shared preferences with "" as default, and it is set as the
        // view tag before it is passed to the loader.
        String url = SharedPreUtils.getString("avatar", "", context);
        imageView1.setTag(url);
        ImageLoader.getImageLoader().showImageView(imageView1, url, context);
    }

    /**
     * Orders Type entries ascending by type parsed as an integer, so images ("1") come before
     * video ("2") and voice ("3").
     */
    public class SortComparator implements Comparator {


        @Override
        public int compare(Object o, Object t1) {
            Type s = (Type) o;
            Type st = (Type) t1;
            // The subtraction gives a negative, zero or positive result; for example, types "3"
            // and "1" give 2, which puts the voice entry after the image.
            return Integer.parseInt(s.getType()) - Integer.parseInt(st.getType());
        }
    }

    /**
     * Turns the bill's media into Type entries: one per image path, at most one video entry and at
     * most one voice entry. It then sorts them and attaches a new GridAdapter to the grid.
     */
    public void getList() {
        if (item.getImages().size() > 0) {
            for (int i = 0; i < item.getImages().size(); i++) {
                Type t = new Type();
                t.setFilepath(item.getImages().get(i));
                t.setType("1");
                types.add(t);
            }
        }
        if (!TextUtils.isEmpty(item.getVideo())) {
            Type t = new Type();
            t.setFilepath(item.getVideo_img());
            t.setType("2");
            t.setPath(item.getVideo());
            // FileUtils.setFile is given the stored base URL and the bill's video path; the entry
            // keeps a File only when that call returns non-null. A null File makes a tap show the
            // "file missing" toast.
            File file = FileUtils.setFile(SharedPreUtils.getString("app_video_url", "", context), item.getVideo());
            if (file != null) {
                t.setFile(file);
            }
            types.add(t);
        }
        if (!TextUtils.isEmpty(item.getVoice())) {
            Type t = new Type();
            t.setTime(item.getVoice_time());
            t.setType("3");
            t.setPath(item.getVoice());
            File file = FileUtils.setFile(SharedPreUtils.getString("app_voice_url", "", context), item.getVoice());
            if (file != null) {
                t.setFile(file);
            }
            types.add(t);
        }
        // Collections.sort is stable, so images keep the bill's order and stay at the front of the
        // list.
        Collections.sort(types, comp);
        adapter = new GridAdapter(context, types);
        gridview.setAdapter(adapter);
    }

    /**
     * 添加监听
     */
    public void setListener() {
        // view1 is attached to no window yet, but its buttons get the same listener, so the
        // dialog's yes and cancel clicks also arrive in onClick.
        findViewById(R.id.rr1).setOnClickListener(this);
        findViewById(R.id.rr2).setOnClickListener(this);
        findViewById(R.id.rr3).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        view1.findViewById(R.id.dialog_yes).setOnClickListener(this);
        view1.findViewById(R.id.dialog_cancle).setOnClickListener(this);
        next.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an image, BigImg1 receives the tapped position and the whole list as JSON,
                // so the position counts every entry before it in the sorted list.
                if (types.get(position).getType().equals("1")) {
                    startActivity(new Intent(context, BigImg1.class).putExtra("select", position).putExtra("list", gson.toJson(types)));
                } else if (types.get(position).getType().equals("2")) {
                    if (types.get(position).getFile() == null) {
                        ToastUtil.show("文件不存在");
                        return;
                    }
                    // Video is handed to any app that handles ACTION_VIEW for a file Uri with a
                    // video MIME type; there is no in-app player.
                    Intent intents = new Intent("android.intent.action.VIEW");
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intents.setDataAndType(Uri.fromFile(types.get(position).getFile()), "video/*");
                    startActivity(intents);
                } else if (types.get(position).getType().equals("3")) {
                    // playState switches between playing and stopping: a first tap creates a new
                    // MediaPlayer on the local file, and a tap while playState is true resets the
                    // row and stops playback.
                    if (!playState) {
                        if (types.get(position).getFile() == null) {
                            ToastUtil.show("文件不存在");
                            return;
                        }
                        // A fresh player is made for each start; prepare() is synchronous, so
                        // start() follows only after the file has been opened. Any of the three
                        // exceptions is only printed, and playState then stays false.
                        mediaPlayer = new MediaPlayer();
                        String url = types.get(position).getFile().getAbsolutePath();
                        try {
                            mediaPlayer.setDataSource(url);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            playState = true;
                            // The voice length string from the bill is parsed to whole seconds and
                            // drives the countdown thread. A length of 5 makes it post 4, 3, 2, 1,
                            // 0.
                            UpdateProgress updateProgress = new UpdateProgress(Integer.parseInt(types.get
                                    (position).getTime()));
                            updateProgress.start();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    // Natural end of playback clears the adapter's countdown mode
                                    // so the row shows the stored length again.
                                    adapter.setflag(0, false);
                                    if (playState) {
                                        playState = false;
                                    }
                                }
                            });
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The stop branch clears the countdown display first, and then stops the
                        // player only if it is still playing; in either case it marks the state as
                        // stopped.
                        adapter.setflag(0, false);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            playState = false;
                        } else {
                            playState = false;
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Opens the acceptance screen with the bill id and closes this one, so going back
                // does not return to this bill.
                startActivity(new Intent(context, YanshouActivity.class).putExtra("repair_id",item.getRepair_id()));
                finish();
                break;
            case R.id.dialog_cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                break;
            case R.id.dialog_yes:
                // The cancel request is sent only with a non-empty reason. The loading dialog is
                // shown only when a network is present, which matches the check inside xutils, so
                // a -72 response can dismiss it.
                reason = word.getText().toString();
                if (!TextUtils.isEmpty(reason)) {
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    if (Futil.isNetworkConnected()) {
                        dialog.show();
                    }
                    xutils();
                } else {
                    ToastUtil.show("取消原因不能为空");
                }
                break;
            case R.id.rr3:
                if (llRootAcceptance.isSelected()) {
                    llRootAcceptance.setSelected(false);
                    llRootAcceptance.setVisibility(View.GONE);
                    ivAcceptanceState.setImageResource(R.drawable.sj1x_011);
                } else {
                    llRootAcceptance.setSelected(true);
                    llRootAcceptance.setVisibility(View.VISIBLE);
                    ivAcceptanceState.setImageResource(R.drawable.sj1x_012);
                }
                break;
            case R.id.cancle:
                // Clears the previous reason before the popup is shown each time.
                word.getText().clear();
                if (!isFlag) {
                    showPopwindow(view1);
                    isFlag = true;
                } else {
                    menuWindow.show();
                }
                break;
            case R.id.rr1:
                if (llRootDetails.isSelected()) {
                    llRootDetails.setVisibility(View.GONE);
                    ivWorkingDetails.setImageResource(R.drawable.sj1x_011);
                    llRootDetails.setSelected(false);
                } else {
                    llRootDetails.setSelected(true);
                    llRootDetails.setVisibility(View.VISIBLE);
                    ivWorkingDetails.setImageResource(R.drawable.sj1x_012);
                }
                break;
            case R.id.rr2:
                // For states "1", "2" and "5" llRoot is already hidden by initData, so this header
                // collapses or expands the execution-status row instead. The `|` operator
                // evaluates all three comparisons, which has the same effect here as `||`.
                if (llRoot.isSelected()) {
                    if ((flag.equals("2")) | (flag.equals("5")) | (flag.equals("1"))) {
                        rrExecutionStatus.setVisibility(View.GONE);
                    } else {
                        llRoot.setVisibility(View.GONE);
                    }
                    ivImplementState.setImageResource(R.drawable.sj1x_011);
                    llRoot.setSelected(false);
                } else {
                    llRoot.setSelected(true);
                    if ((flag.equals("2")) | (flag.equals("5")) | (flag.equals("1"))) {
                        rrExecutionStatus.setVisibility(View.VISIBLE);
                    } else {
                        llRoot.setVisibility(View.VISIBLE);
                    }
                    ivImplementState.setImageResource(R.drawable.sj1x_012);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The player for the voice entry; a new one is assigned on each start and read by the stop
     * branch.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set to true only after start() succeeds, and set back to false on completion or on the stop
     * tap.
     */
    private boolean playState;// 判断是否处于播放状态，true播放，false停止

    /**
     * Created on the thread that runs the activity setup, so all of its branches update views on
     * that thread. It routes by what: 1 is a countdown tick, -68 is room info, -72 is the cancel
     * result and -10000 is a save_token refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the remaining seconds from UpdateProgress; passing true makes the voice row
            // show that number and switch its icon.
            if (msg.what == 1) {
                adapter.setflag(msg.arg1, true);
            } else if (msg.what == -68) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // state arrives as an int and is turned into a string so that it can be
                    // compared with the literals.
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        Log.v("TAG", "------------");
                        JSONObject data = json.getJSONObject("return_data");
                        Log.v("TAG", data.toString() + "------------");
                        JSONObject room_info = data.getJSONObject("room_data");
                        name.setText(room_info.getString("owner_name"));
                        address.setText(room_info.getString("room_address") + room_info.getString("community_name"));
                        SharedPreUtils.putString("save_token", data.getString("save_token"), context);
                    } else if (!roomInfoRetried) {
                        roomInfoRetried = true;
                        xutils2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -72) {
                JSONObject json = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it goes away even when the JSON has
                // no state field.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        ToastUtil.show("取消成功");
                        finish();
                    } else if (state.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        // Storing before the call matters: xutils takes the token from
                        // SharedPreUtils, not from this JSON.
                        SharedPreUtils.putString("save_token", json.getJSONObject("return_data").getString("save_token"), context);
                        xutils();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Draws each Type as an image, a video thumbnail with an overlay, or a voice row. One
     * adapter-wide flag and time apply to voice rows, and getList adds at most one voice entry.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        boolean flag;
        List<Type> types;
        int time;

        public GridAdapter(Context context, List<Type> item) {
            inflater = LayoutInflater.from(context);
            types = item;
        }

        /**
         * Stores the countdown mode and seconds, then redraws the whole grid so getView can pick
         * up the new values.
         */
        public void setflag(int time, boolean flag) {
            this.flag = flag;
            this.time = time;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int arg0) {
            return types.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses convertView through a ViewHolder kept in the view tag, so every branch must set
         * the visibility of each part again, because a recycled view may have come from another
         * type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated and its holder is stored only when there is nothing to
            // recycle.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photo_item_published_grida, parent, false);

                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);
                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Images and video thumbnails are loaded against different base URLs taken from
            // preferences, "app_image_url" and "app_video_url".
            if (types.get(position).getType().equals("1")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context), types.get(position).getFilepath(), holder.image, 6, R.drawable.ic_launcher, mOptions);
            } else if (types.get(position).getType().equals("2")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image_view.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                ImageUtils.setImages(SharedPreUtils.getString("app_video_url", "", context), types.get(position).getFilepath(), holder.image, 6, R.drawable.ic_launcher, mOptions);
            } else if (types.get(position).getType().equals("3")) {
                // Voice rows hide the image and show the time block, which starts from the bill's
                // voice length followed by two apostrophes.
                holder.image.setImageBitmap(types.get(position).getBm());
                holder.image.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                holder.show.setVisibility(View.VISIBLE);
                holder.time.setText(types.get(position).getTime() + "''");
                // While counting down, the remaining seconds replace the stored length; for
                // example, time 4 shows 4'' with icon_n_37, and time 3 shows 3'' with icon_n_36.
                if (flag) {
                    holder.time.setText(time + "''");
                    // Even and odd seconds pick different icons, so the icon alternates once per
                    // tick.
                    if (time % 2 == 0) {
                        holder.stbo.setImageResource(R.drawable.icon_n_37);
                    } else {
                        holder.stbo.setImageResource(R.drawable.icon_n_36);
                    }
                }
            }
            return convertView;
        }


        public class ViewHolder {
            public ImageView image;
            public ImageView image_view;
            LinearLayout show;
            public ImageView stbo;
            TextView time;
        }


    }

    /**
     * A background countdown that posts one message per step to the activity's handler and never
     * touches views itself.
     */
    private class UpdateProgress extends Thread {
        int time = 0;

        public UpdateProgress(int time) {
            this.time = time;
        }

        @Override
        public void run() {
            // Makes exactly time iterations with a 900 ms sleep before each post; an interrupt is
            // only printed and the loop goes on.
            for (int i = 0; i < time; i++) {
                try {
                    Thread.sleep(900);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sends what=1 with arg1 set to the seconds left after this step. With time 3 it
                // sends 2, 1 and then 0.
                handler.obtainMessage(1, time - i - 1, 0).sendToTarget();
            }
        }
    }

    /**
     * Requests room information for room_id with the stored user id and session key. The reply
     * goes to the handler as -68, and with no network only a toast is shown.
     */
    public void xutils2() {
        if (Futil.isNetworkConnected()) {
            String url = "https://api.service.example/";
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // room_id comes from the Intent; the "" defaults for the member and session values are
            // used when nothing is stored.
            map.put("room_id", room_id);
            Encrypt.setMap(map, "ml_api", "user", "get_room_info");
            Futil.xutils(url, map, handler, -68);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the cancel request for this bill with the typed reason and the current save_token. The
     * reply arrives as -72, and with no network only a toast is shown.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            String url = "https://api.service.example/";
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // save_token is read fresh on each call, so a resend after the -10000 refresh carries
            // the new token.
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("clrepair[repair_id]", item.getRepair_id());
            map.put("clrepair[cancel_reason]", reason);
            Encrypt.setMap(map, "ml_api", "repair", "repair_cancel");
            Futil.xutils(url, map, handler, -72);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
