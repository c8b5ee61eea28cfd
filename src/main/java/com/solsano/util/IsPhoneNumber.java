package com.solsano.util;

/**
 * 手机号校验
 */
public class IsPhoneNumber {

	public static boolean isMobileNum(String mobiles) {
		return StringUtil.checkPhoneNum(mobiles);
	}
}
