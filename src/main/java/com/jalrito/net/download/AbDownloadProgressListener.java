package com.jalrito.net.download;

/**
 * 下载进度
 */
public interface AbDownloadProgressListener {
	/**
	 * 当前下载过程中已经下载了多少字节的数据
	 * @param resultSize
	 */
	public void onDownloadSize(long resultSize);
}
