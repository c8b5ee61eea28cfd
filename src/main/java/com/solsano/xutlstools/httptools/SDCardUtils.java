package com.solsano.xutlstools.httptools;

import com.solsano.control.Command;

/**
 * SD卡上的缓存目录
 */
public class SDCardUtils {

	/** 网络图片的磁盘缓存目录 */
	public static String IMAGE_DIR = Command.IMAGE_DIR + "cache/";
}
