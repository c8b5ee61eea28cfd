/*
 * Renders the comment rows for a detail page. A placeholder entry whose nick name is "无评论" ("no
 * comment") gets its own layout. Other rows show the avatar, nick, sex icon, post time and comment
 * text. Replies are prefixed with "回复:" ("reply:") plus the replied-to nick, and that nick is a
 * clickable span. Tapping a row opens TalkActivity to reply, while tapping the avatar or the
 * replied nick opens DetailDataActivity with that member's id. ToDBC turns full-width characters
 * into ASCII so that reply text can be split around "]" before SmileUtils.getSmiledText processes
 * it.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.fragment.TalkActivity;
import com.solsano.lly.DetailDataActivity;
import com.solsano.lly.LlyVipDetailBean;
import com.solsano.my.view.TextViewFixTouchConsume;
import com.solsano.tyzx.R;
import com.solsano.util.ClickSpannable;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.SmileUtils;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<LlyVipDetailBean.ReturnDataBean.CommentListBean> data;
    private Handler handler;
    /**
     * mPosition is the caller's position string, sent to TalkActivity as an int; mS1 is a scratch
     * value for the split loop in getView.
     */
    private String mPosition, mS1;

    public CommentAdapter(Context context, Handler handler, List<LlyVipDetailBean.ReturnDataBean.CommentListBean> data, String position) {
        this.context = context;
        this.handler = handler;
        this.data = data;
        this.mPosition = position;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The placeholder layout is inflated fresh with no tag, so any view recycled from it has a
        // null tag.
        if (data.get(position).getNick_name().equals("无评论")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item3, null);
        } else {


            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
                viewHolder.icon = (LoadNetImageView) convertView.findViewById(R.id.icon);
                viewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_all);
                viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.address = (TextViewFixTouchConsume) convertView.findViewById(R.id.address);
                viewHolder.tvSmallContent = (TextView) convertView.findViewById(R.id.tv_small_content);

                convertView.setTag(viewHolder);
            } else if (convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_item2, null);
                viewHolder.icon = (LoadNetImageView) convertView.findViewById(R.id.icon);
                viewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.root_all);
                viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
                viewHolder.sex = (ImageView) convertView.findViewById(R.id.sex);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.address = (TextViewFixTouchConsume) convertView.findViewById(R.id.address);
                viewHolder.tvSmallContent = (TextView) convertView.findViewById(R.id.tv_small_content);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final LlyVipDetailBean.ReturnDataBean.CommentListBean commentListBean = data.get(position);
            //全部详情点击
            viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both equals checks always run because of the non-short-circuit "|". A reply
                    // screen opens only when the comment is neither by the nick saved under
                    // "nick_name" in SharedPreUtils nor the placeholder.
                    if (!(commentListBean.getNick_name().equals(SharedPreUtils.getString("nick_name", context)) | commentListBean.getNick_name().equals("无评论"))) {
                        Intent intent = new Intent(context, TalkActivity.class);
                        intent.putExtra("id", commentListBean.getNews_id());
                        // An empty position string falls back to "0"; a non-numeric one would make
                        // parseInt throw.
                        if (TextUtils.isEmpty(mPosition)) {
                            mPosition = "0";
                        }
                        int position = Integer.parseInt(mPosition);
                        intent.putExtra("position", position);
                        intent.putExtra("reply_name", commentListBean.getNick_name());
                        // Both extras carry the comment author's member id.
                        intent.putExtra("reply_member_id", commentListBean.getMember_id());
                        intent.putExtra("member_id", commentListBean.getMember_id());
                        context.startActivity(intent);
                    }
                }
            });
            LoadNetImageView icon = viewHolder.icon;
            icon.setImageUrl(context, data.get(position).getAvatar());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", data.get(position).getMember_id()));
                }
            });
            viewHolder.nick.setText(data.get(position).getNick_name());
            // "男" (male) shows xq1x_04 and "女" (female) shows xq1x_05; any other value hides the
            // icon but keeps its space because the visibility is INVISIBLE rather than GONE.
            if (data.get(position).getSex().equals("男")) {
                viewHolder.sex.setVisibility(View.VISIBLE);
                viewHolder.sex.setImageResource(R.drawable.xq1x_04);
            } else if (data.get(position).getSex().equals("女")) {
                viewHolder.sex.setVisibility(View.VISIBLE);
                viewHolder.sex.setImageResource(R.drawable.xq1x_05);
            } else {
                viewHolder.sex.setVisibility(View.INVISIBLE);
            }
            viewHolder.tvSmallContent.setVisibility(View.GONE);
            String s = data.get(position).getPost_time();
            viewHolder.time.setText(s);
            String contentAll = data.get(position).getComment();

            // "Y" marks a reply, which gets the "回复:nick:" prefix and a clickable nick; anything
            // else is shown as plain gray text.
            if (data.get(position).getIs_replay().equals("Y")) {
                String re_nick_name = data.get(position).getRe_nick_name();
                re_nick_name += ":";
                // Normalised first so that full-width square brackets become "[" and "]" and are
                // matched by the split below.
                contentAll = ToDBC(contentAll);

                // Splitting on "]" drops the brackets, and segments that contain "[" get "] " back
                // with a trailing space. For example, "hi[smile]ok" gives "hi[smile" and "ok",
                // rebuilt as "hi[smile] ok". Trailing empty strings are discarded, so "a[x]"
                // becomes "a[x] ".
                String[] split = contentAll.split("]");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("[")) {
                        mS1 = split[i] + "] ";
                    } else {
                        mS1 = split[i];
                    }
                    builder.append(mS1);
                }
                String s2 = builder.toString();
                String comment_new = "回复:" + re_nick_name + s2;
                Spannable sp = SmileUtils.getSmiledText(context, comment_new);
                // The span offsets are counted back from the end of the spannable so they cover
                // only the "nick:" part. For example, with "回复:" (3 chars), "Ann:" (4 chars) and a
                // 6-char body, the length is 13 and the span runs from 3 to 7.
                sp.setSpan(new ClickSpannable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", data.get(position).getReply_member_id()));
                    }
                }), sp.length() - re_nick_name.length() - s2.length(), sp.length() - s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.address.setUrlText(sp, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what passes taps on the text to the ClickSpannable.
                viewHolder.address.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // The gray rgb(128,128,128) span runs from 0 to the length of the raw comment
                // string.
                Spannable sp = SmileUtils.getSmiledText(context, contentAll);
                //设置部分文字颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(128, 128, 128));

                // Span to set text color to some RGB value

                sp.setSpan(foregroundColorSpan, 0, data.get(position).getComment().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.address.setUrlText(sp, TextView.BufferType.SPANNABLE);

            }
        }
            return convertView;
        }

    /**
     * One holder per comment_item2 row; placeholder rows never get one.
     */
    class ViewHolder {
        LoadNetImageView icon;
        LinearLayout mLinearLayout;
        TextView nick, time;
        ImageView sex;
        TextViewFixTouchConsume address;
        TextView tvSmallContent;

    }

    /**
     * Converts full-width characters to their ASCII equivalents using fixed Unicode offsets; every
     * other character is kept as it is.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which is mapped to the ASCII space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Code points 65281 to 65374 (U+FF01 to U+FF5E, the full-width forms) are shifted down
            // by 65248 to ASCII 33 to 126, e.g. full-width "Ａ" 65313 becomes 65 "A".
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


}
