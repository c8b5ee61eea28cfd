/*
 * Parking pre-payment screen: reuses Recharge with its own title and type "parking".
 */
package com.solsano.car;

import com.solsano.my.main.Recharge;

/**
 * @des 停车费提前缴费：输入金额在线支付
 */
public class TiQianJiaoFeiActivity extends Recharge {

	@Override
	protected String title() {
		return "提前缴费";
	}

	@Override
	protected String type() {
		return "parking";
	}
}
