/*
 * Shows one neighbourhood post, with its author, text, image grid, like count and comments, in a
 * single ListView. The post details sit in a header view above the comment rows. load() sends
 * news_detail with what -193, and the handler passes the reply to show(), which fills the header
 * and replaces the comment list. A like first fetches a save token through getSave_Token, whose
 * reply arrives as what -10000. like() then sends the flipped like state as what -194, and a
 * success reloads the post. A "pinglun" broadcast also calls load(), so the page refreshes after a
 * comment is sent elsewhere.
 */
package com.solsano.lly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.adapter.CommentAdapter;
import com.solsano.adapter.ImageThreeAdapter;
import com.solsano.control.Futil;
import com.solsano.fragment.TalkActivity;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.SmileUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.LoadPicture;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邻里动态详情: one neighbourhood post ("id" = news_id) with its images, likes and comments.
 * "location" is the row the caller listed it at (handed on to TalkActivity); "member_id" is the
 * author when the caller knows it. A "pinglun" broadcast (a comment was sent) reloads the post.
 */
public class LlyVipDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * is_like starts as "N" and is replaced by each detail reply. like() always sends its
     * opposite. member_id starts from the extra and may be overwritten by the reply in show().
     */
    private String news_id, location, member_id, is_like = "N";
    private ImageView ivAvatar;
    private TextView tvNick, tvTime, tvLocation, tvContent, tvLike, tvCommentNum;
    private RecyclerView rvImages;
    private ListView lvComment;
    /**
     * The same list object is handed to CommentAdapter. show() clears and refills it in place
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<LlyVipDetailBean.ReturnDataBean.CommentListBean> comments = new ArrayList<>();
    private CommentAdapter adapter;

    /**
     * Registered in onCreate and unregistered in onDestroy. Every broadcast matching "pinglun"
     * triggers a full reload of the post.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            try {
                // getString throws if "state" is absent. The catch below only logs the error, so
                // no branch runs for such a reply.
                String state = obj.getString("state");
                if (msg.what == -193) {
                    dialog.dismiss();
                    if (state.equals("1")) {
                        show(obj.getJSONObject("return_data"));
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } else if (msg.what == -10000) {
                    // A failed token reply is ignored silently, with no toast.
                    if (state.equals("1")) {
                        like(obj.getJSONObject("return_data").getString("save_token"));
                    }
                } else if (msg.what == -194) {
                    if (state.equals("1")) {
                        load();
                    } else if (state.equals("4")) {
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lly_vip_detail);
        news_id = getIntent().getStringExtra("id");
        location = getIntent().getStringExtra("location");
        member_id = getIntent().getStringExtra("member_id");
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView tvComment = (TextView) findViewById(R.id.tv_comment);
        lvComment = (ListView) findViewById(R.id.lv_comment);
        // Inflated with no parent and then added as a ListView header, so the post details scroll
        // together with the comment rows.
        View head = getLayoutInflater().inflate(R.layout.lly_vip_detail_head, null);
        ivAvatar = (ImageView) head.findViewById(R.id.iv_avatar);
        tvNick = (TextView) head.findViewById(R.id.tv_nick);
        tvTime = (TextView) head.findViewById(R.id.tv_time);
        tvLocation = (TextView) head.findViewById(R.id.tv_location);
        tvContent = (TextView) head.findViewById(R.id.tv_content);
        tvLike = (TextView) head.findViewById(R.id.tv_like);
        tvCommentNum = (TextView) head.findViewById(R.id.tv_comment_num);
        rvImages = (RecyclerView) head.findViewById(R.id.rv_images);
        // Images are laid out three per row.
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        lvComment.addHeaderView(head);
        adapter = new CommentAdapter(this, handler, comments, location);
        lvComment.setAdapter(adapter);
        back.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        registerReceiver(receiver, new IntentFilter("pinglun"));
        // Without a post id the page shows a toast and sends no request, so the header stays
        // blank.
        if (TextUtils.isEmpty(news_id)) {
            ToastUtil.show("动态不存在");
        } else {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Builds a fresh map for each request, carrying the endpoint fields plus the stored user id
     * and session key. Callers add their own fields afterwards.
     */
    private HashMap<String, String> params(String act) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "news", act);
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        return maps;
    }

    private void load() {
        // With no network it returns before dialog.show(), so no progress dialog is left open.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show(getResources().getString(R.string.no_network));
            return;
        }
        HashMap<String, String> maps = params("news_detail");
        maps.put("news_id", news_id);
        dialog.show();
        Futil.xutils("https://api.community-app.example/", maps, handler, -193);
    }

    private void like(String save_token) {
        HashMap<String, String> maps = params("likes");
        maps.put("save_token", save_token);
        maps.put("likes[news_id]", news_id);
        maps.put("likes[member_id]", member_id);
        // Sends the opposite of the last known state: "Y" becomes "N", and any other value,
        // including the initial "N", becomes "Y".
        maps.put("likes[is_like]", is_like.equals("Y") ? "N" : "Y");
        Futil.xutils("https://api.community-app.example/", maps, handler, -194);
    }

    private void show(JSONObject d) throws JSONException {
        // The author id from the reply replaces the caller's only when it is non-empty. Otherwise
        // the extra is kept.
        if (!TextUtils.isEmpty(d.optString("member_id"))) {
            member_id = d.optString("member_id");
        }
        is_like = d.optString("is_like", "N");
        LoadPicture.GlideCacheCircle(this, d.optString("avatar"), ivAvatar);
        tvNick.setText(d.optString("nick_name"));
        tvTime.setText(d.optString("post_time"));
        tvLocation.setText(d.optString("post_location"));
        tvContent.setText(SmileUtils.getSmiledText(this, d.optString("news_content")));
        // Worked example: is_like "Y" and likes "12" give "已赞 12". A missing likes value shows "赞
        // 0".
        tvLike.setText((is_like.equals("Y") ? "已赞 " : "赞 ") + d.optString("likes", "0"));
        tvCommentNum.setText("评论 " + d.optString("comments", "0"));
        Gson gson = new Gson();
        // optString returns the JSON text of the images array, which Gson parses again. A missing
        // field defaults to "[]", which gives an empty grid.
        List<Image> images = gson.fromJson(d.optString("images", "[]"), new TypeToken<List<Image>>() {}.getType());
        rvImages.setAdapter(new ImageThreeAdapter(this, images));
        String list = d.optString("comment_list", "[]");
        // An empty comment array is swapped for one row whose nick_name is "无评论", so the list
        // always shows at least one comment row. Only the exact text "[]" triggers this.
        if (list.equals("[]")) {
            list = "[{\"nick_name\":\"无评论\"}]";
        }
        comments.clear();
        comments.addAll((List<LlyVipDetailBean.ReturnDataBean.CommentListBean>) gson.fromJson(list,
                new TypeToken<List<LlyVipDetailBean.ReturnDataBean.CommentListBean>>() {}.getType()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_like:
                getSave_Token(handler);
                break;
            case R.id.tv_comment:
                // position stays 0 when location is null or not a number, because parseInt throws
                // NumberFormatException for both and the catch swallows it.
                int position = 0;
                try {
                    position = Integer.parseInt(location);
                } catch (NumberFormatException e) {
                }
                startActivity(new Intent(this, TalkActivity.class).putExtra("id", news_id)
                        .putExtra("member_id", member_id).putExtra("position", position));
                break;
            case R.id.iv_avatar:
                // With no known author id, tapping the avatar does nothing.
                if (!TextUtils.isEmpty(member_id)) {
                    startActivity(new Intent(this, DetailDataActivity.class).putExtra("member_id", member_id));
                }
                break;
        }
    }
}
