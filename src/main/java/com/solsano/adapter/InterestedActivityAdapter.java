/*
 * Reuses JoinActivityAdapter's avatar-and-nickname rows for favourite entries; super accepts this
 * list only because FavListBean subtypes EntryListBean.
 */
package com.solsano.adapter;

import android.content.Context;

import com.solsano.bean.bean.ActivityBean;

import java.util.List;

/**
 * 感兴趣活动的人：头像和昵称，同参加活动的人一样显示
 */
public class InterestedActivityAdapter extends JoinActivityAdapter {

    public InterestedActivityAdapter(List<ActivityBean.ReturnDataBean.FavListBean> list, Context context) {
        super(list, context);
    }
}
