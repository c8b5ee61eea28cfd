/*
 * ListView adapter in which each row is one HeadlinesBean group, and the size of the group's
 * article list picks the layout. With two or more articles, the first is shown as a large image
 * headline above a nested list built by ShequxinwenAdapter2. With one article, a single card is
 * shown, with or without its cover image. Every click handler opens HeadlinesActivity with the
 * group's first article as the "data" extra.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;
import com.solsano.view.ListViewForScrollView;
import com.solsano.wuye.HeadlinesActivity;

import java.util.List;

/**
 * 社区新闻 Adapter
 */
public class ShequxinwenAdapter extends BaseAdapter {
    private List<HeadlinesBean> datas;
    private Context context;

    public ShequxinwenAdapter(List<HeadlinesBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;

        // View-holder pattern: sub-views are looked up once per inflated row and reused through
        // the view's tag.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shequxinwen_item, null);
            viewHolder.tvFirstTime = (TextView) convertView.findViewById(R.id.tv_first_time);
            viewHolder.llFirst = (LinearLayout) convertView.findViewById(R.id.ll_first);
            viewHolder.ivBigImage = (ImageView) convertView.findViewById(R.id.iv_big_image);
            viewHolder.tvBigTitle = (TextView) convertView.findViewById(R.id.tv_big_title);
            viewHolder.listView = (ListViewForScrollView) convertView.findViewById(R.id.listView);
            viewHolder.tvBigTitleTwo = (TextView) convertView.findViewById(R.id.tv_big_title_two);
            viewHolder.tvBigTimeTwo = (TextView) convertView.findViewById(R.id.tv_big_time_two);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.rrImageRoot = (RelativeLayout) convertView.findViewById(R.id.rr_image_root);
            viewHolder.ivBigImageTwo = (ImageView) convertView.findViewById(R.id.iv_big_image_two);
            viewHolder.tvBigContentTwo = (TextView) convertView.findViewById(R.id.tv_big_content_two);
            viewHolder.rrLookAll = (RelativeLayout) convertView.findViewById(R.id.rr_look_all);
            viewHolder.llRootTwo = (LinearLayout) convertView.findViewById(R.id.ll_root_two);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        // Every group needs at least one article, because the date and all click targets read
        // element 0.
        final List<HeadlinesBean.ReturnDataBean> return_data = datas.get(position).getReturn_data();
        viewHolder.tvFirstTime.setText(return_data.get(0).getDate());
        // For example, a group with 3 articles hides llRootTwo and shows llFirst, and its nested
        // list gets all 3, including the first; a group with 1 article takes the single-card
        // branch.
        if (return_data.size() >= 2) {
            viewHolder.llRootTwo.setVisibility(View.GONE);
            viewHolder.llFirst.setVisibility(View.VISIBLE);
            viewHolder.tvBigTitle.setText(return_data.get(0).getBig_title());
            viewHolder.ivBigImage.setTag(return_data.get(0).getBig_cover_photo());
            ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImage, return_data.get(0).getBig_cover_photo(), context);

            // Listeners are set on every bind, so a recycled row opens the current group's article
            // and not the one it showed before; return_data is final so the listener can capture
            // it.
            viewHolder.ivBigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class)
                            .putExtra("data", (Parcelable) return_data.get(0)));

                }
            });
            // A new nested adapter is built on each bind from the same article list.
            ShequxinwenAdapter2 adapter2 = new ShequxinwenAdapter2(return_data, context);
            viewHolder.listView.setAdapter(adapter2);
        } else {
            viewHolder.llRootTwo.setVisibility(View.VISIBLE);
            viewHolder.llFirst.setVisibility(View.GONE);
            final HeadlinesBean.ReturnDataBean returnDataBean = return_data.get(0);
            // With no cover photo, the image block is hidden and a divider line is shown instead;
            // with a photo, the line is hidden. The text fields are filled the same way in both
            // cases.
            if (TextUtils.isEmpty(return_data.get(0).getBig_cover_photo())) {//当这张图为空时
                viewHolder.rrImageRoot.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
            } else {
                viewHolder.rrImageRoot.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
                viewHolder.ivBigImageTwo.setTag(return_data.get(0).getBig_cover_photo());
                ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImageTwo, return_data.get(0).getBig_cover_photo(), context);

            }
            // The "look all" area and the cover image both open the same single article.
            viewHolder.rrLookAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class)
                            .putExtra("data", (Parcelable) return_data.get(0)));

                }
            });
            viewHolder.ivBigImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HeadlinesActivity.class)
                            .putExtra("data", (Parcelable) return_data.get(0)));
                }
            });
        }

        return convertView;


    }

    class Holder {
        TextView tvFirstTime;
        LinearLayout llFirst;
        ImageView ivBigImage;
        TextView tvBigTitle;
        com.solsano.view.ListViewForScrollView listView;
        TextView tvBigTitleTwo;
        TextView tvBigTimeTwo;
        View line;
        RelativeLayout rrImageRoot;
        ImageView ivBigImageTwo;
        TextView tvBigContentTwo;
        RelativeLayout rrLookAll;
        LinearLayout llRootTwo;
    }
}
