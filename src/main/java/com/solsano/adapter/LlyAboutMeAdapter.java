/*
 * Binds a list of AboutMe records to rows of the about_me layout. Each row shows an avatar, a
 * name, a time, an optional post image and either a like marker or a colored comment. getView
 * inflates a row once, keeps its views in a ViewHolder stored with setTag, and on every call fills
 * them from list.get(position). Two xUtils ImageOptions built in the constructor are shared by all
 * rows: a square one for the post image and a circular one for the avatar. Tapping the row or the
 * avatar starts LlyVipDetailActivity or DetailDataActivity with ids read from the record.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.lly.AboutMe;
import com.solsano.lly.DetailDataActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.tyzx.R;
import com.solsano.util.SmileUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LlyAboutMeAdapter extends BaseAdapter{
	
	private Context context;
	private List<AboutMe> list;
	/**
	 * Options for the post image: placeholder dl1x_101 while loading and on failure, RGB_565
	 * decoding, memory cache on and GIFs ignored.
	 */
	private final ImageOptions mOptions;
	private final ImageOptions mOptions2;

	public LlyAboutMeAdapter(List<AboutMe> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		
		mOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true)
				.build();
		
		mOptions2 = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.dl1x_101)
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565)
				.setCircular(true)//显示圆形头像
				.setUseMemCache(true).setIgnoreGif(true)
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A null convertview means no recycled row is available; otherwise the holder stored by
		// setTag is reused, so findViewById runs once per inflated row.
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.about_me, parent, false);
			holder = new ViewHolder(convertview);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		final String news_id = list.get(position).getNews_id();
		final String atmember_id = list.get(position).getAtmember_id();
		// The row click is wired only when both the news id and the member id are present. The
		// extras carry the news id as "id", the position as a string under "location" (position 3
		// sends "3") and the member id.
		if (!TextUtils.isEmpty(news_id)&&!TextUtils.isEmpty(atmember_id)) {
			holder.lil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, LlyVipDetailActivity.class)
					.putExtra("id", news_id)
					.putExtra("location", position+"")
					.putExtra("member_id", atmember_id)
					);
				}
			});
		}
		
		final String avatar = list.get(position).getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			ImageView about_lv_head = holder.about_lv_head;
			x.image().bind(about_lv_head, avatar, mOptions2);
			
			// Unlike the row listener, this one reads the member id from the list again when
			// tapped, and starts DetailDataActivity only if the id is non-empty at that moment.
			about_lv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String atmember_id = list.get(position).getAtmember_id();
					if (!TextUtils.isEmpty(atmember_id)) {
						context.startActivity(new Intent(context, DetailDataActivity.class)
						.putExtra("member_id", atmember_id)
						);
					}
				}
			});
		} else {
			// With no avatar URL the placeholder is set directly, so a recycled row does not keep
			// the previous row's avatar.
			holder.about_lv_head.setImageResource(R.drawable.dl1x_101);
		}

		String post_time = list.get(position).getPost_time();
		if (!TextUtils.isEmpty(post_time)) {
			holder.about_tv_text.setText(post_time);
		}
		
		String nick_name = list.get(position).getNick_name();
		if (!TextUtils.isEmpty(nick_name)) {
			holder.about_tv_name.setText(nick_name);
		}
		
		String news_images = list.get(position).getNews_images();
		if (!TextUtils.isEmpty(news_images)) {
			// INVISIBLE rather than GONE keeps the image's space, so rows with and without an
			// image keep the same layout.
			if (holder.about_lv_big.getVisibility() == View.INVISIBLE) {
				holder.about_lv_big.setVisibility(View.VISIBLE);
			}
			x.image().bind(holder.about_lv_big, news_images, mOptions);
		}else {
			if (holder.about_lv_big.getVisibility() == View.VISIBLE) {
				holder.about_lv_big.setVisibility(View.INVISIBLE);
			}
		}
		
		String type = list.get(position).getType();
		if (type != null && !TextUtils.isEmpty(type)) {
			// Type "L" hides the comment text and shows the like icon, and "C" does the reverse;
			// any other non-empty type leaves both views as they were.
			if (type.equals("L")) {
				if (holder.about_tv_pinglun.getVisibility() == View.VISIBLE) {
					holder.about_tv_pinglun.setText("");
					holder.about_tv_pinglun.setVisibility(View.INVISIBLE);
				}
				if (holder.about_lv_zan.getVisibility() == View.INVISIBLE) {
					holder.about_lv_zan.setVisibility(View.VISIBLE);
				}
			}else if(type.equals("C")){
				if (holder.about_tv_pinglun.getVisibility() == View.INVISIBLE) {
					holder.about_tv_pinglun.setVisibility(View.VISIBLE);
				}
				String comment = list.get(position).getComment();
				if (!TextUtils.isEmpty(comment)) {
					
					// The comment first goes through SmileUtils.getSmiledText, then one span
					// colors the whole text, from 0 to its length, in rgb(110, 185, 43).
					Spannable sp = SmileUtils.getSmiledText(context, comment);
					//默认
					sp.setSpan(new ForegroundColorSpan(Color.rgb(110, 185, 43)), 0, sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.about_tv_pinglun.setText(sp, TextView.BufferType.SPANNABLE);
					
				}else {
					// An empty comment hides the comment view even when the type is "C".
					holder.about_tv_pinglun.setVisibility(View.INVISIBLE);
				}
				if (holder.about_lv_zan.getVisibility() == View.VISIBLE) {
					holder.about_lv_zan.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertview;
	}

	/**
	 * Holds the seven views looked up once from about_me; lil is the row container that receives
	 * the row click.
	 */
	class ViewHolder {
		ImageView about_lv_big,about_lv_head,about_lv_zan;
		TextView about_tv_name, about_tv_pinglun,about_tv_text;
		RelativeLayout lil;
		public ViewHolder(View convertview) {
			about_lv_big = (ImageView) convertview.findViewById(R.id.about_lv_big);
			about_lv_head = (ImageView) convertview.findViewById(R.id.about_lv_head);
			about_lv_zan = (ImageView) convertview.findViewById(R.id.about_lv_zan);
			about_tv_name = (TextView) convertview.findViewById(R.id.about_tv_name);
			about_tv_pinglun = (TextView) convertview.findViewById(R.id.about_tv_pinglun);
			about_tv_text = (TextView) convertview.findViewById(R.id.about_tv_text);
			lil = (RelativeLayout) convertview.findViewById(R.id.lil);
		}
	}

}
