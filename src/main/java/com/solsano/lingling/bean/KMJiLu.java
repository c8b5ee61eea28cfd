/*
 * Read-only holder of one door-opening record. With private fields, getters only and no
 * constructor, it is filled by reflection-based parsing, and every value stays a string.
 */
package com.solsano.lingling.bean;

/**
 * One door opening in the record list: door, success flag, time, link type and open type.
 */
public class KMJiLu {
	private String door_eq_name, is_success, post_time, link_type, open_type;

	public String getDoor_eq_name() {
		return door_eq_name;
	}
	public String getIs_success() {
		return is_success;
	}
	public String getPost_time() {
		return post_time;
	}
	public String getLink_type() {
		return link_type;
	}
	public String getOpen_type() {
		return open_type;
	}
}
