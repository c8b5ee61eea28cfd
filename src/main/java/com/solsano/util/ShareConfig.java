package com.solsano.util;

/**
 * 物业页已加载的社区id(社区不变时不重复加载)
 */
public class ShareConfig {

	public static String mCityid = "";
}
