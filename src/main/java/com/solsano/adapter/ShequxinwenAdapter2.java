/*
 * Lists the smaller news entries of one group, skipping entry 0, so every adapter position maps to
 * data index position + 1. Each row shows a title and a cover image loaded through ImageLoader. A
 * tap opens the detail activity held in detail with the entry as the "data" extra. Subclasses
 * choose a different detail activity through the protected constructor.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;
import com.solsano.wuye.HeadlinesActivity;

import java.util.List;

/**
 * 社区新闻一组里大图下面的小条目：第0条已作为大图显示，这里列出其余各条（标题+小图），点击打开文章。
 */
public class ShequxinwenAdapter2 extends BaseAdapter {
    private List<HeadlinesBean.ReturnDataBean> datas;
    private Context context;
    /**
     * The activity class started on a tap; fixed per instance by the constructor.
     */
    private Class<?> detail;

    public ShequxinwenAdapter2(List<HeadlinesBean.ReturnDataBean> datas, Context context) {
        // Public entry point; defaults the detail screen to HeadlinesActivity.
        this(datas, context, HeadlinesActivity.class);
    }

    protected ShequxinwenAdapter2(List<HeadlinesBean.ReturnDataBean> datas, Context context, Class<?> detail) {
        this.datas = datas;
        this.context = context;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // The first entry is left out; Math.max keeps an empty list at zero rows. Example: 4
        // entries give 3 rows.
        return Math.max(0, datas.size() - 1);
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one to match getCount: position 0 returns datas[1].
        return datas.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shequxinwen_item2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
        // Same +1 shift as getItem; final so the click listener captures this row's bean.
        final HeadlinesBean.ReturnDataBean bean = datas.get(position + 1);
        title.setText(bean.getArticle_title());
        // The tag is set before each load, so a recycled view always carries the URL of the row it
        // shows now.
        image.setTag(bean.getCover_photo());
        ImageLoader.getImageLoader().showImageView(image, bean.getCover_photo(), context);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra compiles here only because the bean is Serializable or Parcelable.
                context.startActivity(new Intent(context, detail).putExtra("data", bean));
            }
        });
        return convertView;
    }
}
