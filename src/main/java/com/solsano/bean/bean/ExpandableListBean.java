/*
 * Models the two-level category menu: a group with its own id, parent id and name, and a list of
 * child entries of the same shape. The select flag on each level is screen state that the menu
 * sets and reads, and it defaults to false.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * A category of the store's expandable category menu with its sub-categories (next, led by a
 * "全部" entry); select marks the chosen group or child.
 */
public class ExpandableListBean {
	private String sort_id, parent_id, sort_name;
	/**
	 * A plain boolean, so it stays false until setSelect is called. A group and each of its
	 * children hold separate flags, and nothing here clears the others when one is set.
	 */
	private boolean select;
	private List<NextBean> next;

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
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public List<NextBean> getNext() {
		return next;
	}
	public void setNext(List<NextBean> next) {
		this.next = next;
	}

	public static class NextBean {
		private String sort_id, parent_id, sort_name;
		private boolean select;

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
		public String getSort_name() {
			return sort_name;
		}
		public void setSort_name(String sort_name) {
			this.sort_name = sort_name;
		}
		public boolean isSelect() {
			return select;
		}
		public void setSelect(boolean select) {
			this.select = select;
		}
	}
}
