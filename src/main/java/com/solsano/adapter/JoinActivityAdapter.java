/*
 * Shows one row per participant with a circular-loaded avatar and a nickname. Rows reuse
 * convertView but look their children up on every bind, with no holder. InterestedActivityAdapter
 * passes a favourite list through the same constructor.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.ActivityBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

/**
 * 参加活动的人：头像和昵称
 */
public class JoinActivityAdapter extends BaseAdapter {
    /**
     * The wildcard lets subclasses pass lists of EntryListBean subtypes such as the favourite
     * list.
     */
    private List<? extends ActivityBean.ReturnDataBean.EntryListBean> list;
    private Context context;

    public JoinActivityAdapter(List<? extends ActivityBean.ReturnDataBean.EntryListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getItem and getView are not called for it.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_people_item, parent, false);
        }
        ActivityBean.ReturnDataBean.EntryListBean bean = list.get(position);
        // Both the avatar and the nickname are set on every bind, so a recycled row shows only the
        // current participant.
        LoadPicture.GlideCacheCircle(context, bean.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_avatar));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getNick_name());
        return convertView;
    }
}
