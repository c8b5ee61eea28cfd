/*
 * Holds one shared static handle; each new upload replaces the one stored before.
 */
package com.solsano.xutlstools.httptools;

import org.xutils.common.Callback;

/**
 * 表单文件上传(动态图片/视频)的句柄，由Futil.xutilsFile和Futil.xutilsVideo设置，
 * 重新上传前可查看是否已取消。
 */
public class GetJSONObjectPostFile {

	public static Callback.Cancelable mPost;
}
