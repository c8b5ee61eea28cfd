/*
 * Binds each neighbourhood post to one card: avatar, name, time, location, text with emoji, an
 * image grid, a video cover, the names of those who liked it, comments and the action buttons.
 * onBindViewHolder fills the card and attaches listeners. Some listeners start another screen
 * directly (profile, video player, image pager, comment screen). Others only post a message to the
 * owner's handler, so changes to the list and the server are left to the owner. The list is kept
 * by reference, and the owner updates it and notifies the adapter. ViewHolder is an inner class
 * because it needs mContext to build the comment list's layout manager.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.fragment.TalkActivity;
import com.solsano.lly.BinForNeighborhood;
import com.solsano.lly.DetailDataActivity;
import com.solsano.lly.Image;
import com.solsano.lly.TextAdapter2;
import com.solsano.lly.Video;
import com.solsano.lly.comment_list2;
import com.solsano.lly.like_list;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.SmileUtils;
import com.solsano.view.GridViewForScrollView;
import com.solsano.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈动态列表。点赞、屏蔽、删除交给handler：501点赞、502屏蔽、519删除(arg1=行号)；
 * 评论和回复直接打开TalkActivity，结果由"pinglun"广播回到列表。news_id为"cache"的是正在上传的动态。
 */
public class llqRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The owner's list. The positions sent in handler messages and in TalkActivity extras index
     * into it.
     */
    private List<BinForNeighborhood> mList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Passed to DialogOneTitle for the confirm dialog; every other screen is started from
     * mContext.
     */
    private Activity mActivity;

    public llqRecyclerViewAdapter(List<BinForNeighborhood> list, Context context, Handler handler, Activity activity) {
        mList = list;
        mContext = context;
        mHandler = handler;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.llq_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        final BinForNeighborhood bin = mList.get(position);
        // Computed once per bind to hide the like, comment and more buttons further down. The
        // comment-tap listener checks news_id again when it is clicked.
        boolean cache = "cache".equals(bin.getNews_id());
        LoadPicture.GlideCacheCircle(mContext, bin.getAvatar(), h.ivAvatar);
        // Listeners are set again on every bind because cards are recycled, and each one captures
        // this bind's bin and position.
        h.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DetailDataActivity.class).putExtra("member_id", bin.getMember_id()));
            }
        });
        h.tvName.setText(bin.getNick_name());
        h.tvTime.setText(bin.getPost_time());
        String location = bin.getCommunity_name();
        // The post location is appended after a space unless it is empty or "1". For example,
        // community "A" with location "B" gives "A B", and location "1" gives just "A".
        if (!TextUtils.isEmpty(bin.getPost_location()) && !"1".equals(bin.getPost_location())) {
            location = location + " " + bin.getPost_location();
        }
        h.tvLocation.setText(location);
        String content = bin.getNews_content();
        // Empty or null content hides the text. The text is still set to "" so a recycled card
        // does not keep the previous post's words.
        h.tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        h.tvContent.setText(TextUtils.isEmpty(content) ? "" : SmileUtils.getSmiledText(mContext, content));
        showImages(h, bin.getImages());
        final List<Video> videos = bin.getVideos();
        // Only the first video is shown and played. A null or empty list hides the video box.
        if (videos != null && videos.size() > 0) {
            h.rrVideo.setVisibility(View.VISIBLE);
            LoadPicture.GlideCacheCrop(mContext, videos.get(0).getVideo_img(), h.ivVideo);
            h.rrVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, PlayVideoActivityTwo.class).putExtra("from", "视频")
                            .putExtra("url", videos.get(0).getVideo_file()));
                }
            });
        } else {
            h.rrVideo.setVisibility(View.GONE);
        }
        List<like_list> likes = bin.getLike_list();
        // Joins the liked names with full-width commas, putting the separator before every name
        // after the first. For example, A, B and C give "A，B，C".
        StringBuilder names = new StringBuilder();
        if (likes != null) {
            for (like_list like : likes) {
                names.append(names.length() > 0 ? "，" : "").append(like.getNick_name());
            }
        }
        // The view is hidden when no names were collected, but its text is still reset so a
        // recycled card shows no stale names.
        h.tvLikes.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        h.tvLikes.setText("♥ " + names);
        // Only is_like "Y" shows 已赞; any other value, including null, shows 赞.
        h.tvZan.setText("Y".equals(bin.getIs_like()) ? "已赞" : "赞");
        // A null comment list is replaced by an empty one so TextAdapter2 and the click listener
        // can index it without null checks.
        final List<comment_list2> comments = bin.getComment_list2() == null ? new ArrayList<comment_list2>() : bin.getComment_list2();
        TextAdapter2 textAdapter = new TextAdapter2(comments, mContext);
        textAdapter.setOnclickListent(new TextAdapter2.onClickListent() {
            @Override
            public void onClick(int pos) {
                comment_list2 c = comments.get(pos);
                // A tapped comment opens a reply to its author only when the post is no longer
                // "cache" and the comment's member_id differs from the member_id stored in
                // SharedPreUtils.
                if (!"cache".equals(bin.getNews_id()) && !SharedPreUtils.getString("member_id", mContext).equals(c.getMember_id())) {
                    talk(bin, position, c);
                }
            }
        });
        // The comment list is hidden when there are no comments, but its adapter is still replaced
        // so a recycled card drops old comments.
        h.rvComments.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        h.rvComments.setAdapter(textAdapter);
        h.tvZan.setVisibility(cache ? View.GONE : View.VISIBLE);
        h.tvPinglun.setVisibility(cache ? View.GONE : View.VISIBLE);
        h.tvMore.setVisibility(cache ? View.GONE : View.VISIBLE);
        // is_me "Y" turns the more button into 删除; anything else makes it 屏蔽.
        h.tvMore.setText("Y".equals(bin.getIs_me()) ? "删除" : "屏蔽");
        h.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes here. The like text updates only after the owner changes the
                // bean and the row is bound again.
                mHandler.obtainMessage(501, position, 0).sendToTarget();
            }
        });
        h.tvPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talk(bin, position, null);
            }
        });
        h.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // me is read at click time and chooses both the dialog text and the message code,
                // 519 for the user's own post and 502 otherwise.
                final boolean me = "Y".equals(bin.getIs_me());
                final DialogOneTitle dialog = new DialogOneTitle(mActivity, me ? "确定删除这条动态吗？" : "屏蔽后将不再看到这条动态");
                dialog.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        dialog.dismiss();
                        // A message is sent only from confirm, with arg1 set to the position
                        // captured at bind time.
                        mHandler.obtainMessage(me ? 519 : 502, position, 0).sendToTarget();
                    }
                });
                dialog.showDialog();
            }
        });
    }

    /**
     * Starts TalkActivity with the post id, the author's member_id and the row position. For a
     * reply it also adds the comment author's member id and nick name, so the absence of the
     * reply_* extras marks a comment on the post itself.
     */
    private void talk(BinForNeighborhood bin, int position, comment_list2 reply) {
        Intent intent = new Intent(mContext, TalkActivity.class).putExtra("id", bin.getNews_id())
                .putExtra("member_id", bin.getMember_id()).putExtra("position", position);
        if (reply != null) {
            intent.putExtra("reply_member_id", reply.getMember_id()).putExtra("reply_name", reply.getNick_name());
        }
        mContext.startActivity(intent);
    }

    /**
     * One image gets a single column with a cell 200dp high; several images get three columns at
     * 100dp high. For example, at density 2.0 one image is 400px high, while four images are 200px
     * each and fill two rows.
     */
    private void showImages(ViewHolder h, final List<Image> images) {
        if (images == null || images.isEmpty()) {
            h.gvImages.setVisibility(View.GONE);
            return;
        }
        h.gvImages.setVisibility(View.VISIBLE);
        h.gvImages.setNumColumns(images.size() == 1 ? 1 : 3);
        // Converts dp to pixels by multiplying by the density, then truncates to int.
        final int size = (int) (mContext.getResources().getDisplayMetrics().density * (images.size() == 1 ? 200 : 100));
        h.gvImages.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when present, but its layout params are set again each
                // time because the height depends on this post's image count.
                ImageView iv = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
                // -1 is MATCH_PARENT, so the width fills the grid cell and only the height is
                // fixed.
                iv.setLayoutParams(new AbsListView.LayoutParams(-1, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The grid loads the small image; the big ones are used only by the pager.
                LoadPicture.GlideCacheCrop(mContext, images.get(position).getImages_small(), iv);
                return iv;
            }
        });
        h.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds parallel lists of big and small URLs for all images and passes the tapped
                // index, so the pager opens on that image.
                ArrayList<String> big = new ArrayList<>();
                ArrayList<String> small = new ArrayList<>();
                for (Image image : images) {
                    big.add(image.getImages_big());
                    small.add(image.getImages_small());
                }
                mContext.startActivity(new Intent(mContext, ImagePagerActivity.class).putExtra("image_urls", big)
                        .putExtra("image_urls1", small).putExtra("image_index", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds every child view once per card so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar, ivVideo;
        TextView tvName, tvTime, tvLocation, tvContent, tvLikes, tvZan, tvPinglun, tvMore;
        GridViewForScrollView gvImages;
        RelativeLayout rrVideo;
        RecyclerView rvComments;

        ViewHolder(View v) {
            super(v);
            ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
            ivVideo = (ImageView) v.findViewById(R.id.iv_video);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvLocation = (TextView) v.findViewById(R.id.tv_location);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvLikes = (TextView) v.findViewById(R.id.tv_likes);
            tvZan = (TextView) v.findViewById(R.id.tv_zan);
            tvPinglun = (TextView) v.findViewById(R.id.tv_pinglun);
            tvMore = (TextView) v.findViewById(R.id.tv_more);
            gvImages = (GridViewForScrollView) v.findViewById(R.id.gv_images);
            rrVideo = (RelativeLayout) v.findViewById(R.id.rr_video);
            rvComments = (RecyclerView) v.findViewById(R.id.rv_comments);
            // Each card's comment list gets its own LinearLayoutManager. Nested scrolling is
            // turned off so the inner list does not scroll separately from the outer one.
            rvComments.setLayoutManager(new LinearLayoutManager(mContext));
            rvComments.setNestedScrollingEnabled(false);
        }
    }
}
