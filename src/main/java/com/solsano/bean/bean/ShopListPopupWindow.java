/*
 * A mutable row model for the filter popups. Every field changes through a setter; select and
 * haveTwo default to false, and the strings default to null.
 */
package com.solsano.bean.bean;

/**
 * One row of the merchant filter popups (category, area, sort): its name, id, parent id, whether it
 * is the chosen one and whether it has a second level.
 */
public class ShopListPopupWindow {
	private String name;
	private String id;
	/**
	 * The parent id, named poriteId; it stays null unless the caller sets it, for example on a
	 * first-level row.
	 */
	private String poriteId;
	private boolean select;
	private boolean haveTwo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPoriteId() {
		return poriteId;
	}
	public void setPoriteId(String poriteId) {
		this.poriteId = poriteId;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public boolean isHaveTwo() {
		return haveTwo;
	}
	public void setHaveTwo(boolean haveTwo) {
		this.haveTwo = haveTwo;
	}
}
