/*
 * Static string checks for form input, where null and whitespace-only text count as blank.
 */
package com.solsano.util;

/**
 * 字符串判断
 */
public class StringUtil {

	/** 11位大陆手机号，以1开头 */
	public static boolean checkPhoneNum(String phone) {
		// matches() must fit the whole string, so exactly eleven digits pass.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
