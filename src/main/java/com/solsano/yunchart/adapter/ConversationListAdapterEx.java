/*
 * Adds nothing to the base adapter; the constructor only passes the context on to it.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表(系统消息页)的适配器，行的样式沿用融云的会话列表
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
