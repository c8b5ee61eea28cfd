/*
 * Shows one community activity and lets the user join or leave it and mark or unmark interest. The
 * record comes from a parcel in the launching intent, or, when only an activity id is given, from
 * the activity_info request, whose reply reaches handler under what -175. Join and interest clicks
 * set type and call getSave_Token(handler). The handler's -10000 branch reads save_token and, by
 * type, sends starJoin (reply -143) or Interest (reply -144). Those replies change mData, the two
 * avatar lists and their labels, and post an EvenbusBean. chage and mPos go back to the caller
 * with result code 103 when the screen closes.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.solsano.banner.BannerItem;
import com.solsano.banner.SimpleImageBanner;
import com.solsano.bean.EvenbusBean;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.control.Futil;
import com.solsano.discovery.activity.adapter.HengRecyclerViewAdapter;
import com.solsano.discovery.activity.bean.TouXiang;
import com.solsano.lly.DetailDataActivity;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    private Gson mGson;
    /**
     * Shows mBaoXiangs, the avatars of people who joined; mAdapter1 shows mCanXiangs, the
     * interested people. Each adapter holds the same list object that is later edited, so changing
     * the list and calling notifyDataSetChanged is enough to refresh it.
     */
    private HengRecyclerViewAdapter mAdapter;
    private HengRecyclerViewAdapter mAdapter1;
    private RecyclerView mBao;
    private RecyclerView mCan;
    private TextView mTvBao;
    private TextView mTvCan;
    private TextView mFeiYONG;
    private RelativeLayout mLL_Fei;
    /**
     * 参与
     */
    private List<TouXiang> mBaoXiangs;
    /**
     * 感兴趣
     */
    private List<TouXiang> mCanXiangs;
    /**
     * Always this activity; it is used as the Context for preferences, adapters and intents.
     */
    private Activity context;
    /**
     * Set by onClick just before a save token is requested, and read in the -10000 branch to pick
     * starJoin or Interest.
     */
    private String type;
    private String mHouse_id;
    /**
     * The single activity record that the screen renders; setStartJoin and setInterest edit its
     * entry and fav lists in place and then re-post it.
     */
    private ActivityBean.ReturnDataBean mData;
    private ImageView back;
    private boolean is_fav;
    /**
     * True when the current user is in entry_list: set in initData by nick_name match and flipped
     * in the -143 branch after a successful join or leave.
     */
    private boolean is_entry;
    private RelativeLayout tvStartJoin;
    private TextView tvActivityBottomInterestNumber;
    private CheckBox checkBox;
    private SimpleImageBanner mSibTheMostComlexUsage;
    private TextView tvName;
    private ImageView ivSex;
    private TextView tvSubject;
    private TextView tvActivityTime;
    private TextView tvActivityAddress;
    private TextView tvActivityInfo;
    private ImageOptions mOptions;
    private ImageView mImageView;
    private ImageView imageInterest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity_details);
        context = this;

        // Avatar image options: circular, centre-cropped, showing touxiang while loading and on
        // failure, decoded as RGB_565 and cached in memory.
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.touxiang)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.touxiang)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();

        // Order matters: init finds the views and creates the adapter lists, initListerner looks
        // up mImageView, and only then can getData fill them through initData.
        init();
        initListerner();
        getData();
    }

    /**
     * Tells the caller what happened to interest: -1 means no change, 0 means the user removed
     * interest and 1 means the user added it.
     */
    private int chage = -1;
    /**
     * List position passed by the caller; -1 means no result is returned on back.
     */
    private int mPos = -1;

    /**
     * Origin tag echoed in each EvenbusBean; events are posted only when it is non-empty.
     */
    private String mFrom;
    private RelativeLayout dad_next;

    /**
     * A parcelled record wins over an id, so no request is made when both are present; with
     * neither, the views stay unfilled.
     */
    private void getData() {
        Intent intent = getIntent();
        mPos = intent.getIntExtra("pos", -1);
        mFrom = intent.getStringExtra("from");
        mData = intent.getParcelableExtra("data");
        mHouse_id = intent.getStringExtra("activity_id");
        if (mData != null) {
            initData();
        } else {
            if (!TextUtils.isEmpty(mHouse_id)) {
                // Gson is only needed to parse the -175 reply, so it is created only on this path.
                mGson = new Gson();
                xUtils();
            }
        }
    }

    /**
     * Fetches the activity by mHouse_id using the stored member_id and session_key; without a
     * network connection it only shows a toast.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "activity", "activity_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("activity_id", mHouse_id);
            // The -175 code routes the reply to the handler branch that parses return_data and
            // calls initData.
            Futil.xutils("https://api.app.example/", maps, handler, -175);
        } else ToastUtil.show("无网络");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Appends to the avatar lists without clearing them, and calls size() on entry_list,
        // fav_list and images_json directly, so all three must be non-null. Example: 3 entries
        // give the label "3人已参与" and three avatars, in entry_list order; setStartJoin relies on
        // that index alignment.
        List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
        mTvBao.setText(entry_list.size() + "人已参与");
        for (int i = 0; i < entry_list.size(); i++) {
            ActivityBean.ReturnDataBean.EntryListBean entryListBean = entry_list.get(i);
            String avatar = entryListBean.getAvatar();
            String member_id = entryListBean.getMember_id();
            TouXiang touXiang = new TouXiang();
            touXiang.setAvatar(avatar);
            touXiang.setUserid(member_id);
            mBaoXiangs.add(touXiang);
        }
        mAdapter.notifyDataSetChanged();
        List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.getFav_list();
        mTvCan.setText(fav_list.size() + "人感兴趣");
        for (int i = 0; i < fav_list.size(); i++) {
            ActivityBean.ReturnDataBean.FavListBean favListBean = fav_list.get(i);
            String avatar = favListBean.getAvatar();
            String member_id = favListBean.getMember_id();
            TouXiang touXiang = new TouXiang();
            touXiang.setUserid(member_id);
            touXiang.setAvatar(avatar);
            mCanXiangs.add(touXiang);
        }
        mAdapter1.notifyDataSetChanged();
        String avatar = mData.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            x.image().bind(mImageView, avatar, mOptions);
        }
        // Builds one banner item per image, titled lunbo0, lunbo1 and so on; with no images the
        // banner is hidden instead of started.
        List<BannerItem> list = new ArrayList<>();
        List<ActivityBean.ReturnDataBean.ImagesJsonBean> images_json = mData.getImages_json();
        for (int i = 0; i < images_json.size(); i++) {
            BannerItem item = new BannerItem();
            item.imgUrl = images_json.get(i).getFile();
            item.title = "lunbo" + i;
            list.add(item);
        }
        if (list.size() == 0) {
            mSibTheMostComlexUsage.setVisibility(View.GONE);
        } else {
            mSibTheMostComlexUsage.setVisibility(View.VISIBLE);
            mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class)
                    .setSource(list)
                    .startScroll();
        }
        tvName.setText(mData.getNick_name());
        // "女" and "男" select the two sex icons; any other value hides the icon but keeps its space
        // (INVISIBLE).
        if (mData.getSex().equals("女"))
            ivSex.setImageResource(R.drawable.xq1x_05);
        else if (mData.getSex().equals("男"))
            ivSex.setImageResource(R.drawable.xq1x_04);
        else ivSex.setVisibility(View.INVISIBLE);
        tvSubject.setText(mData.getSubject());
        tvActivityTime.setText(mData.getStart_time() + " —— " + mData.getEnd_time());
        tvActivityAddress.setText(mData.getAddress());
        tvActivityInfo.setText(mData.getContent());
        // The fee row is hidden only when is_free is exactly "Y"; null, empty or any other value
        // shows activity_fee.
        String is_free = mData.getIs_free();
        if (!TextUtils.isEmpty(is_free) && is_free.equals("Y")) {
            mLL_Fei.setVisibility(View.GONE);
        } else {
            mLL_Fei.setVisibility(View.VISIBLE);
            mFeiYONG.setText(mData.getActivity_fee());
        }
        // Bottom label shows the interest count with its suffix, or a bare "0" when the list is
        // null.
        if (mData.getFav_list() == null) {
            tvActivityBottomInterestNumber.setText("0");
        } else
            tvActivityBottomInterestNumber.setText(mData.getFav_list().size() + "人感兴趣");

        // Matches the stored nick_name against each entry and stops at the first match. With no
        // match is_entry ends false; with an empty list it keeps its earlier value. setStartJoin
        // matches by chat_account instead.
        if (mData.getEntry_list() != null) {
            for (int i = 0; i < mData.getEntry_list().size(); i++) {
                String member_id = SharedPreUtils.getString("nick_name", context);
                if (member_id.equals(mData.getEntry_list().get(i).getNick_name())) {
                    checkBox.setSelected(true);
                    is_entry = true;
                    break;
                } else {
                    is_entry = false;
                    checkBox.setSelected(false);
                }
            }
        }
    }

    /**
     * Set by setStartJoin to whether the current user's chat_account was found in entry_list.
     */
    private boolean flag = false;

    /**
     * Besides wiring clicks, this looks up mImageView, which initData needs for the avatar, so it
     * must run before getData.
     */
    private void initListerner() {
        back.setOnClickListener(this);
        dad_next.setOnClickListener(this);
        tvStartJoin.setOnClickListener(this);
        findViewById(R.id.rr_interest).setOnClickListener(this);
        findViewById(R.id.rr_interest_bottom).setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.imageView1);
        mImageView.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        dad_next = (RelativeLayout) findViewById(R.id.dad_next);
        mBao = (RecyclerView) findViewById(R.id.rl_bao);
        mCan = (RecyclerView) findViewById(R.id.rl_can);
        mTvBao = (TextView) findViewById(R.id.tv_bao_number);
        mTvCan = (TextView) findViewById(R.id.tv_can_number);
        mFeiYONG = (TextView) findViewById(R.id.shoufei);
        mLL_Fei = (RelativeLayout) findViewById(R.id.ll_feiyong);
        mCanXiangs = new ArrayList<>();
        mBaoXiangs = new ArrayList<>();
        mAdapter = new HengRecyclerViewAdapter(context, mBaoXiangs);
        mBao.setAdapter(mAdapter);
        // Both avatar rows scroll horizontally in normal order.
        mBao.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter1 = new HengRecyclerViewAdapter(context, mCanXiangs);
        mCan.setAdapter(mAdapter1);
        mCan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        back = (ImageView) findViewById(R.id.back);
        tvStartJoin = (RelativeLayout) findViewById(R.id.tv_start_join);
        tvActivityBottomInterestNumber = (TextView) findViewById(R.id.tv_activity_bottomInterest_number);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        mSibTheMostComlexUsage = (SimpleImageBanner) findViewById(R.id.sib_the_most_comlex_usage);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvActivityTime = (TextView) findViewById(R.id.tv_activity_time);
        tvActivityAddress = (TextView) findViewById(R.id.tv_activity_address);
        tvActivityInfo = (TextView) findViewById(R.id.tv_activity_info);
        imageInterest = (ImageView) findViewById(R.id.image_interest);
    }

    /**
     * Routes server replies by msg.what and treats msg.obj as a JSONObject; only state "1" counts
     * as success, and parse errors are only printed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // The token is forwarded to whichever request type the last click chose.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");
                        if (type.equals("start_join"))
                            starJoin(save_token);
                        else if (type.equals("interest"))
                            Interest(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -143) {
                JSONObject object = (JSONObject) msg.obj;
                // Closes the progress dialog that onClick opened before the token request.
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        // On success the join state flips and setStartJoin moves the user into or
                        // out of both participant lists.
                        if (is_entry) {
                            is_entry = false;
                            checkBox.setSelected(false);
                            setStartJoin();
                        } else {
                            is_entry = true;
                            checkBox.setSelected(true);
                            setStartJoin();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -144) {
                JSONObject object = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        setInterest();
                        // Reads the count after setInterest has changed fav_list, so 4 becomes 5
                        // after adding interest and 3 after removing it.
                        tvActivityBottomInterestNumber.setText(mData.getFav_list().size() + "人感兴趣");
                    } else {
                        Futil.showErrorMessage(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -175) {
                dialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        // Replaces mData with the parsed return_data and renders it.
                        mData = mGson.fromJson(return_data.toString(), ActivityBean.ReturnDataBean.class);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends activity_entry with the one-time save_token. When the checkbox is selected (already
     * joined) it sends is_entry "N" to leave, otherwise "Y" to join, and the reply comes back as
     * -143.
     */
    public void starJoin(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "activity", "activity_entry");
        maps.put("save_token", save_token);
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("subd[activity_id]", mData.getActivity_id());
        if (checkBox.isSelected())
            maps.put("subd[is_entry]", "N");
        else
            maps.put("subd[is_entry]", "Y");
        // log without the session credentials
        HashMap<String, String> logged = new HashMap<>(maps);
        // The removals act on the copy only, so maps still sends session_key and save_token.
        logged.remove("session_key");
        logged.remove("save_token");
        LogG.V(logged.toString());
        Futil.xutils("https://api.app.example/", maps, handler, -143);
    }

    /**
     * Sends activity_fav with no direction field; the local direction is later decided in
     * setInterest from mData's is_fav. The reply comes back as -144.
     */
    public void Interest(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "activity", "activity_fav");
        maps.put("save_token", save_token);
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("activity_id", mData.getActivity_id());
        // log without the session credentials
        HashMap<String, String> logged = new HashMap<>(maps);
        logged.remove("session_key");
        logged.remove("save_token");
        LogG.V(logged.toString());
        Futil.xutils("https://api.app.example/", maps, handler, -144);
    }

    /**
     * Returns chage and pos with result code 103 only when a position was supplied; the back
     * button in onClick does the same.
     */
    @Override
    public void onBackPressed() {
        if (mPos != -1) {
            Intent data = new Intent();
            data.putExtra("chage", chage);
            data.putExtra("pos", mPos);
            setResult(103, data);
        }
        finish();
    }

    /**
     * Scans entry_list by chat_account with no break, so the last match sets pos. If found, that
     * index is removed from both mBaoXiangs and entry_list. Otherwise pos is still 0, so the user
     * is inserted at the front. Example: 3 joined and the user is absent, so the user goes in at
     * index 0 and the label reads "4人已参与".
     */
    private void setStartJoin() {
        flag = false;
        int pos = 0;
        if (mData.getEntry_list() != null) {
            for (int i = 0; i < mData.getEntry_list().size(); i++) {
                String member_id = SharedPreUtils.getString("chat_account", context);
                if (member_id.equals(mData.getEntry_list().get(i).getChat_account())) {
                    pos = i;
                    flag = true;
                }
            }
            if (flag) {//是否存在
                mBaoXiangs.remove(pos);
                int size = mBaoXiangs.size();
                mTvBao.setText(size + "人已参与");
                mAdapter.notifyDataSetChanged();
                List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
                entry_list.remove(pos);
                mData.setEntry_list(entry_list);
            } else {
                TouXiang touXiang = new TouXiang();
                String url = SharedPreUtils.getString("avatar", "", context);
                String member_id = SharedPreUtils.getString("member_id", context);
                touXiang.setUserid(member_id);
                touXiang.setAvatar(url);
                // pos is 0 on this path, so the new avatar and its matching entry land at the same
                // front index.
                mBaoXiangs.add(pos, touXiang);
                int size = mBaoXiangs.size();
                mTvBao.setText(size + "人已参与");
                mAdapter.notifyDataSetChanged();
                List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
                ActivityBean.ReturnDataBean.EntryListBean item = new ActivityBean.ReturnDataBean.EntryListBean();
                item.setSex(SharedPreUtils.getString("sex", context));
                item.setMember_id(member_id);
                item.setNick_name(SharedPreUtils.getString("nick_name", context));
                String chat_account = SharedPreUtils.getString("chat_account", context);
                item.setChat_account(chat_account);
                item.setAvatar(url);
                item.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
                entry_list.add(pos, item);
                mData.setEntry_list(entry_list);
            }
            // Tells other screens (filtered by mFrom) about the changed record and its list
            // position; this is reached only when entry_list is non-null.
            if (mData != null && !TextUtils.isEmpty(mFrom)) {
                EvenbusBean evenbusBean = new EvenbusBean();
                evenbusBean.setFrom(mFrom);
                evenbusBean.setPos(mPos);
                evenbusBean.setReturnDataBean(mData);
                EventBus.getDefault().post(evenbusBean);
            }
        }
    }

    /**
     * Flips is_fav. When it was "Y", it removes the first fav whose chat_account matches, at the
     * same index in fav_list and mCanXiangs, and sets chage to 0. If nothing matches, is_fav still
     * becomes "N" but the lists and chage stay as they were. Any other value adds the user at
     * index 0 and sets chage to 1.
     */
    private void setInterest() {
        if (mData.getIs_fav().equals("Y")) {
            mData.setIs_fav("N");
            for (int i = 0; i < mData.getFav_list().size(); i++) {
                String member_id = SharedPreUtils.getString("chat_account", context);
                if (member_id.equals(mData.getFav_list().get(i).getChat_account())) {
                    List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.getFav_list();
                    fav_list.remove(i);
                    mData.setFav_list(fav_list);
                    mCanXiangs.remove(i);
                    int size = mCanXiangs.size();
                    mTvCan.setText(size + "人感兴趣");
                    mAdapter1.notifyDataSetChanged();
                    chage = 0;
                    break;
                }
            }
        } else {
            mData.setIs_fav("Y");
            List<ActivityBean.ReturnDataBean.FavListBean> entry_list = mData.getFav_list();

            ActivityBean.ReturnDataBean.FavListBean item = new ActivityBean.ReturnDataBean.FavListBean();
            item.setSex(SharedPreUtils.getString("sex", context));
            String member_id = SharedPreUtils.getString("member_id", context);
            item.setMember_id(member_id);
            item.setNick_name(SharedPreUtils.getString("nick_name", context));
            String url = SharedPreUtils.getString("avatar", "", context);
            String chat_account = SharedPreUtils.getString("chat_account", context);
            item.setChat_account(chat_account);
            item.setAvatar(url);
            item.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
            entry_list.add(0, item);
            mData.setFav_list(entry_list);

            TouXiang touXiang = new TouXiang();
            touXiang.setAvatar(url);
            touXiang.setUserid(member_id);
            mCanXiangs.add(0, touXiang);
            int size = mCanXiangs.size();
            mTvCan.setText(size + "人感兴趣");
            mAdapter1.notifyDataSetChanged();
            chage = 1;
        }
        //EvenBus
        if (mData != null && !TextUtils.isEmpty(mFrom)) {
            EvenbusBean evenbusBean = new EvenbusBean();
            evenbusBean.setPos(mPos);
            evenbusBean.setReturnDataBean(mData);
            evenbusBean.setFrom(mFrom);
            EventBus.getDefault().post(evenbusBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens PeopleDetails with tag false for the interested list; the dad_next case passes
            // tag true for participants. Each shows a message instead when its list is empty.
            case R.id.rr_interest:
                if (mData.getFav_list().size() == 0) {
                    Futil.showErrorMessage(context, "暂时还没有人感兴趣");
                } else {
                    startActivity(new Intent(this, PeopleDetails.class).putExtra("data", mData).putExtra("tag", false));
                }
                break;
            case R.id.dad_next:
                if (mData.getEntry_list().size() == 0) {
                    Futil.showErrorMessage(context, "暂时还没有人参加");
                } else {
                    startActivity(new Intent(this, PeopleDetails.class).putExtra("data", mData).putExtra("tag", true));
                }
                break;
            // The limit blocks only users who are not already in entry_list, so a joined user can
            // always leave. Example: with limit "10" and 10 entries, a newcomer gets the toast and
            // a member proceeds.
            case R.id.tv_start_join:
                List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
                boolean chat_account = false;
                for (int i = 0; i < entry_list.size(); i++) {
                    if (entry_list.get(i).getChat_account().equals(SharedPreUtils.getString("chat_account", context))) {
                        chat_account = true;
                    }
                }
                if (chat_account == false && (mData.getEntry_list().size() >= Integer.parseInt(mData.getPepole_limit()))) {
                    ToastUtil.show("参与活动人数已达上限");
                } else {
                    // type must be set before the token request so the -10000 branch knows which
                    // call to make; the dialog is closed by the -143 or -144 reply.
                    type = "start_join";
                    getSave_Token(handler);
                    dialog.show();
                }
                break;
            // Interest has no limit check and goes straight to the token request.
            case R.id.rr_interest_bottom:
                type = "interest";
                getSave_Token(handler);
                dialog.show();
                break;
            case R.id.imageView1:
                // Opens the profile of the activity's organizer by its member_id.
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", mData.getMember_id()));
                break;
            case R.id.back:
                // Same result handling as onBackPressed.
                if (mPos != -1) {
                    Intent data = new Intent();
                    data.putExtra("chage", chage);
                    data.putExtra("pos", mPos);
                    setResult(103, data);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
