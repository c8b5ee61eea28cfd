/*
 * A plain holder for one seller's part of an order confirmation: the seller id, the cart access
 * object, and the coupon, delivery and note strings, all set through accessors.
 */
package com.solsano.discovery.shopping.bean;

import com.solsano.bean.ShopCartDao;

/**
 * The part of the order being confirmed that belongs to one seller (integer is the seller id):
 * the chosen coupon ("不使用优惠券" / "0" when none), delivery way ("请选择" until chosen) and
 * the buyer's note.
 */
public class QueRenDingDanBean {
	/**
	 * Boxed, so it stays null until setInteger is called.
	 */
	private Integer integer;
	private ShopCartDao shopCartDao;
	/**
	 * All four are null until a caller sets them. The class itself assigns no defaults.
	 */
	private String coupon_id, coupon_amount, peisong, liuyan;

	public Integer getInteger() {
		return integer;
	}
	public void setInteger(Integer integer) {
		this.integer = integer;
	}
	public void setShopCartDao(ShopCartDao shopCartDao) {
		this.shopCartDao = shopCartDao;
	}
	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	public String getPeisong() {
		return peisong;
	}
	public void setPeisong(String peisong) {
		this.peisong = peisong;
	}
	public String getLiuyan() {
		return liuyan;
	}
	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}
}
