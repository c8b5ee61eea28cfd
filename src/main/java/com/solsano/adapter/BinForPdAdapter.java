/*
 * Supplies a ListView with posts from a list of BinForPd and picks a layout for each row from how
 * many images and videos the post carries. A post with neither shows only its text in the pinglun
 * area. Any other post shows a single picture or video cover, or a two-, three- or four-picture
 * grid with a count label, with the text below. Post text is first converted from full-width to
 * half-width characters by ToDBC, then rebuilt around "]" and passed to SmileUtils before display.
 * Tapping a row opens LlyVipDetailActivity with the post's news_id and the row position as a
 * string.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.lly.BinForPd;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;
import com.solsano.util.SmileUtils;
import com.solsano.view.LoadPicture;

import java.util.List;

public class BinForPdAdapter extends BaseAdapter
{

	/**
	 * Scratch value for the text-rebuilding loops in getView; each loop step overwrites it, and it
	 * carries no meaning between calls.
	 */
	private String mS11;
	private List<BinForPd> data;
	private Context context;
	private ImageLoader imageLoader;
	private RelativeLayout mViewById;

	public BinForPdAdapter(List<BinForPd> data, Context context) 
	{
		this.data = data;
		this.context = context;
		imageLoader = ImageLoader.getImageLoader();
	}

	@Override
	public int getCount() 
	{
		// The list passed to the constructor must be non-null, since its size is read directly.
		return data.size();
	}

	@Override
	public Object getItem(int i) 
	{
		return data.get(i);
	}

	@Override
	public long getItemId(int i) 
	{
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) 
	{
		ViewHolder viewHolder = null;
		// New rows inflate dynamic_itme and cache every child view in a ViewHolder tag; reused
		// rows read it back, which is why each branch below sets the visibility of every area it
		// depends on.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.dynamic_itme, null);
			viewHolder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
            viewHolder.llpinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
            viewHolder.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			viewHolder.image = (ImageView) convertView.findViewById(io.rong.imlib.R.id.image);
			viewHolder.tu = (ImageView) convertView.findViewById(R.id.img_tu);
			viewHolder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);

			viewHolder.llRoot2 = (LinearLayout) convertView.findViewById(R.id.ll_root2);
			viewHolder.image21 = (ImageView) convertView.findViewById(R.id.image21);
			viewHolder.image22 = (ImageView) convertView.findViewById(R.id.image22);

			viewHolder.llRoot3 = (LinearLayout) convertView.findViewById(R.id.ll_root3);
			viewHolder.llRoot31 = (LinearLayout) convertView.findViewById(R.id.ll_root31);
			viewHolder.image31 = (ImageView) convertView.findViewById(R.id.image31);
			viewHolder.image32 = (ImageView) convertView.findViewById(R.id.image32);
			viewHolder.image33 = (ImageView) convertView.findViewById(R.id.image33);

			viewHolder.llRoot4 = (LinearLayout) convertView.findViewById(R.id.ll_root4);
			viewHolder.llRoot41= (LinearLayout) convertView.findViewById(R.id.ll_root41);
			viewHolder.image41 = (ImageView) convertView.findViewById(R.id.image41);
			viewHolder.image42 = (ImageView) convertView.findViewById(R.id.image42);

			viewHolder.llRoot42 = (LinearLayout) convertView.findViewById(R.id.ll_root42);
			viewHolder.image43 = (ImageView) convertView.findViewById(R.id.image43);
			viewHolder.image44 = (ImageView) convertView.findViewById(R.id.image44);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.llAllRoot = (LinearLayout) convertView.findViewById(R.id.ll_allRoot);
			convertView.setTag( viewHolder );
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// Both media lists are read without null checks, so each post must carry non-null
		// images_json and video_json lists.
		int imgSize = data.get( i ).getImages_json().size();
		int videoSize = data.get( i ).getVideo_json().size();
		//无图片和视频，只显示文字
		if(imgSize == 0 && videoSize == 0){
			// Text-only post: the media layout is hidden and the pinglun area takes its place.
			viewHolder.llRoot.setVisibility(View.GONE);
			viewHolder.llpinglun.setVisibility(View.VISIBLE);
			// The listener is replaced on each bind, and the position goes out as a string extra,
			// so row 5 sends "5".
			viewHolder.llpinglun.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					context.startActivity(new Intent(context, LlyVipDetailActivity.class).putExtra("id",data.get(i).getNews_id()).putExtra("location",i+""));
				}
			});
			String news_content = data.get( i ).getNews_content();
			String news_content1 = ToDBC( news_content );
			// Splitting on "]" and appending "] " to each piece that contains "[" puts a space
			// after every bracketed token, so "hi[a]there" becomes "hi[a] there"; a "]" with no
			// "[" before it in its piece is dropped, so "x]y" becomes "xy".
			String[] split = news_content1.split( "]" );
			StringBuilder mC = new StringBuilder();
			for ( int i1 = 0 ; i1 < split.length ; i1++ )
			{
				if ( split[ i1 ].contains( "[" ) )
				{
					this.mS11 = split[ i1 ] + "] ";
				}
				else
				{
					this.mS11 = split[ i1 ];
				}
				mC.append( this.mS11 );
			}
			String s2 = mC.toString();

			Spannable sp = SmileUtils.getSmiledText( context, s2 );
			// The black span covers every character from 0 to the spannable's length, so it sets
			// the color of the whole text over the TextView's own text color.
			sp.setSpan( new ForegroundColorSpan(Color.BLACK),0,sp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.pinglun.setText( sp );

		}else {
			viewHolder.llpinglun.setVisibility(View.GONE);
			// In the next test && binds tighter than ||, so it reads as (at most one image and no
			// video) or (at most one video and no image); since rows with neither were handled
			// above, it matches exactly one image or exactly one video.
			viewHolder.llRoot.setVisibility(View.VISIBLE);

			//1张图以下
			if (imgSize <= 1 && videoSize == 0 || videoSize <= 1 && imgSize == 0) {
				if (imgSize == 1 || videoSize == 1) {
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.rl_image.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.tu.setVisibility(View.GONE);
					viewHolder.rl_image.setVisibility(View.GONE);
				}

				viewHolder.llAllRoot.setVisibility(View.VISIBLE);
				viewHolder.llRoot2.setVisibility(View.GONE);
				viewHolder.llRoot3.setVisibility(View.GONE);
				viewHolder.llRoot4.setVisibility(View.GONE);
				viewHolder.tvNumber.setVisibility(View.GONE);
				// An image post loads its images_small into image and hides tu; a video post loads
				// video_img into the same view and shows tu over it.
				if (imgSize == 1) {
					viewHolder.tu.setVisibility(View.GONE);
					String images_small = data.get(i).getImages_json().get(0).getImages_small();
					LoadPicture.GlideCache(context, images_small, viewHolder.image);
				}
				if (videoSize == 1) {
					viewHolder.tu.setVisibility(View.VISIBLE);
					String images_small = data.get(i).getVideo_json().get(0).getVideo_img();
					LoadPicture.GlideCache(context, images_small, viewHolder.image);
				}
			} else {
				// From here the layout is chosen by image count alone, whatever the video count.
				if (data.get(i).getImages_json().size() == 2) {
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.rl_image.setVisibility(View.GONE);
					viewHolder.tu.setVisibility(View.GONE);
					viewHolder.llAllRoot.setVisibility(View.VISIBLE);
					viewHolder.llRoot2.setVisibility(View.VISIBLE);
					viewHolder.llRoot3.setVisibility(View.GONE);
					viewHolder.llRoot4.setVisibility(View.GONE);
					viewHolder.tvNumber.setVisibility(View.VISIBLE);
					String images_small = data.get(i).getImages_json().get(0).getImages_small();
					String images_small1 = data.get(i).getImages_json().get(1).getImages_small();
					// The two-picture grid shows image21 and image22 center-cropped, with a fixed
					// count label.
					viewHolder.image21.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.image22.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LoadPicture.GlideCache(context, images_small, viewHolder.image21);
					LoadPicture.GlideCache(context, images_small1, viewHolder.image22);
					viewHolder.tvNumber.setText("共 2 张");
				} else if (data.get(i).getImages_json().size() == 3) {
					viewHolder.llAllRoot.setVisibility(View.VISIBLE);
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.rl_image.setVisibility(View.GONE);
					viewHolder.tu.setVisibility(View.GONE);
					viewHolder.llRoot2.setVisibility(View.GONE);
					viewHolder.llRoot3.setVisibility(View.VISIBLE);
					viewHolder.llRoot4.setVisibility(View.GONE);
					viewHolder.tvNumber.setVisibility(View.VISIBLE);
					String images_small = data.get(i).getImages_json().get(0).getImages_small();
					String images_small1 = data.get(i).getImages_json().get(1).getImages_small();
					String images_small2 = data.get(i).getImages_json().get(2).getImages_small();
					viewHolder.image33.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LoadPicture.GlideCache(context, images_small, viewHolder.image31);
					LoadPicture.GlideCache(context, images_small1, viewHolder.image32);
					LoadPicture.GlideCache(context, images_small2, viewHolder.image33);
					viewHolder.tvNumber.setText("共 3 张");
				} else if (data.get(i).getImages_json().size() >= 4) {
					viewHolder.llAllRoot.setVisibility(View.VISIBLE);
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.tu.setVisibility(View.GONE);
					viewHolder.rl_image.setVisibility(View.GONE);
					viewHolder.llRoot2.setVisibility(View.GONE);
					viewHolder.llRoot3.setVisibility(View.GONE);
					viewHolder.llRoot4.setVisibility(View.VISIBLE);
					viewHolder.tvNumber.setVisibility(View.VISIBLE);
					// Four or more images fill the grid with the first four only, while the label
					// shows the full count: a post with 7 images shows four pictures and 共 7 张.
					String images_small = data.get(i).getImages_json().get(0).getImages_small();
					String images_small1 = data.get(i).getImages_json().get(1).getImages_small();
					String images_small2 = data.get(i).getImages_json().get(2).getImages_small();
					String images_small3 = data.get(i).getImages_json().get(3).getImages_small();
					LoadPicture.GlideCache(context, images_small, viewHolder.image41);
					LoadPicture.GlideCache(context, images_small1, viewHolder.image42);
					LoadPicture.GlideCache(context, images_small2, viewHolder.image43);
					LoadPicture.GlideCache(context, images_small3, viewHolder.image44);
					final int images_json = data.get(i).getImages_json().size();
					viewHolder.tvNumber.setText("共 " + images_json + " 张");
				} else {
					// Reached with fewer than two images in this branch, for example one image
					// plus one video, or two videos and no image; the whole media grid is then
					// hidden.
					viewHolder.llAllRoot.setVisibility(View.GONE);
				}
			}
			//有内容
			String news_content = data.get(i).getNews_content();
			// Media posts put their text in tvContent, using the same normalization as text-only
			// posts above.
			String news_content1 = ToDBC(news_content);
			String[] split = news_content1.split("]");
			StringBuilder mC = new StringBuilder();
			for (int i1 = 0; i1 < split.length; i1++) {
				if (split[i1].contains("[")) {
					this.mS11 = split[i1] + "] ";
				} else {
					this.mS11 = split[i1];
				}
				mC.append(this.mS11);
			}
			String s2 = mC.toString();
			Spannable sp = SmileUtils.getSmiledText(context, s2);
			sp.setSpan(new ForegroundColorSpan(Color.BLACK),0,sp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tvContent.setText(sp);

			// Tapping anywhere in the media layout opens the same detail screen as the text-only
			// row, with the same extras.
			viewHolder.llRoot.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
						context.startActivity(new Intent(context, LlyVipDetailActivity.class).putExtra("id",data.get(i).getNews_id()).putExtra("location",i+""));
				}
			});
		}
		return convertView;
	}

    /**
     * Caches the views of one dynamic_itme row so lookups run only when the row is inflated.
     */
    class ViewHolder
	{
		LinearLayout llRoot;
		LinearLayout llAllRoot;

		ImageView image;
		ImageView tu;
		RelativeLayout rl_image;

		LinearLayout llRoot2;
		ImageView image21;
		ImageView image22;

		LinearLayout llRoot3;
		LinearLayout llRoot31;
		ImageView image31;
		ImageView image32;
		ImageView image33;

		LinearLayout llRoot4;
		LinearLayout llRoot41;
		ImageView image41;
		ImageView image42;

		LinearLayout llRoot42;
		ImageView image43;
		ImageView image44;

		TextView tvContent;
		TextView tvNumber;

		TextView pinglun;
		LinearLayout llpinglun;
	}
	/* 全角转半角*/

	public static String ToDBC(String input)
	{
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			// The ideographic space, code 12288, becomes an ordinary space, code 32.
			if (c[i] == 12288)
			{
				c[i] = (char) 32;
				continue;
			}

			// Codes 65281 to 65374 are the full-width forms of ASCII 33 to 126, offset by 65248:
			// full-width "Ａ" at 65313 becomes 65313 − 65248 = 65, "A".
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
