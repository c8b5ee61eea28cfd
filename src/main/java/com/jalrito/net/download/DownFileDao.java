/*
 * Holds one process-wide Context in a public static field that any code may read or replace.
 */
package com.jalrito.net.download;

import android.content.Context;

/**
 * 下载记录用的全局Context，由Application设置
 */
public class DownFileDao {

	public static Context mContext;
}
