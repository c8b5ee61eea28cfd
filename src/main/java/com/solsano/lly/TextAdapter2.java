/*
 * Renders a list of comment records as one clickable text row each in a RecyclerView.
 * onBindViewHolder reads each record's reply flag and picks a plain "name:comment" form or a
 * "name回复name:comment" form. It passes the comment through ToDBC and a bracket pass, then turns
 * the whole line into a Spannable via SmileUtils. ClickSpannable ranges laid over the names open
 * DetailDataActivity for the matching member id. Other taps on the text report the row position to
 * the listener set through setOnclickListent, which has to be set before any row is tapped.
 */
package com.solsano.lly;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.my.view.MyLinkMovementMeThod;
import com.solsano.my.view.TextViewFixTouchConsume;
import com.solsano.tyzx.R;
import com.solsano.util.ClickSpannable;
import com.solsano.util.SmileUtils;

import java.util.List;

public class TextAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, read by position on every bind and by getItemCount; it is held by reference,
     * so changes to it show only after the adapter is notified.
     */
    private List<comment_list2> comment_list2;
    private Context context;

    public TextAdapter2(List<comment_list2> comment_list2, Context context) {
        this.comment_list2 = comment_list2;
        this.context = context;
    }

    private onClickListent mOnClickListent;

    //定义一个方法，用于设置监听，提供给外部调用
    public void setOnclickListent(onClickListent onClickListent) {
        mOnClickListent = onClickListent;
    }

    //列表的点击事件的接口
    public interface onClickListent {
        public void onClick(int position);
    }

    //全角字符转半角字符
    public static String ToDBC(String input) {
        // Maps full-width characters to ASCII: the ideographic space 12288 becomes a plain space
        // 32, and each char strictly between 65280 and 65375 drops by 65248, so 65313 becomes 65;
        // all other chars pass through, and input must be non-null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The open bounds cover 65281 to 65374, which land on 33 to 126 after the shift.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, while passing
        // parent still lets the row's XML layout params apply.
        View inflate = LayoutInflater.from(context).inflate(R.layout.textview_htwo, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        /**---RecyclerView  item点击设置----**/
        //如果是"Y"就是回复
        String str3 = comment_list2.get(position).getIs_replay();
        // position is captured when the row is bound, and that value is what the outer listener
        // receives.
        viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListent.onClick(position);
            }
        });
        // Anything but exactly "Y", including null or empty, takes the plain "name:comment" form.
        if (TextUtils.isEmpty(str3) || !str3.equals("Y")) {
            StringBuilder stringBuilder = new StringBuilder();
            String cun = comment_list2.get(position).getNick_name() + ":";
            String content = comment_list2.get(position).getComment();
            // ToDBC runs before the split so that full-width brackets are already ASCII "[" and
            // "]" when the pieces are cut.
            String content2 = ToDBC(content);
            // For "ok[smile]yes" the pieces are "ok[smile" and "yes"; the first contains "[" and
            // gets "] " back, giving "ok[smile] yes", while a "]" after a piece without "[" is
            // dropped and trailing empty pieces are discarded by split.
            String[] split = content2.split("]");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("[")) {
                    mS1 = split[i] + "] ";
                } else {
                    mS1 = split[i];
                }
                stringBuilder.append(mS1);
            }
            String text = stringBuilder.toString();
            // The "name:" prefix leads the text, so the span from 0 to cun.length() covers exactly
            // that prefix and opens the commenter's profile.
            Spannable spannable = SmileUtils.getSmiledText(context, cun + "" + text);
            spannable.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", comment_list2.get(position).getMember_id()));
                }
            }), 0, cun.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvContent.setUrlText(spannable, TextView.BufferType.SPANNABLE);
            viewHolder.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance());
        } else {
            // In a reply nick_name leads and re_nick_name follows the 回复 marker, so the line reads
            // "nick回复re_nick:text".
            String cunRe = comment_list2.get(position).getRe_nick_name() + ":";
            String content = comment_list2.get(position).getNick_name();
            String content1 = comment_list2.get(position).getComment();
            String content2 = ToDBC(content1);
            StringBuilder stringBuilder2 = new StringBuilder();
            String[] split = content2.split("]");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("[")) {
                    mS1 = split[i] + "] ";
                } else {
                    mS1 = split[i];
                }
                stringBuilder2.append(mS1);
            }
            String text2 = stringBuilder2.toString();
            Spannable spannable = SmileUtils.getSmiledText(context, content + "回复" + cunRe + text2);
            spannable.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", comment_list2.get(position).getMember_id()));
                }
            }), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span is counted back from the end: for a spannable "A回复Bo:hi" of length 8, it
            // runs from 8-3-2=3 to 8-2=6, covering "Bo:", and opens the profile of
            // reply_member_id.
            spannable.setSpan(new ClickSpannable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", comment_list2.get(position).getReply_member_id()));
                }
            }), spannable.length() - cunRe.length() - text2.length(), spannable.length() - text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvContent.setUrlText(spannable, TextView.BufferType.SPANNABLE); //设置文字显示的方法
            viewHolder.tvContent.setMovementMethod(MyLinkMovementMeThod.getInstance()); //设置点击方法
        }
    }


    /**
     * Scratch holder for the current piece in both bracket loops; each value is read right after
     * it is set.
     */
    private String mS1;

    @Override
    public int getItemCount() {
        return comment_list2.size();
    }

    /**
     * Holds the views of one textview_htwo row; tvContent receives the spannable text, the link
     * movement method and the row click.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextViewFixTouchConsume tvContent;
        private LinearLayout mRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            mRoot = itemView.findViewById(R.id.root_all);
        }
    }
}
