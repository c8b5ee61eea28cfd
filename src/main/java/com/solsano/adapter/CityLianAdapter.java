/*
 * Displays city service entries, each with an icon and a name, and forwards item taps to an
 * optional OnClick listener. One click listener is attached when a view is created and reads the
 * position from the item view's tag. onBindViewHolder rewrites that tag on every bind, so a
 * recycled view reports the position it currently shows.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.CityLianBean;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.tyzx.R;

import java.util.List;

public class CityLianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityLianBean> mCityLianBeen;
    private Context mContext;

    public CityLianAdapter(List<CityLianBean> cityLianBeen, Context context) {
        this.mCityLianBeen = cityLianBeen;
        this.mContext = context;
    }
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnClick mOnClick;

    public void setOnClick(OnClick onClick) {
        this.mOnClick = onClick;
    }

    public interface OnClick {
        void click(int position, View v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_lian_item, parent, false);
        // Attached once per created view rather than per bind, which is why the position travels
        // through the tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    // The tag is null until the view's first bind; no callback fires then.
                    Object tag = v.getTag();
                    if (tag != null) {
                        // The cast works because onBindViewHolder stores the position as an
                        // autoboxed Integer.
                        mOnClick.click((Integer) tag, v);
                    }
                }
            }
        });
        ViewHolderTwo Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // The tag is set before the null check so that even a null entry leaves the current
        // position on the view.
        viewHolder.itemView.setTag(position);
        CityLianBean cityLianBean = mCityLianBeen.get(position);
        if (cityLianBean != null) {
            // LoadPicture.GlideCache loads the service icon URL into mImg.
            LoadPicture.GlideCache(mContext, cityLianBean.getService_ico(), viewHolder.mImg);
            viewHolder.mName.setText(cityLianBean.getService_name());
        }
    }

    @Override
    public int getItemCount() {
        return mCityLianBeen.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;

        public ViewHolderTwo(View convertview) {
            super(convertview);
            mImg = (ImageView) convertview.findViewById(R.id.img);
            mName = (TextView) convertview.findViewById(R.id.name);
        }
    }
}
