/*
 * Reuses ShequxinwenAdapter2's rows for one news group, opening HeadlinesActivity2 when an entry
 * is tapped.
 */
package com.solsano.adapter;

import android.content.Context;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.wuye.HeadlinesActivity2;

import java.util.List;

/**
 * 健康资讯一组的小条目，点击打开 HeadlinesActivity2。
 */
public class ShequxinwenAdapter3 extends ShequxinwenAdapter2 {

    public ShequxinwenAdapter3(List<HeadlinesBean.ReturnDataBean> datas, Context context) {
        super(datas, context, HeadlinesActivity2.class);
    }
}
