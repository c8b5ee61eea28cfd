/*
 * Mutable draft of one goods review, filled through setters. rating is an int star count that
 * stays 0 until set, and the string fields stay null until set.
 */
package com.solsano.bean;

/**
 * The review of one goods of an order while it is written: the text (ping) and the stars.
 */
public class PingBean {
	private String seller_id, goods_id, goods_images, ping;
	private int rating;

	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_images() {
		return goods_images;
	}
	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}
	public String getPing() {
		return ping;
	}
	public void setPing(String ping) {
		this.ping = ping;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
}
