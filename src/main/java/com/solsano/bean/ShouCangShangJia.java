/*
 * Plain bean of eight strings filled through setters. No field is checked or converted, so
 * post_time keeps whatever format it was set with, and an unset field stays null.
 */
package com.solsano.bean;

/**
 * One favourite of the user's collection lists (goods, merchant, house, activity, flea market):
 * its title, logo and what kind of favourite it is (neirong).
 */
public class ShouCangShangJia {
	private String fav_id, favd_id, fav_type, member_id, title, logo, neirong, post_time;

	public String getFav_id() {
		return fav_id;
	}
	public void setFav_id(String fav_id) {
		this.fav_id = fav_id;
	}
	public String getFavd_id() {
		return favd_id;
	}
	public void setFavd_id(String favd_id) {
		this.favd_id = favd_id;
	}
	public void setFav_type(String fav_type) {
		this.fav_type = fav_type;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getNeirong() {
		return neirong;
	}
	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
}
