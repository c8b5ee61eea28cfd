/*
 * Shows recommended friends as avatar and nickname rows in which tapping the avatar toggles a
 * selection mark. The selected flag is kept on each RecomFreinds item, so it survives row
 * recycling and is read back by getMember_id, which joins the member ids of the selected items
 * with an "@" before each one. Avatar and mark sizes are worked out from the screen width when a
 * row is first inflated. Images load through xUtils with circular options built in the
 * two-argument constructor.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.RecomFreinds;
import com.solsano.tyzx.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PopupWindowHomeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the selection toggles change the caller's RecomFreinds objects.
     */
    private List<RecomFreinds> freindsList;
    private ImageOptions mOptions;

    public PopupWindowHomeAdapter(Context context, List<RecomFreinds> freindsList) {
        this.context = context;
        this.freindsList = freindsList;
        // Avatars load as circles, decoded as RGB_565, with one default drawable shown while
        // loading and on failure; GIF decoding is skipped and the memory cache is used.
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//设置ImageView的scaleType
                .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                .setFailureDrawableId(R.drawable.touxiang)//加载失败后默认显示图片
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)//设置加载图片的形状
                .setLoadingDrawableId(R.drawable.touxiang)//DefaultDrawable
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(true)//是否使用内存缓存
                .setIgnoreGif(true)//是否忽略gif图解码
                .build();
    }

    /**
     * Sets only the context, leaving freindsList and mOptions null.
     */
    public PopupWindowHomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return freindsList.size();
    }

    @Override
    public Object getItem(int position) {
        return freindsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imageSelectedBg = (ImageView) convertView.findViewById(R.id.image_selected_bg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

            // The avatar becomes a square one fifth of the screen width, e.g. 1080 px wide gives
            // 216 px; the selection mark gets one fifteenth, 72 px. Done only at inflation, since
            // a recycled row keeps these layout params.
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            layoutParams.height = width / 5;
            layoutParams.width = width / 5;
            holder.image.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = holder.imageSelectedBg.getLayoutParams();
            layoutParams1.height = width / 15 ;
            layoutParams1.width = width / 15 ;
            holder.imageSelectedBg.setLayoutParams(layoutParams1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //解决图片错位
        holder.image.setTag(freindsList.get(position).getAvatar());

        x.image().bind(holder.image, freindsList.get(position).getAvatar(), mOptions);

        holder.tvName.setText(freindsList.get(position).getNick_name());

        // Set on every bind because a recycled row may still show the previous entry's mark;
        // INVISIBLE keeps the mark's space in the layout.
        holder.imageSelectedBg.setVisibility(freindsList.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);

        // The selected state lives in the list item, not the row, so it survives scrolling. The
        // mark's visibility is set on bind and changed here on tap.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag of the entry at this bind's position and updates the mark
                // directly, with no adapter refresh.
                if (freindsList.get(position).isSelected()) {
                    freindsList.get(position).setSelected(false);
                    holder.imageSelectedBg.setVisibility(View.INVISIBLE);
                } else {
                    freindsList.get(position).setSelected(true);
                    holder.imageSelectedBg.setVisibility(View.VISIBLE);
                }

            }
        });
        return convertView;
    }

    public String getMember_id() {
        String member = "";
        for (int i = 0; i < freindsList.size(); i++) {
            if (freindsList.get(i).isSelected()) {
                member = member + "@" + freindsList.get(i).getMember_id();
            }
        }
        return member;
    }


    /**
     * Caches the avatar, selection mark and name views of one row.
     */
    class ViewHolder {
        ImageView image;
        ImageView imageSelectedBg;
        TextView tvName;
    }
}
