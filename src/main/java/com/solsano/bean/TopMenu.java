/*
 * Mutable tab descriptor whose ids are strings, so they must be compared with equals rather than
 * ==.
 */
package com.solsano.bean;

/**
 * A tab of the top menu of an article screen: the category's name, sort_id and parent_id.
 */
public class TopMenu {
	private String name, sort_id, parent_id;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSort_id() {
		return sort_id;
	}
	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
