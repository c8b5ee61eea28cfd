/*
 * Shake screen in coupon mode, with its own title and result page.
 */
package com.solsano.discovery.shake;

/**
 * 摇一摇(摇优惠券)
 */
public class ShakeCoupons extends ShakeNeighbors {

	@Override
	protected String title() {
		return "摇优惠券";
	}

	@Override
	protected Class<?> result() {
		return ShakeCouponsOpen.class;
	}
}
