/*
 * Reuses ShequxinwenAdapter2's rows for another news group, opening HeadlinesActivity4 when an
 * entry is tapped.
 */
package com.solsano.adapter;

import android.content.Context;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.wuye.HeadlinesActivity4;

import java.util.List;

/**
 * 政务资讯一组的小条目，点击打开 HeadlinesActivity4。
 */
public class ShequxinwenAdapter4 extends ShequxinwenAdapter2 {

    public ShequxinwenAdapter4(List<HeadlinesBean.ReturnDataBean> datas, Context context) {
        super(datas, context, HeadlinesActivity4.class);
    }
}
