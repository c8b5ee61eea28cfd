/*
 * Binds comment_list2 entries to rows of styled text in which names are clickable and bracketed
 * emoticon codes are passed to SmileUtils. getView builds one string per row: nick name, the reply
 * word, the replied-to name and the comment when is_replay is "Y"; otherwise nick name and
 * comment. It normalises the comment with ToDBC, spaces out the bracket codes, and then lays
 * ClickSpannable spans over the names so that a tap opens DetailDataActivity with the matching
 * member id. MyLinkMovementMeThod is set on the content view so those spans receive taps.
 */
package com.solsano.lly;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.my.view.MyLinkMovementMeThod;
import com.solsano.my.view.TextViewFixTouchConsume;
import com.solsano.tyzx.R;
import com.solsano.util.ClickSpannable;
import com.solsano.util.SmileUtils;

import java.util.List;

public class TextAdapter extends BaseAdapter {
	private Context context;
	private List<comment_list2> comment_list2;

	public TextAdapter(List<comment_list2> comment_list2,Context context) {
		this.comment_list2 = comment_list2;
		this.context = context;
	}
	@Override
	public int getCount() {
		return comment_list2.size();
	}

	@Override
	public Object getItem(int position) {
		return comment_list2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.textview_htwo, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tvContent = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Only the exact value "Y" selects the reply layout; null, empty or any other value falls
        // through to the plain layout.
        String is_replay = comment_list2.get(position).getIs_replay();
		if (!TextUtils.isEmpty(is_replay) && is_replay.equals("Y")) {

			String re_nick_name = comment_list2.get(position).getRe_nick_name()+":";
			String nick_name = comment_list2.get(position).getNick_name();
			String comment = comment_list2.get(position).getComment();
			String comment1 = ToDBC(comment);
			// Splitting on "]" and adding "] " back to each piece that contains "[" puts a space
			// after every bracket code. For example, "[a]hi[b]" gives "[a" and "hi[b", which
			// rebuild to "[a] hi[b] ". A "]" after a piece with no "[" is dropped, so "ok]"
			// becomes "ok".
			String[] split = comment1.split("]");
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
			Spannable sp = SmileUtils.getSmiledText(context, nick_name+"回复" + re_nick_name+s2);

			// The first span runs from 0 to the length of nick_name and opens the commenter's
			// profile.
			sp.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,DetailDataActivity.class).putExtra("member_id",comment_list2.get
							(position).getMember_id()));
				}
			}), 0, nick_name.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// This range is counted back from the end: it ends where s2 starts and begins
			// re_nick_name.length() earlier, so it covers the replied-to name and its colon. With
			// sp length 20, s2 length 8 and re_nick_name "Bo:" (length 3), the range is 9 to 12.
			sp.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,DetailDataActivity.class).putExtra("member_id",comment_list2.get
							(position).getReply_member_id()));
				}
			}), sp.length() - re_nick_name.length()-s2.length(), sp.length() - s2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.tvContent.setUrlText(sp, TextView.BufferType.SPANNABLE);
			viewHolder.tvContent
					.setMovementMethod(MyLinkMovementMeThod.getInstance());
		} else {
			String text = comment_list2.get(position).getNick_name()+":";
			String comment = comment_list2.get(position).getComment();
			String comment1 = ToDBC(comment);
			String[] split = comment1.split("]");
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
			Spannable sp = SmileUtils.getSmiledText(context, text+s2);
			// The span covers the name and its colon, from 0 to text.length().
			sp.setSpan(new ClickSpannable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,DetailDataActivity.class).putExtra("member_id",comment_list2.get
							(position).getMember_id()));
				}
			}), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvContent.setUrlText(sp, TextView.BufferType.SPANNABLE);
			viewHolder.tvContent
					.setMovementMethod(MyLinkMovementMeThod.getInstance());
		}
		return convertView;
	}
	/**
	 * Scratch field used only while getView builds s2.
	 */
	private String  mS1 ;

	/**
	 * Caches a row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextViewFixTouchConsume tvContent;
		TextView tvName;
	}
	// Converts full-width characters to their half-width forms.
	public static String ToDBC(String input) {
		// The ideographic space 12288 becomes a plain space, and chars 65281 to 65374 shift down
		// by 65248; for example, 65313 becomes 65. All other chars are unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
