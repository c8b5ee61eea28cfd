/*
 * Shows the community feed as a paged RecyclerView list, fetching 15 posts per request from the
 * news_list endpoint. On view creation it first renders the last saved list response from shared
 * preferences, then asks the server for page 0. Replies from the network, and row actions that
 * carry a row index in arg1, all arrive as Message codes on `handler`. Hide, like and delete
 * requests need a save token: when the server answers state 4, the field `save_token` records
 * which action to resume and `position` records the row, and the -10000 reply replays that action.
 * A second handler, mHandler, resubmits a failed post as images or video, depending on mTag. list0
 * is the list the adapter renders, and start_num1 is the zero-based page index shared by refresh,
 * paging and failure handling.
 */
package com.solsano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.solsano.adapter.llqRecyclerViewAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.lly.BinForNeighborhood;
import com.solsano.lly.Image;
import com.solsano.lly.Share;
import com.solsano.lly.Video;
import com.solsano.lly.comment_list2;
import com.solsano.lly.like_list;
import com.solsano.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.solsano.receiver.CacheMessage;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.receiver.SuccessReceiver;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.Socrol;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.writtenWordsFragment;
import com.solsano.xutlstools.httptools.GetJSONObjectPostFile;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 社区动态业主圈
 */

public class LlyFragmentDynamic extends Fragment implements View.OnClickListener,
        CacheMessage.OnCacheMessage, MyMessageReceiver.OnMessage, SwipeRefreshLayout.OnRefreshListener, SuccessReceiver.Update {

    /**
     * List view bound to adapter01 and laid out by mManager; both are attached in addLayouts.
     */
    RecyclerView lv1;
    private SwipeRefreshLayout mShuaXin;
    private View view;
    /**
     * True when the last onScrolled call moved vertically; load-more only fires while this is
     * true.
     */
    private boolean tagdong = true;
    private boolean tag = true;
    /**
     * The adapter is built over this same list, so every mutation here is followed by a notify
     * call on adapter01.
     */
    ArrayList<BinForNeighborhood> list0 = new ArrayList<>();
    private llqRecyclerViewAdapter adapter01;
    private boolean tag2 = false;
    /**
     * Must be true for scroll-to-end paging to fire; it starts true and the code here never sets
     * it false.
     */
    private boolean haveshuju = true;
    private ReceiveBroadCast receiveBroadCast;
    private boolean tagme = true;
    private String community_id;
    private CommunitDao Cdao;
    /**
     * Row index of the pending token-protected action, set by the 501, 502 and 519 messages and
     * read again when the -10000 token reply arrives.
     */
    private int position;
    private DialogOneTitle dialogOneTitle;
    /**
     * Paging lock: false while a list request is in flight, and set back to true when a state-1
     * page is parsed or the device is offline, so a second load-more cannot start meanwhile.
     */
    private boolean tagme1 = true;
    /**
     * Sent as news_type in the list request; taken from the fragment arguments, with 1 as the
     * default.
     */
    private int mType;
    /**
     * Holds the "result" extra of the last ReceiveSucc broadcast; mHandler resubmits images when
     * it is 0 and video when it is 1.
     */
    private int mTag;
    private Socrol mSocrol;
    Context context;
    /**
     * Post most recently delivered through EventBus; it is the source for the re-upload requests
     * and for the row marked as failed.
     */
    private BinForNeighborhood mBean;
    /**
     * Code of the action to replay once a fresh token arrives: 82 hides, 84 likes and 519 deletes
     * the row at `position`.
     */
    private int save_token;
    /**
     * The is_like value sent in the latest like request.
     */
    private String mValue;
    private ScrollSpeedLinearLayoutManger mManager;
    private String mProperty_id;
    private MyDialog mMyDialog;
    /**
     * Row index taken from the last comment broadcast.
     */
    private int mPos;

    /**
     * Reads the arguments before super.onCreate, so the fragment must be created with an arguments
     * Bundle; getArguments() returning null would throw here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mType = getArguments().getInt("type", 1);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached context used by every SharedPreUtils call below, so it must be set before
        // initViews and the data loading.
        context = getActivity();
        view = inflater.inflate(R.layout.lly_fragment_dynamic, null);
        mMyDialog = DialogUtils.GetDialog(getContext());
        // Guarded because onCreateView can run again when the view is rebuilt, while onDestroy
        // unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initViews finds the views, addLayouts creates adapter01 (which linli80
        // needs for the cached render), and initData resolves the community ids that xutils sends.
        initViews();
        addLayouts();
        duhuancun();//读缓存数据，
        initData();
        // Page index reset so the fresh reply replaces the cached rows, because linli80 clears
        // list0 only when start_num1 is 0.
        start_num1 = 0;
        mShuaXin.setRefreshing(true);
        xutils();
        // Registers with static callbacks on the receiver classes; onDestroy removes only the
        // SuccessReceiver one.
        CacheMessage.setOnCacheMessage(this);
        SuccessReceiver.setSuccessReceiveer(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value of "1" means a post was composed on another screen. Its cached JSON is shown at
        // the top unless isUpload is "Y" or the cache is empty. The flag is reset only after the
        // insert, so on the early-return path it stays "1".
        String FabuXinxiActivity = SharedPreUtils.getString("FabuXinxiActivity", "0", context);
        if (FabuXinxiActivity.equals("1")) {
            String isUpload = SharedPreUtils.getString("isUpload", "", context);
            String uploadCache = SharedPreUtils.getString("UploadCache", "", context);
            if (isUpload.equals("Y") | uploadCache.equals("")) {
                return;
            } else {
                Gson gson = new Gson();
                BinForNeighborhood Bin = gson.fromJson(uploadCache, BinForNeighborhood.class);
                // Inserted at index 0 so the newest post is shown first.
                list0.add(0, Bin);
                adapter01.notifyDataSetChanged();
                SharedPreUtils.putString("FabuXinxiActivity", "0", context);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SuccessReceiver.removeReceive(this);
        // Releases the receiver registered in receiveBroadCast; getContext() must still be
        // non-null at this point.
        getContext().unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);
    }

    public void setSocrol(Socrol socrol) {
        mSocrol = socrol;
    }

    /**
     * Jumps to the first row, but only once the view is built and the list has rows.
     */
    public void onToTop() {
        if (lv1!=null&&mManager!=null) {
           if (list0!=null&&list0.size()>0){
               mManager.scrollToPositionWithOffset(0, 0);
           }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Delivered on the main thread. The new post is kept as mBean so a later upload failure can
     * mark and resubmit it, and it is shown at the top with the list scrolled up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BinForNeighborhood bean) {
        mBean = bean;
        if (list0!=null){
            list0.add(0, bean);
        }
        if (adapter01!=null){
            adapter01.notifyDataSetChanged();
        }
        if (mManager!=null){
            mManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Halts any fling in progress; it does nothing before the view exists.
     */
    public void stopzhuan() {
        if (lv1 != null) {
            lv1.stopScroll();
        }
    }

    //    动态更新时不分页，更新首页
    public void genxin() {
        // Reloads page 0 only when the fragment is visible and already scrolled to the top, so a
        // user reading further down is not moved. initData runs again so that a change of
        // community is picked up.
        if (getUserVisibleHint() && mManager != null) {
            int firstVisibleItemPosition = mManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                start_num1 = 0;
                initData();
                mShuaXin.setRefreshing(true);
                xutils();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null view means onCreateView has run, so mManager and mShuaXin exist; this hint
        // can arrive before the view is created. Unlike genxin, this path does not re-run
        // initData.
        if (isVisibleToUser && view != null) {
            //true - 用户已经看到当前的fragment
            int firstVisibleItemPosition = mManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                start_num1 = 0;
                mShuaXin.setRefreshing(true);
                xutils();
            }
        } else if (lv1 != null) {
            //false - 用户尚未看到当前fragment
            lv1.stopScroll();
        }
    }

    /**
     * Sets up the message and broadcast listeners, finds the list and refresh views, and colours
     * the spinner.
     */
    private void initViews() {
//监听操作
        MyMessageReceiver.setOnMessage(this);
        receiveBroadCast();
        SharedPreUtils.getString("zan", context);
        /*获取控件*/
        lv1 = view.findViewById(R.id.listview1);
        mShuaXin = view.findViewById(R.id.shuaxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    /**
     * Renders the last saved list response under the "linli80" key. Since start_num1 is 0 at this
     * point, linli80 clears list0 first. Malformed JSON is only logged.
     */
    private void duhuancun() {
        String linli80 = SharedPreUtils.getString("linli80", context);
        if (!TextUtils.isEmpty(linli80)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(linli80);
                linli80(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Handles the "pinglun" broadcast by prepending a locally built comment to the row at the
     * "position" extra, so the new comment shows without a refetch. The position defaults to 0
     * when the extra is missing, and out-of-range positions are ignored.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPos = intent.getIntExtra("position", 0);
            if (mPos < 0 || mPos >= list0.size()) {
                return;
            }
            String mReply_member_id = intent.getStringExtra("mReply_member_id");
            String comment = intent.getStringExtra("comment");
            String reply_name = intent.getStringExtra("reply_name");
            BinForNeighborhood binForNeighborhood = list0.get(mPos);
            comment_list2 commentbean = new comment_list2();
            commentbean.setComment(comment);
            // The row is marked as a reply only when a reply name came with the intent.
            if (!TextUtils.isEmpty(reply_name)) {
                commentbean.setIs_replay("Y");
                commentbean.setRe_nick_name(reply_name);
            }
            // The comment author is the current user, read from the stored profile.
            commentbean.setNick_name(SharedPreUtils.getString("nick_name", getContext()));
            commentbean.setAvatar(SharedPreUtils.getString("avatar", getContext()));
            commentbean.setMember_id(SharedPreUtils.getString("member_id", getContext()));
            if (!TextUtils.isEmpty(mReply_member_id)) {
                commentbean.setReply_member_id(mReply_member_id);
            }
            // Creates the comment list when the row has none; in both cases the new comment goes
            // to index 0.
            List<comment_list2> comment_list2 = binForNeighborhood.getComment_list2();
            if (comment_list2 == null) {
                comment_list2 = new ArrayList<>();
                comment_list2.add(0, commentbean);
            } else {
                comment_list2.add(0, commentbean);
            }
            binForNeighborhood.setComment_list2(comment_list2);
            list0.set(mPos, binForNeighborhood);
            // Only the changed row is rebound.
            adapter01.notifyItemChanged(mPos);
        }
    }

    /**
     * Registered on getContext() here and unregistered in onDestroy.
     */
    private void receiveBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pinglun");
        getContext().registerReceiver(receiveBroadCast, filter);
    }

    /**
     * Wires pull-to-refresh, the scroll-to-end paging listener, the adapter and the layout
     * manager; this must run before any call that notifies adapter01.
     */
    private void addLayouts() {

        /*下拉刷新*/
        mShuaXin.setOnRefreshListener(this);
        /*上拉刷新*/
        lv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Load-more fires when scrolling stops (state 0), the last scroll moved, paging is
            // unlocked, and the last visible index equals list0.size() - 1. For example, with 15
            // rows and index 14 visible, start_num1 goes from 0 to 1 and the request asks for
            // start_num 15.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("TAG", "onScrolled: newState===" + newState);
                //获取最后一个可见条目的position
                int firstCompletelyVisibleItemPosition = mManager.findLastVisibleItemPosition();
                Log.d("TAG", "onScrolled: firstCompletelyVisibleItemPosition===" + firstCompletelyVisibleItemPosition);
                Log.d("TAG", tagdong + "---" + haveshuju + "---" + list0.size());
                if (tagdong && haveshuju && tagme1) {
                    if (newState == 0) {
                        if (firstCompletelyVisibleItemPosition != -1) {
                            if (firstCompletelyVisibleItemPosition == list0.size() - 1) {
                                // tagme1 is cleared first so that repeated idle events cannot
                                // queue a second request before the reply arrives.
                                tag = false;
                                tagme1 = false;
                                tag2 = true;
                                start_num1++;
                                mShuaXin.setRefreshing(true);
                                xutils();
                            }
                        }

                    }
                }
            }

            // Forwards the vertical delta to the Socrol listener, if one is set, and records
            // whether the scroll actually moved.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSocrol != null) {
                    mSocrol.onSocrol(dy);
                }

                Log.d("Scroll", "onScrolled: " + dx + "========" + dy);
                // RecyclerView also calls onScrolled with a zero delta after a layout pass; in
                // that case tagdong becomes false and paging is suppressed until a real scroll.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
        // This listener exists only on API 23 and later, and it only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lv1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("Scroll", "onScrolled:onScrollChange==== " + scrollY + "========" + oldScrollY);
                }
            });

        }
        // The adapter gets `handler`, so it can post the positional messages 501, 502, 519 and 701
        // handled there.
        adapter01 = new llqRecyclerViewAdapter(list0, getContext(), handler, getActivity());
        mManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        lv1.setLayoutManager(mManager);
        lv1.setAdapter(adapter01);
    }

    @Override
    public void Receiver() {

    }

    /**
     * Handles the push message-received action. When the "extras" JSON has "type" equal to "2",
     * the "zan" preference is set to "true". A missing "type" key throws and is only logged.
     */
    @Override
    public void Receiver(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            if (!TextUtils.isEmpty(extras)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(extras);
                    if (obj != null) {
                        String type = obj.getString("type");
                        if (!TextUtils.isEmpty(type) && type.equals("2")) {
                            SharedPreUtils.putString("zan", "true", context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * After a login broadcast, reloads page 0 with freshly resolved community ids;
     * notifyDataSetChanged redraws the current rows before the reply arrives.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {
        tag = true;
        start_num1 = 0;
        adapter01.notifyDataSetChanged();
        initData();
        xutils();
    }

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // Pull-to-refresh; shuaxin locks paging until the page-0 reply comes back.
        tag = true;
        tag2 = false;
        shuaxin();
    }

    /**
     * Reloads from page 0; tagme1 stays false until linli80 parses a state-1 reply, or xutils
     * finds the device offline.
     */
    private void shuaxin() {
        tagme1 = false;
        start_num1 = 0;
        initData();
        xutils();
    }

    /**
     * Zero-based page index; the request offset is start_num1 * 15. It steps back by one on a
     * state-0 reply or when offline, and is reset to 0 on every refresh.
     */
    int start_num1 = 0;

    /**
     * Handles the upload-result broadcast; the "state" extra must be present, since equals is
     * called on it. On "success" the list reloads from page 0. On "failed" the top row, taken from
     * mBean (which must already be set through EventBus), gets the failure text, and a retry
     * dialog opens.
     */
    @Override
    public void ReceiveSucc(Context context, Intent intent) {
        mTag = intent.getIntExtra("result", -1);
        String state = intent.getStringExtra("state");
        if (state.equals("success")) {
            start_num1 = 0;
            initData();
            xutils();
            if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                dialogOneTitle.dismiss();
            }
        } else if (state.equals("failed")) {
            if (null == dialogOneTitle) {
                dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
            }
            if (!dialogOneTitle.isShowing()) {
                dialogOneTitle.showDialog();
            }
            mBean.setPost_time("上传失败");
            list0.set(0, mBean);
            adapter01.notifyDataSetChanged();
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    // The retry only proceeds while the shared post request is cancelled, or the
                    // list is empty, or the top row is the "cache" placeholder; otherwise the user
                    // is told the upload finished.
                    if (!GetJSONObjectPostFile.mPost.isCancelled() && list0.size() > 0 && !list0.get(0).getNews_id().equals("cache")) {
                        ToastUtil.show("上传完成，请刷新！");
                    } else {
                        if (GetJSONObjectPostFile.mPost.isCancelled()) {
                            GetJSONObjectPostFile.mPost.cancel();
                        }
                        // The token reply goes to mHandler, which resubmits as images or video
                        // according to mTag.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getContext()), mHandler, -10000);
                        dialogOneTitle.dismiss();
                    }
                }
            });
            // Cancelling drops the top row, which is assumed to be the failed post.
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    if (GetJSONObjectPostFile.mPost.isCancelled()) {
                        GetJSONObjectPostFile.mPost.cancel();
                    }
                    list0.remove(0);
                    adapter01.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * No view id is handled; every click returns straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    /**
     * Parses a news_list reply. For state 1 on page 0, list0 is replaced; on later pages rows are
     * appended. Only entries with nosee equal to "N" become rows. Required keys are read with
     * getString, so a missing one throws JSONException and ends parsing of the rest of the page.
     */
    private void linli80(JSONObject obj) {

        try {
            // The integer state is compared as a string, so 1 becomes "1".
            String string = "" + obj.getInt("state");
            if (string.equals("1")) {
                if (start_num1 == 0) {
                    list0.clear();
                }
                // Paging is unlocked as soon as a successful page arrives, even one with no rows.
                tagme1 = true;
                JSONArray jsonArray = obj.getJSONArray("return_data");
                Log.d("daxiao", "linli80: " + jsonArray.length() + "========start==" + start_num1);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        String is_false = optJSONObject.getString("nosee");
                        if (is_false.equals("N")) {
                            String new_id = optJSONObject.getString("news_id");
                            String member_id = optJSONObject.getString("member_id");
                            String nick_name = optJSONObject.getString("nick_name");
                            String sex = optJSONObject.getString("sex");
                            String avater = optJSONObject.getString("avatar");
                            String community_id = optJSONObject.getString("community_id");
                            String community_name = optJSONObject.getString("community_name");
                            String post_location = optJSONObject.getString("post_location");
                            String news_content = optJSONObject.getString("news_content");
                            String post_time = optJSONObject.getString("post_time");
                            String is_delet = optJSONObject.getString("nosee");
                            String likes = optJSONObject.getString("likes");
                            String is_like = optJSONObject.getString("is_like");
                            String is_me = optJSONObject.getString("is_me");
                            String comments = optJSONObject.getString("comments");
                            BinForNeighborhood bfn = new BinForNeighborhood();

                            bfn.setNews_id(new_id);
                            bfn.setMember_id(member_id);
                            bfn.setNick_name(nick_name);
                            bfn.setSex(sex);
                            bfn.setAvatar(avater);
                            bfn.setCommunity_id(community_id);
                            bfn.setCommunity_name(community_name);
                            bfn.setPost_location(post_location);
                            bfn.setNews_content(news_content);
                            bfn.setPost_time(post_time);
                            bfn.setNosee(is_delet);
                            bfn.setLikes(likes);
                            bfn.setIs_like(is_like);
                            bfn.setIs_me(is_me);
                            bfn.setComments(comments);
                            // The share object is required; getJSONObject throws if it is absent.
                            JSONObject sh = optJSONObject.getJSONObject("share");
                            Share share = new Share();
                            share.setContent(sh.getString("content"));
                            share.setImages(sh.getString("images"));
                            share.setTitle(sh.getString("title"));
                            share.setUrl(sh.getString("url"));
                            bfn.setShare(share);
//                    添加视频
                            JSONArray array = optJSONObject.optJSONArray("video_json");
                            List<Video> videos = new ArrayList<>();
                            for (int j = 0; array != null && j < array.length(); j++) {
                                JSONObject o = array.optJSONObject(j);
                                Video video = new Video();
                                video.setVideo_file(o.optString("video_file"));
                                video.setVideo_img(o.optString("video_img"));
                                video.setVideo_time(o.optString("video_time"));
                                video.setIco_height(o.optString("ico_height"));
                                video.setIco_width(o.optString("ico_width"));
                                videos.add(video);
                            }
                            bfn.setVideos(videos);
//                            添加图片
                            JSONArray json_images = optJSONObject.optJSONArray("images_json");
                            List<Image> images = new ArrayList<>();
                            if (json_images != null) {
                                for (int j = 0; j < json_images.length(); j++) {
                                    Image p = new Image();
                                    JSONObject jsonObject = json_images.getJSONObject(j);
                                    p.setImages_big(jsonObject.getString("images_big"));
                                    p.setImages_small(jsonObject.getString("images_small"));
                                    String ico_width = jsonObject.optString("ico_width");
                                    String ico_height = jsonObject.optString("ico_height");
                                    if (ico_height != null) {
                                        p.setIco_height(ico_height);
                                    }
                                    if (ico_width != null) {
                                        p.setIco_width(ico_width);
                                    }
                                    images.add(p);
                                }
                            }
                            bfn.setImages(images);
                            // The like list is set only when non-empty, so rows without likes keep
                            // the bean's default value.
                            JSONArray like_list = optJSONObject.optJSONArray("like_list");
                            if (like_list != null && like_list.length() > 0) {
                                List<like_list> like_list1 = new ArrayList<>();
                                for (int j = 0; j < optJSONObject.getJSONArray("like_list").length(); j++) {
                                    JSONObject like_list11 = optJSONObject.getJSONArray("like_list").getJSONObject(j);
                                    like_list likeList = new like_list();
                                    likeList.setAvatar(like_list11.getString("avatar"));
                                    likeList.setMember_id(like_list11.getString("member_id"));
                                    likeList.setNick_name(like_list11.getString("nick_name"));
                                    likeList.setSex(like_list11.getString("sex"));
                                    like_list1.add(likeList);
                                }
                                bfn.setLike_list(like_list1);
                            }

                            // Every comment field is read with getString and is therefore
                            // required.
                            JSONArray comment_list = optJSONObject.optJSONArray("comment_list");
                            if (comment_list != null && comment_list.length() > 0) {
                                List<comment_list2> comment_list2 = new ArrayList<>();
                                for (int j = 0; j < optJSONObject.getJSONArray("comment_list").length(); j++) {
                                    JSONObject comment_list3 = optJSONObject.getJSONArray("comment_list").getJSONObject(j);
                                    comment_list2 bean = new comment_list2();
                                    bean.setSex(comment_list3.getString("sex"));
                                    bean.setNick_name(comment_list3.getString("nick_name"));
                                    bean.setMember_id(comment_list3.getString("member_id"));
                                    bean.setAvatar(comment_list3.getString("avatar"));
                                    bean.setComment(comment_list3.getString("comment"));
                                    bean.setNews_id(comment_list3.getString("news_id"));
                                    bean.setPost_location(comment_list3.getString("post_location"));
                                    bean.setPost_time(comment_list3.getString("post_time"));
                                    bean.setNewscom_id(comment_list3.getString("newscom_id"));
                                    bean.setIs_my_reply(comment_list3.getString("is_my_reply"));
                                    bean.setIs_replay(comment_list3.getString("is_replay"));
                                    bean.setReply_member_id(comment_list3.getString("reply_member_id"));
                                    bean.setRe_nick_name(comment_list3.getString("re_nick_name"));
                                    comment_list2.add(bean);
                                }
                                bfn.setComment_list2(comment_list2);
                            }
                            list0.add(bfn);
                        }

                    }
                }
                adapter01.notifyDataSetChanged();
            } else if (string.equals("0")) {
                start_num1--;
                if (start_num1 < 0) {
                    start_num1 = 0;
                }
                ToastUtil.show(obj.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches network replies (negative codes) and row actions (positive codes, row index in
     * arg1). The token-protected actions first store their row and an action code, so that the
     * -10000 reply can replay them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every list reply, whatever its page, overwrites the cached "linli80" entry, so the
            // cache holds the last page fetched. The spinner is hidden one second later.
            if (msg.what == -80) {
                tagme = true;
                final JSONObject jsonObject = (JSONObject) msg.obj;
                String linli80 = jsonObject.toString();
                SharedPreUtils.putString("linli80", linli80, context);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShuaXin.setRefreshing(false);
                    }
                }, 1000);
                linli80(jsonObject);
            } else if (msg.what == -82) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    int state = object.getInt("state");
                    String s = "" + state;
                    if (s.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("设置成功");
                    } else if (s.equals("4")) {
                        save_token = 82;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    int state = object.getInt("state");
                    String s = "" + state;
                    if (s.equals("1")) {
                        String save_token2 = object.getJSONObject("return_data").getString("save_token");
                        SharedPreUtils.putString("save_token", save_token2, context);
                        switch (save_token) {
                            case 82:
                                xutils(list0.get(position).getNews_id(), position);
                                break;
                            case 84:
                                if (list0.size() > 0 && position < list0.size()) {
                                    xutils2(list0.get(position), position);
                                }
                                break;
                            case 519:
                                xutils5(list0.get(position).getNews_id(), position);
                                adapter01.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        Futil.showErrorMessage(context, "请稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -84) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                try {
                    int state = jsonObject.getInt("state");
                    String s = "" + state;
                    int pos = msg.arg1;
                    if (s.equals("1")) {
                        BinForNeighborhood binForNeighborhood = list0.get(pos);
                        List<like_list> like_list = binForNeighborhood.getLike_list();
                        String is_like = binForNeighborhood.getIs_like();
                        if (is_like.equals("N")) {
                            if (like_list == null) {
                                like_list = new ArrayList<>();
                            }
                            like_list bean = new like_list();
                            bean.setNick_name(SharedPreUtils.getString("nick_name", context));
                            bean.setMember_id(SharedPreUtils.getString("member_id", context));
                            bean.setAvatar(SharedPreUtils.getString("avatar", context));
                            bean.setSex(SharedPreUtils.getString("sex", context));
                            like_list.add(bean);
                            binForNeighborhood.setLike_list(like_list);
                            binForNeighborhood.setIs_like("Y");
                            list0.set(pos, binForNeighborhood);
                            adapter01.notifyItemChanged(pos);
                        } else if (is_like.equals("Y")) {
                            for (int i = 0; i < like_list.size(); i++) {
                                like_list remove = like_list.get(i);
                                String nick_name = remove.getNick_name();
                                String nick_name1 = SharedPreUtils.getString("nick_name", context);
                                if (nick_name.equals(nick_name1)) {
                                    like_list.remove(i);
                                    binForNeighborhood.setLike_list(like_list);
                                    binForNeighborhood.setIs_like("N");
                                    list0.set(pos, binForNeighborhood);
                                    adapter01.notifyItemChanged(pos);
                                }
                            }
                        }
                    } else if (s.equals("4")) {
                        save_token = 84;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(jsonObject.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 501) {
                LlyFragmentDynamic.this.position = msg.arg1;
                if (!mMyDialog.isShowing()) {
                    mMyDialog.show();
                }
                if (list0.size() > 0) {
                    save_token = 84;
                    getSave_Token(handler);
                } else {
                    ToastUtil.show("请稍后再试...");
                    mMyDialog.dismiss();
                }

            } else if (msg.what == 502) {
                position = msg.arg1;
                if (list0.size() > 0) {
                    xutils(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }

            } else if (msg.what == 519) {
                position = msg.arg1;
                save_token = 519;
                if (list0.size() > 0) {
                    xutils5(list0.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == -114) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    int state = object.getInt("state");
                    String s = "" + state;
                    if (s.equals("1")) {
                        list0.remove(msg.arg1);
                        adapter01.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    } else if (s.equals("4")) {
                        save_token = 519;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 701) {
                int arg1 = msg.arg1;
                String news_id = list0.get(arg1).getNews_id();
                Intent intent = new Intent(context, TalkActivity.class);
                intent.putExtra("id", news_id);
                intent.putExtra("member_id", list0.get(arg1).getMember_id());
                startActivityForResult(intent, 801);
            }
        }
    };

    /**
     * Sends the "nosee" request for the given news id; the reply comes back as -82, and that
     * branch removes the row at msg.arg1.
     */
    public void xutils(String id, int position1) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("news_id", id);
        Encrypt.setMap(maps, "ml_api", "news", "nosee");
        Futil.xutils("https://api.community-app.example/", maps, handler, -82, position1);
    }

    /**
     * Sends the "news_del" request; the reply comes back as -114.
     */
    public void xutils5(String id, int position1) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("news_id", id);
        Encrypt.setMap(maps, "ml_api", "news", "news_del");
        Futil.xutils("https://api.community-app.example/", maps, handler, -114, position1);
    }

    /**
     * Sends the opposite of the row's current like state; for example, is_like "N" sends "Y". The
     * reply comes back as -84.
     */
    public void xutils2(BinForNeighborhood bin, int position) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("likes[news_id]", bin.getNews_id());
        maps.put("likes[member_id]", bin.getMember_id());
        if (bin.getIs_like().equals("N")) {
            mValue = "Y";
            maps.put("likes[is_like]", mValue);
        } else {
            mValue = "N";
            maps.put("likes[is_like]", mValue);
        }
        Encrypt.setMap(maps, "ml_api", "news", "likes");
        Futil.xutils("https://api.community-app.example/", maps, handler, -84, position);
    }

    /**
     * Requests a save token for the stored member id; the reply arrives on the given handler as
     * -10000.
     */
    public void getSave_Token(Handler handler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /**
     * Requests page start_num1 with 15 posts per page; for example, start_num1 2 sends start_num
     * "30". Offline, the page index steps back, paging unlocks and the spinner stops; from page 0
     * this leaves start_num1 at -1 until the next refresh.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("news_type", mType + "");
            // These values come from initData and are null if the database read failed.
            maps.put("community_id", community_id);
            maps.put("property_id", mProperty_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            maps.put("start_num", start_num1 * 15 + "");
            maps.put("per_pager_nums", 15 + "");
            Encrypt.setMap(maps, "ml_api", "news", "news_list");
            Log.d("TAG", maps.toString());
            Futil.xutils("https://api.community-app.example/", maps, handler, -80);
        } else {
            start_num1--;
            ToastUtil.show("无网络");
            tagme1 = true;
            mShuaXin.setRefreshing(false);
        }
    }

    /**
     * Reads the first stored Community for the ids used in list requests. Only SQLException is
     * caught, so an empty table throws from get(0).
     */
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            List<Community> calls = Cdao.getCalls();
            Community community = calls.get(0);
            community_id = community.getCommunity_id();
            mProperty_id = community.getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the cache-upload broadcast. On "success" the list reloads from page 0. Otherwise the
     * top row of list0, which must be non-empty, is marked as failed and the retry dialog opens;
     * cancelling clears UploadCache and removes that row.
     */
    @Override
    public void Receive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.solsano.application.cache")) {
            String state = intent.getStringExtra("cache");
            if (state.equals("success")) {
                tag = true;
                start_num1 = 0;
                initData();
                xutils();
                if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                    dialogOneTitle.dismiss();
                }
            } else {
                if (null == dialogOneTitle) {
                    dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
                }
                if (!dialogOneTitle.isShowing()) {
                    dialogOneTitle.showDialog();
                }
                BinForNeighborhood binForNeighborhood = list0.get(0);
                binForNeighborhood.setPost_time("上传失败");
                list0.set(0, binForNeighborhood);
                adapter01.notifyDataSetChanged();
                dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // The retry runs only while an upload cache is still stored; an empty
                        // cache means the upload already finished.
                        if (!TextUtils.isEmpty(SharedPreUtils.getString("UploadCache", context))) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                            dialogOneTitle.dismiss();
                        } else {
                            ToastUtil.show("上传完成，请刷新！");
                        }
                    }
                });
                dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        SharedPreUtils.putString("UploadCache", "", context);
                        list0.remove(0);
                        adapter01.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    //上传视频
    public void xutils(String save_token1) {
        // Submits a video post with the given token, taking the community name, location and
        // visibility value (the share content) from mBean. The request is sent only when mBean has
        // at least one video, and only the first video and its cover image are uploaded.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "news", "submit");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token1);
            maps.put("news[type]", "VIDEO");
            maps.put("news[community_id]", community_id);
            maps.put("news[community_name]", mBean.getCommunity_name());
            // The text body comes from writtenWordsFragment.content and is omitted when empty.
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                maps.put("news[news_content]", writtenWordsFragment.content);
            }
            maps.put("news[post_location]", mBean.getPost_location());
            maps.put("news[who_see]", mBean.getShare().getContent());
            List<Video> imagespathsmall = mBean.getVideos();
            if (imagespathsmall.size() > 0) {
                Video video = imagespathsmall.get(0);
                maps.put("vv[video_time]", video.getVideo_time());
                Futil.xutilsVideo("https://api.community-app.example/", maps, new File(video.getVideo_file()), new File(video.getVideo_img()), handler, -1001);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Resubmits an image post using the stored token; each image is uploaded from the file path
     * kept in images_small, and the reply goes to mHandler.
     */
    public void xUtils(BinForNeighborhood b) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "news", "submit");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
            maps.put("news[community_id]", community_id);
            maps.put("news[city_id]", b.getCity_id());
            maps.put("news[property_id]", b.getProperty_id());
            maps.put("news[community_name]", b.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                maps.put("news[news_content]", writtenWordsFragment.content);
            }
            maps.put("news[post_location]", b.getPost_location());
            maps.put("news[who_see]", b.getShare().getContent());
            maps.put("news[type]", "IT");
            List<File> images = new ArrayList<>();
            for (int i = 0; i < b.getImages().size(); i++) {
                File file = new File(b.getImages().get(i).getImages_small());
                images.add(file);
            }
            Futil.xutilsFile("https://api.community-app.example/", "images", images, maps, mHandler);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Handles token replies for the re-upload. With mTag 0 the token is stored and then the images
     * are resubmitted; with mTag 1 it is passed directly to the video submit without being stored.
     * State 4 asks for another token, and any other mTag, such as the default -1, shows an error
     * toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                if (mTag == 0) {
                    try {
                        int state = object.getInt("state");
                        String s = "" + state;
                        if (s.equals("1")) {
                            String save_token = object.getJSONObject("return_data").getString("save_token");
                            SharedPreUtils.putString("save_token", save_token, context);
                            xUtils(mBean);
                        } else if (s.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (s.equals("0")) {
                            ToastUtil.show(object.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mTag == 1) {
                    try {
                        int state = object.getInt("state");
                        String s = "" + state;
                        if (s.equals("1")) {
                            String datas = object.getJSONObject("return_data").getString("save_token");
                            xutils(datas);
                        } else if (s.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (s.equals("0")) {
                            ToastUtil.show(object.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("发送错误!");
                }
            }
            super.handleMessage(msg);
        }
    };
}
