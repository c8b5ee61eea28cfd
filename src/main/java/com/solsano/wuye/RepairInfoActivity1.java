/*
 * Shows the detail of one repair work order named by the "repair_id" intent extra, and lets the
 * requester cancel it or move on to acceptance. onCreate finds the views, wires the listeners and
 * requests the order detail. The handler parses the reply into a RepairBill, maps the status text
 * to a flag from "1" to "5", and calls initData, which fills the views, switches sections per
 * status and builds the media grid through getList. Cancelling goes through a popup dialog and
 * xutils; if the server answers state 4, a token refresh runs and the cancel request is sent
 * again. Voice playback uses a MediaPlayer plus an UpdateProgress thread that posts countdown
 * messages back to the handler, which redraws the voice cell through GridAdapter.setflag. The item
 * and flag fields stay null until the detail reply arrives, so click paths that read them check
 * for null first.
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
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Type;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.FileUtils;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.view.GridViewForScrollView;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 工单详情页
 */
public class RepairInfoActivity1 extends BaseActivity implements
        View.OnClickListener {

    /**
     * The activity itself, assigned in onCreate before init and the first request, so it is the
     * Context used for preferences, inflaters and intents.
     */
    private Activity context;
    private ImageView imageCode;
    /**
     * The parsed work order. It is null until the detail reply is handled, so the next button
     * checks it, and xutils relies on it being set first.
     */
    private RepairBill item;
    /**
     * Order id from the launching intent. It is sent unchanged in the detail request and may be
     * null if the extra is absent.
     */
    private String repair_id;
    private ImageOptions mOptions;
    private TextView cancle;
    private ImageView imageView1;
    private ImageView ivWorkingDetails;
    private LinearLayout llRootDetails;
    private TextView name;
    private TextView address;
    /**
     * False until the cancel popup has been built once by showPopwindow; after that the same
     * menuWindow is only shown again.
     */
    private boolean isFlag;
    private GridViewForScrollView gridview;
    private TextView information;
    /**
     * Media entries for the grid. getList appends to this list and the GridAdapter keeps the same
     * list object, so the click handler and the adapter index the same entries.
     */
    private List<Type> types = new ArrayList<Type>();
    int start_num = 0;
    /**
     * Orders entries by their numeric type, so images ("1") come before the video ("2") and the
     * voice clip ("3").
     */
    Comparator comp = new SortComparator();
    private ImageView iv2;
    private GridAdapter adapter;
    private Gson gson;
    private MediaPlayer mediaPlayer;
    /**
     * True from the moment the voice clip is prepared and started until it completes or a second
     * tap stops it; a grid tap on the voice cell reads it to decide between starting and stopping.
     */
    private boolean playState;
    /**
     * Cancellation reason typed in the popup. dialog_yes sets it, and xutils reads it, including
     * on the retry after a token refresh.
     */
    private String reason;
    /**
     * Lives in the view1 popup layout, not in the activity layout, so it is found through view1.
     */
    private EditText word;
    private TextView next;
    /**
     * True only when the detail reply's is_me field equals "Y". It controls the cancel button and,
     * together with mIsRoom, the next button.
     */
    private boolean mIs_me;
    /**
     * True when the order's room_id equals the room_id of the first record returned by
     * CommunitDao; it stays false if that lookup throws SQLException.
     */
    private boolean mIsRoom;
    private TextView tvOrderTime,tvWorkingProperty;
    private TextView tvRepairNo;
    /**
     * Status code "1" to "5" derived from repair_status, or "" for an unmatched status. It is null
     * before the detail reply, which rr2 clicks check for.
     */
    private String flag;
    private ImageView ivImplementState;
    private RelativeLayout rrExecutionStatus;
    private View lvLine;
    private ImageView iv3;
    private TextView tvAcceptanceState;
    private ImageView ivAcceptanceState;
    private LinearLayout llRootAcceptance;
    private TextView tvServiceQuality;
    private TextView tvSatisfactionDegree;
    private TextView tvOtherRecommendations;
    private RelativeLayout rr3;
    /**
     * Content view of the cancel popup; its dialog_yes and dialog_cancle buttons are routed to
     * onClick in setListener.
     */
    private View view1;
    /**
     * Separate inflated layout whose queding button only dismisses the shared menuWindow if it is
     * showing.
     */
    private View mView;


    /**
     * Order matters: init must find the views before setListener attaches to next, view1 and
     * gridview, and the request goes last because its reply writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_info_main);


        mView = LayoutInflater.from(this).inflate(R.layout.baoxiu, null);
        mView.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
            }
        });
        context = this;
        // Shared image options for the QR code and grid thumbnails: one placeholder for both
        // loading and failure, RGB_565 to use two bytes per pixel instead of four, memory caching
        // on, GIF animation ignored.
        mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101).setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true).build();
        gson = new Gson();
        // A missing extra gives null here, which is put into the request map as is.
        repair_id = getIntent().getStringExtra("repair_id");
        init();
        setListener();
        // The reply comes back on handler with what -59, and that branch builds item and calls
        // initData.
        xUtils1(repair_id);

    }

    private RelativeLayout mRl_Name;
    private RelativeLayout mRl_Phone;
    private TextView mName;
    private TextView mPhone;
    private TextView mTime;
    private TextView mRepair_Name;
    private TextView mRepair_Phone;
    private ImageView iv1;

    /**
     * Builds the detail request: user_id comes from the stored member_id and session_key from
     * preferences (an empty string when absent), then Encrypt.setMap receives the map with three
     * route names before Futil.xutils posts it. When offline, only a toast is shown and no loading
     * dialog appears.
     */
    public void xUtils1(String repair_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("repair_id", repair_id);
            Encrypt.setMap(maps, "ml_api", "repair", "repair_detail");
            maps.toString();
            Futil.xutils("https://api.example/", maps, handler, -59);
            // The loading dialog is shown only on the online path; the -59 branch of handler
            // dismisses it.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requires item and flag, which the -59 branch assigns just before calling this. A flag of ""
     * matches no status branch below, so those sections keep their layout defaults while the
     * common fields are still filled.
     */
    private void initData() {
        mName.setText(item.getName());
        mPhone.setText(item.getContact());
        mTime.setText(item.getPost_time());
        // While the status is pending ("1"), the technician name and phone rows are hidden; in
        // every other status they show the repair master fields from the repaird object.
        if (flag.equals("1")) {
            mRl_Name.setVisibility(View.GONE);
            mRl_Phone.setVisibility(View.GONE);

        } else {
            mRl_Name.setVisibility(View.VISIBLE);
            mRl_Phone.setVisibility(View.VISIBLE);
            mRepair_Name.setText(item.getRepair_master_name());
            mRepair_Phone.setText(item.getRepair_master_phone());
        }

        // Each status branch sets the status label, the cancel and next buttons, and which parts
        // of the execution block (llRoot, rrExecutionStatus) and the acceptance block (rr3, iv3,
        // llRootAcceptance) are visible.
        if (flag.equals("1")) {
            tvImplementState.setText("待处理");
            // Only the person who filed the order (is_me "Y") sees the cancel button in the
            // pending state.
            if (mIs_me) {
                // 求助人 可取消
                cancle.setVisibility(View.VISIBLE);
            } else {
                cancle.setVisibility(View.GONE);
            }
            if (mIsRoom || mIs_me) {
                next.setVisibility(View.GONE);
            } else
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
            llRoot.setVisibility(View.VISIBLE);
            if (mIsRoom || mIs_me) {
                next.setVisibility(View.VISIBLE);
            } else
                next.setVisibility(View.GONE);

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
            if (mIsRoom || mIs_me) {
                next.setVisibility(View.VISIBLE);
            } else
                next.setVisibility(View.GONE);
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
            // 填充验收内容
            RepairBill.acceptance acceptance1 = item.getAcceptance();
            tvServiceQuality.setText(acceptance1.getService_quality());
            tvSatisfactionDegree.setText(acceptance1.getSatisfied());
            tvOtherRecommendations.setText(acceptance1.getContents());
        } else if (flag.equals("5")) {
            tvImplementState.setText("已取消");
            cancle.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            llRoot.setVisibility(View.GONE);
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
        // Builds the media grid after the status layout; it reads the images, video and voice
        // fields of item.
        getList();
        tvWorkingProperty.setText(item.getParent_class());
        tvRepairNo.setText("工单编号：" + item.getRepair_no());
        // An empty description hides the text view instead of showing a blank line.
        if (StringUtil.isEmpty(item.getDescription())) {
            information.setVisibility(View.GONE);
        } else
            information.setText(item.getDescription());
        tvAppointmentTime.setText(item.getRepair_time());
        // Fee strings from the reply are shown with the currency unit appended, for example "30"
        // becomes "30元".
        tvCounterFee.setText(item.getService_charge() + "元");
        tvMaterialScience.setText(item.getMaterial_fee() + "元");
        tvUserFee.setText(item.getOwner_cost() + "元");
        tvIntoTime.setText(item.getCome_in_time());
        tvOutTime.setText(item.getCome_out_time());
        tvCompleteTime.setText(item.getFinished_time());
        address.setText(item.getCity_name() + "•" + item.getRoom_address());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Makes the QR image a square of 80% of the screen width, for example 1080 px wide gives
        // 864 x 864, truncated to int.
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = imageCode.getLayoutParams();
        layoutParams.height = (int) (widthPixels * 0.8);
        layoutParams.width = (int) (widthPixels * 0.8);
        imageCode.setLayoutParams(layoutParams);
        // Loads the QR code from the URL in the reply, using the shared options for the
        // placeholder and failure image.
        x.image().bind(imageCode, item.getRepair_qrcode(), mOptions);
    }

    /**
     * Looks up every view the activity writes to. The cancel popup content is inflated here too,
     * so setListener can attach to its buttons. It must run before setListener and before any
     * handler reply.
     */
    public void init() {
        cancle = (TextView) findViewById(R.id.cancle);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        next = (TextView) findViewById(R.id.next);
        tvWorkingProperty = (TextView) findViewById(R.id.tv_Working_property);
        tvRepairNo = (TextView) findViewById(R.id.tv_repair_no);
        mName = (TextView) findViewById(R.id.tv_name);
        mPhone = (TextView) findViewById(R.id.tv_phone);
        mTime = (TextView) findViewById(R.id.tv_time);
        iv1 = (ImageView) findViewById(R.id.iv_1);
        mRepair_Name = (TextView) findViewById(R.id.tv_Repair_Name);
        mRepair_Phone = (TextView) findViewById(R.id.tv_Repair_Phone);
        mRl_Name = (RelativeLayout) findViewById(R.id.rl_Name);
        mRl_Phone = (RelativeLayout) findViewById(R.id.rl_Phone);

        tvOrderTime = (TextView) findViewById(R.id.tv_Order_time);
        ivWorkingDetails = (ImageView) findViewById(R.id.iv_working_details);
        llRootDetails = (LinearLayout) findViewById(R.id.ll_root_details);
        information = (TextView) findViewById(R.id.information);
        gridview = (GridViewForScrollView) findViewById(R.id.gridview);
        tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        tvImplementState = (TextView) findViewById(R.id.tv_implement_state);
        ivImplementState = (ImageView) findViewById(R.id.iv_implement_state);
        tvCounterFee = (TextView) findViewById(R.id.tv_Counter_Fee);
        tvMaterialScience = (TextView) findViewById(R.id.tv_Material_Science);
        tvUserFee = (TextView) findViewById(R.id.tv_user_fee);
        tvIntoTime = (TextView) findViewById(R.id.tv_into_time);
        tvOutTime = (TextView) findViewById(R.id.tv_out_time);
        tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
        rrExecutionStatus = (RelativeLayout) findViewById(R.id.rr_Execution_status);
        tvExecutionStatus = (TextView) findViewById(R.id.tv_Execution_status);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);

        // Inflated with no parent; it becomes the popup content when showPopwindow is called with
        // it on the first cancel tap.
        view1 = LayoutInflater.from(context).inflate(R.layout.dialog_cancles, null);
        word = (EditText) view1.findViewById(R.id.word);
        imageCode = (ImageView) findViewById(R.id.image_code);

        // These separators are kept as plain View, so only their visibility is changed.
        ivLine2Bottom = findViewById(R.id.iv_line2_bottom);
        ivLine3Top = findViewById(R.id.iv_line3_top);
        lvLine = findViewById(R.id.lv_line);
        iv3 = (ImageView) findViewById(R.id.iv_3);
        rr3 = (RelativeLayout) findViewById(R.id.rr3);
        tvAcceptanceState = (TextView) findViewById(R.id.tv_acceptance_state);
        ivAcceptanceState = (ImageView) findViewById(R.id.iv_acceptance_state);
        llRootAcceptance = (LinearLayout) findViewById(R.id.ll_root_acceptance);
        tvServiceQuality = (TextView) findViewById(R.id.tv_Service_quality);
        tvSatisfactionDegree = (TextView) findViewById(R.id.tv_Satisfaction_degree);
        tvOtherRecommendations = (TextView) findViewById(R.id.tv_Other_recommendations);

        // The selected state is used as the expanded flag of each collapsible section: all three
        // start expanded, and the rr1, rr2 and rr3 clicks toggle them.
        llRootDetails.setSelected(true);
        llRoot.setSelected(true);
        llRootAcceptance.setSelected(true);
    }

    /**
     * Turns the order's media into grid entries: one type "1" entry per image path, at most one
     * type "2" video entry with its thumbnail and path, and at most one type "3" voice entry with
     * its duration. It then sorts them and attaches a new adapter.
     */
    public void getList() {
        // The parser always sets an images list, so it is never null here; when it is empty, no
        // image entries are added.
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
            // FileUtils.setFile gets the stored base video URL and the video name; its result is
            // attached to the entry only when non-null.
            File file = FileUtils.setFile(SharedPreUtils.getString("app_video_url", "", context), item.getVideo());
            if (file != null)
                t.setFile(file);
            types.add(t);
        }
        if (!TextUtils.isEmpty(item.getVoice())) {
            Type t = new Type();
            t.setTime(item.getVoice_time());
            t.setType("3");
            t.setPath(item.getVoice());
            // Same lookup as for the video, but with the stored base voice URL.
            File file = FileUtils.setFile(SharedPreUtils.getString("app_voice_url", "", context), item.getVoice());
            if (file != null)
                t.setFile(file);

            types.add(t);
        }

        // Collections.sort is stable, so images keep the server's order within type "1".
        Collections.sort(types, comp); // 排序
        // The adapter receives the same list object, so later setflag calls redraw from these
        // entries.
        adapter = new GridAdapter(context, types);
        gridview.setAdapter(adapter);
    }

    /**
     * Routes the three section headers, back, cancel, next and both popup buttons to onClick; grid
     * taps are handled inline by entry type.
     */
    public void setListener() {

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
                // Because images sort first, the clicked position is also the image's index among
                // the images. The whole list is passed to BigImg1 as Gson JSON together with that
                // index.
                if (types.get(position).getType().equals("1")) {
                    startActivity(new Intent(context, BigImg1.class).putExtra("select", position).putExtra("list", gson.toJson(types)));
                } else if (types.get(position).getType().equals("2")) {

                    // Opens the video player with the server path and the thumbnail path of the
                    // entry.
                    com.solsano.playvideo.PlayActivity.goToVideoPlayer(context, view, types.get(position).getPath(), types.get(position).getFilepath());
                } else if (types.get(position).getType().equals("3")) {
                    // Starting playback: any earlier player is released before a new one is
                    // created, and playback begins only in onPrepared after the asynchronous
                    // prepare finishes.
                    if (!playState) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();

                        String path = types.get(position).getPath();
                        // The voice path is parsed as a URI exactly as the server sent it, without
                        // the stored base voice URL.
                        Uri url = Uri.parse(path);
                        try {
                            mediaPlayer.setDataSource(RepairInfoActivity1.this, url);
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    playState = true;

                                    // Starts a countdown from the entry's duration in seconds; a
                                    // voice_time that is not an integer makes Integer.parseInt
                                    // throw NumberFormatException inside this callback.
                                    new UpdateProgress(Integer.parseInt(types.get(position).getTime())).start();
                                }
                            });
                            // prepareAsync returns at once; the completion listener registered
                            // just after it is in place before playback can start, since start
                            // happens only in onPrepared.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Passing false makes the voice cell show its stored duration
                                    // and icon again instead of the countdown.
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
                        // Second tap while the flag is set: the cell goes back to its idle
                        // display, and the player is stopped if it is still playing; the flag is
                        // cleared either way.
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

    /**
     * Stops the voice clip when the screen leaves the foreground so that audio does not continue
     * behind another activity.
     */
    @Override
    protected void onStop() {
        if (playState && mediaPlayer != null)
            mediaPlayer.stop();
        super.onStop();
    }

    /**
     * Handles the header toggles, navigation and both steps of cancelling for the views registered
     * in setListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Needs the loaded order with a repair_id and owner_cost. Both are passed to
                // YanshouActivity, and this screen closes so the user does not return to the old
                // status.
                if (item != null && context != null && !TextUtils.isEmpty(item.getRepair_id()) && !TextUtils.isEmpty(item.getOwner_cost())) {
                    startActivity(new Intent(context, YanshouActivity.class).putExtra("repair_id", item.getRepair_id()).putExtra("price",
                            item.getOwner_cost()));
                    finish();
                } else {
                    ToastUtil.show("数据加载失败");
                }
                break;
            case R.id.dialog_cancle:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                break;
            case R.id.dialog_yes:
                // An empty reason only shows a toast and leaves the popup open. The loading dialog
                // is shown only when online, because xutils just shows a toast offline and no
                // reply would dismiss it.
                reason = word.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show("取消原因不能为空");
                } else {
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    if (Futil.isNetworkConnected()) {
                        dialog.show();
                    }
                    xutils();
                }
                break;
            // Toggles the acceptance section, using its selected state as the expanded flag and
            // switching the arrow icon to match.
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

                // Clears any reason typed earlier. The popup is built with showPopwindow on the
                // first tap, and later taps show the same menuWindow again.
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
                // Does nothing until the detail reply has set flag.
                if (flag == null) {
                    break;
                }
                if (llRoot.isSelected()) {
                    llRoot.setSelected(false);
                    // The non-short-circuit | evaluates all three comparisons and gives the same
                    // result as ||. The status row toggles for "1", "2" and "5", and the details
                    // block for "2", "3" and "4"; for example, "2" toggles both and "5" only the
                    // status row.
                    if (flag.equals("2")|flag.equals("5")|flag.equals("1")) {
                        rrExecutionStatus.setVisibility(View.GONE);
                    }
                    if (flag.equals("2")|flag.equals("3")|flag.equals("4")) {
                        llRoot.setVisibility(View.GONE);
                    }
                    ivImplementState.setImageResource(R.drawable.sj1x_011);
                } else {
                    llRoot.setSelected(true);
                    if (flag.equals("2")|flag.equals("5")|flag.equals("1")) {
                        rrExecutionStatus.setVisibility(View.VISIBLE);
                    }
                    if (flag.equals("2")|flag.equals("3")|flag.equals("4")) {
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
     * Created during construction on the main thread, so the no-argument Handler uses that
     * thread's Looper and every branch may touch views. It handles what 1 (voice countdown tick),
     * -68, -72 (cancel reply), -10000 (token refresh) and -59 (order detail).
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // arg1 holds the seconds left, posted by UpdateProgress; the voice cell is redrawn
                // with that number.
                adapter.setflag(msg.arg1, true);
            } else if (msg.what == -68) {//获取业主信息
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The numeric state is turned into a string, so comparisons below are against
                    // "1", "4" and so on.
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        Log.v("TAG", "------------");
                        JSONObject data = json.getJSONObject("return_data");

                        JSONObject room_info = data.getJSONObject("room_data");
                        name.setText(room_info.getString("owner_name"));
                        address.setText(room_info.getString("room_address") + room_info.getString("community_name"));
                        // Stores the save_token from this reply, which xutils later sends with the
                        // cancel request.
                        SharedPreUtils.putString("save_token", data.getString("save_token"), context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -72) {//取消工单

                JSONObject json = (JSONObject) msg.obj;
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        ToastUtil.show("取消成功");
                        finish();
                    } else if (state.equals("4")) {
                        // State "4" starts a token refresh through getSave_Token with this
                        // handler. Its reply arrives as -10000, which stores the new token and
                        // calls xutils again with the same reason.
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {//刷新token
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = "" + json.getInt("state");
                    if (state.equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        SharedPreUtils.putString("save_token", data.getString("save_token"), RepairInfoActivity1.this.context);
                        // Resends the cancel request with the refreshed save_token; reason and
                        // item are still those from the first attempt.
                        xutils();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -59) {//获取工单详情

                JSONObject json = (JSONObject) msg.obj;
                if (dialog.isShowing())
                    dialog.dismiss();
                try {
                    String state = "" + json.getInt("state");
                    // Any missing key read with getString or getJSONObject throws JSONException,
                    // which the catch below only logs. item and flag are then left unset, so the
                    // view keeps its unfilled state.
                    if (state.equals("1")) {
                        JSONObject obj = json.getJSONObject("return_data");
                        String s1 = obj.optString("is_me");
                        // Only the exact string "Y" counts as the requester; a missing field gives
                        // "" and therefore false.
                        mIs_me = s1.equals("Y") ? true : false;
                        JSONObject userInfo = obj.optJSONObject("user_info");
                        String avatar = userInfo.optString("avatar");
                        String nickName = userInfo.optString("nick_name");
                        LoadPicture.GlideCacheRoundCut(context, avatar, imageView1, 4);
                        name.setText(nickName);
                        RepairBill repair = new RepairBill();
                        repair.setName(obj.getString("name"));
                        repair.setContact(obj.getString("contact"));
                        repair.setPost_time(obj.getString("post_time"));
                        repair.setPaid_time(obj.getString("paid_time"));
                        repair.setSort_class(obj.getString("sort_class"));
                        repair.setParent_class(obj.getString("parent_class"));
                        repair.setServing_time(obj.getString("serving_time"));
                        repair.setRepair_id(obj.getString("repair_id"));
                        String repair_status = obj.getString("repair_status");

                        // The acceptance object is read only for the finished status, matching the
                        // flag "4" branch in initData that uses it.
                        if (!TextUtils.isEmpty(repair_status) && repair_status.equals("已完成")) {

                            JSONObject acceptance = obj.getJSONObject("acceptance");
                            RepairBill.acceptance acceptance1 = new RepairBill.acceptance();
                            String acceptance_id = acceptance.getString("acceptance_id");
                            String accrepair_status = acceptance.getString("accrepair_status");
                            String satisfied = acceptance.getString("satisfied");
                            String service_quality = acceptance.getString("service_quality");
                            String contents = acceptance.getString("contents");

                            JSONArray images_json = acceptance.getJSONArray("images_json");
                            List<String> strings = new ArrayList<>();
                            // 验收图片暂不解析
                            for (int i = 0; i < images_json.length(); i++) {
                            }

                            String stars = acceptance.getString("stars");
                            String post_time = acceptance.getString("post_time");
                            String reply_content = acceptance.getString("reply_content");
                            String reply_time = acceptance.getString("reply_time");

                            acceptance1.setPost_time(post_time);
                            acceptance1.setAcceptance_id(acceptance_id);
                            acceptance1.setAccrepair_status(accrepair_status);
                            acceptance1.setSatisfied(satisfied);
                            acceptance1.setService_quality(service_quality);
                            acceptance1.setContents(contents);
                            acceptance1.setImages_json(strings);
                            acceptance1.setStars(stars);
                            acceptance1.setReply_content(reply_content);
                            acceptance1.setReply_time(reply_time);
                            repair.setAcceptance(acceptance1);
                        }
                        repair.setRepair_status(repair_status);
                        repair.setRepair_time(obj.getString("repair_time"));
                        repair.setRepair_no(obj.getString("repair_no"));
                        repair.setPay_type(obj.getString("pay_type"));
                        repair.setDescription(obj.getString("description"));
                        repair.setPaid_fee(obj.getString("paid_fee"));
                        repair.setRoom_id(obj.getString("room_id"));
                        repair.setIs_paid(obj.getString("is_paid"));
                        repair.setCancel_reason(obj.getString("cancel_reason"));
                        repair.setRepair_qrcode(obj.getString("repair_qrcode"));
                        JSONObject ivv_json = obj.getJSONObject("ivv_json");
                        JSONArray voice = ivv_json.getJSONArray("voice");
                        // Each voice element overwrites the previous one, so when several are
                        // present, the last one is kept; the video loop below behaves the same
                        // way.
                        if (voice.length() > 0) {
                            for (int j = 0; j < voice.length(); j++) {
                                JSONObject it = voice.getJSONObject(j);
                                repair.setVoice(it.getString("voice"));
                                repair.setVoice_time(it.getString("voice_time"));
                            }
                        }
                        // Unlike voice and video, all image paths are kept, in server order.
                        JSONArray images = ivv_json.getJSONArray("images");
                        List<String> s = new ArrayList<>();
                        if (images.length() > 0) {
                            for (int j = 0; j < images.length(); j++) {
                                JSONObject it = images.getJSONObject(j);
                                s.add(it.getString("images"));
                            }
                        }
                        repair.setImages(s);
                        JSONArray video = ivv_json.getJSONArray("video");
                        if (video.length() > 0) {
                            for (int j = 0; j < video.length(); j++) {
                                JSONObject it = video.getJSONObject(j);
                                repair.setVideo(it.getString("video"));
                                repair.setVideo_img(it.getString("video_img"));

                            }
                        }
                        // The repaird object holds the technician, visit times and fee fields, all
                        // stored as strings.
                        JSONObject repaird = obj.getJSONObject("repaird");
                        repair.setCome_in_time(repaird.getString("come_in_time"));
                        repair.setCome_out_time(repaird.getString("come_out_time"));
                        repair.setService_charge(repaird.getString("service_charge"));
                        repair.setTotal_cost(repaird.getString("total_cost"));
                        repair.setRepair_master_name(repaird.getString("repair_master_name"));
                        repair.setFinished_time(repaird.getString("finished_time"));
                        repair.setMaterial_fee(repaird.getString("material_fee"));
                        repair.setOwner_cost(repaird.getString("owner_cost"));
                        repair.setRepair_master_phone(repaird.getString("repair_master_phone"));

                        JSONObject room_data = obj.getJSONObject("room_info");
                        repair.setCity_name(room_data.getString("city_name"));
                        repair.setOwner_name(room_data.getString("owner_name"));
                        repair.setRoom_address(room_data.getString("room_address"));
                        repair.setCommunity_name(room_data.getString("community_name"));
                        String room_id = room_data.getString("room_id");
                        try {
                            // The order's room is compared with the room_id of the first record
                            // returned by CommunitDao; a SQLException is logged and leaves mIsRoom
                            // at its previous value.
                            String room_id1 = CommunitDao.getInstance(RepairInfoActivity1.this.context).getCalls().get(0).getRoom_id();
                            mIsRoom = room_id1.equals(room_id);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // Maps the status text to the flag used by initData and onClick; for
                        // example, 已分配 gives "2", and an unlisted status leaves "".
                        String statu = "";
                        if (repair_status.equals("待处理") || repair_status.equals("未处理")) {
                            statu = "1";
                        } else if (repair_status.equals("已接单") || repair_status.equals("已分配") || repair_status.equals("处理中")) {
                            statu = "2";
                        } else if (repair_status.equals("已处理")) {
                            statu = "3";
                        } else if (repair_status.equals("已完成")) {
                            statu = "4";
                        } else if (repair_status.equals("已取消") | repair_status.equals("已无效")) {
                            statu = "5";
                        }
                        // Both fields are assigned before initData, which reads them.
                        item = repair;
                        flag = statu;
                        initData();
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Every branch, including unmatched what values, falls through to the base handler.
            super.handleMessage(msg);
        }

    };
    private TextView tvCounterFee;
    private TextView tvMaterialScience;
    private TextView tvUserFee;
    private TextView tvIntoTime;
    private TextView tvOutTime;
    private TextView tvCompleteTime;
    private TextView tvAppointmentTime;
    private TextView tvExecutionStatus;
    private TextView tvImplementState;
    private View ivLine3Top;
    private View ivLine2Bottom;
    private LinearLayout llRoot;

    /**
     * Sends the cancel request with the stored save_token, the order id and reason as bracketed
     * clrepair keys. The reply comes back as what -72. It needs item, which is set by the time the
     * cancel button or a token refresh can lead here.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
            maps.put("clrepair[repair_id]", item.getRepair_id());
            maps.put("clrepair[cancel_reason]", reason);
            Encrypt.setMap(maps, "ml_api", "repair", "repair_cancel");
            Futil.xutils("https://api.example/", maps, handler, -72);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Grid adapter for the media entries. flag and time carry the voice countdown state that
     * setflag pushes in, and each change triggers a full redraw.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        List<Type> types;
        boolean flag;// 播放声音显示的图片标志
        int time;

        /**
         * Keeps the caller's list, not a copy, so it sees the same entries as the activity's types
         * field.
         */
        public GridAdapter(Context context, List<Type> type) {
            inflater = LayoutInflater.from(context);
            types = type;
        }

        /**
         * Called with true and the seconds left on each countdown tick, and with false and 0 when
         * playback ends or is stopped by a tap.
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
         * Recycled cells keep their holder in the tag. Each type branch sets the visibility of the
         * image, the video marker and the voice row, so a reused cell does not keep the previous
         * cell's layout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
            if (types.get(position).getType().equals("1")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                // Image thumbnails are loaded from the stored base image URL plus the entry path;
                // video thumbnails below use the stored base video URL instead.
                ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context), types.get(position).getFilepath(), holder.image,
                        6, R.drawable.ic_launcher, mOptions);
            } else if (types.get(position).getType().equals("2")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image_view.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                ImageUtils.setImages(SharedPreUtils.getString("app_video_url", "", context), types.get(position).getFilepath(), holder.image,
                        6, R.drawable.ic_launcher, mOptions);

            } else if (types.get(position).getType().equals("3")) {
                holder.image.setImageBitmap(types.get(position).getBm());
                holder.image.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                holder.show.setVisibility(View.VISIBLE);

                // Shows the duration in seconds with a '' suffix, for example "12''".
                holder.time.setText(types.get(position).getTime() + "''");
                // During a countdown, the remaining seconds replace the duration, and the speaker
                // icon alternates by parity: 5 shows icon_n_36, 4 shows icon_n_37, which animates
                // it once per tick.
                if (flag) {
                    holder.time.setText(time + "''");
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
     * Raw comparator over Type entries: the difference of the parsed type numbers. With types 1 to
     * 3 it cannot overflow; for example, voice "3" against image "1" gives 2, so voice sorts after
     * images.
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Type a = (Type) lhs;
            Type b = (Type) rhs;
            return Integer.parseInt(a.getType()) - Integer.parseInt(b.getType());

        }
    }

    /**
     * Background countdown for voice playback. It sleeps 900 ms per step for time steps and posts
     * what 1 with the seconds left; for time 3 it posts 2, 1 and 0 at about 0.9, 1.8 and 2.7
     * seconds.
     */
    private class UpdateProgress extends Thread {
        int time;

        public UpdateProgress(int time) {
            this.time = time;
        }

        @Override
        public void run() {
            for (int i = 0; i < time; i++) {
                try {
                    Thread.sleep(900);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views are updated only on the main thread: sendToTarget queues the message to
                // handler, whose Looper is the main thread's.
                handler.obtainMessage(1, time - i - 1, 0).sendToTarget();

            }
        }
    }

}
