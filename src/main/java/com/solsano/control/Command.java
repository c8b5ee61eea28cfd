package com.solsano.control;

import android.os.Environment;

/**
 * 常量: 图片目录和本地保存的配置键
 */
public class Command {

	/** 图片保存目录，以"/"结尾 */
	public static String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/tyzx/image/";
	/** 头像地址前缀 */
	public static final String app_avatar_url = "app_avatar_url";
	/** 图片地址前缀 */
	public static final String app_image_url = "app_image_url";
	/** 举报内容选项(JSON数组) */
	public static final String complain_content = "complain_content";
	/** 家庭角色选项(JSON数组) */
	public static final String family_roles = "family_roles";
}
