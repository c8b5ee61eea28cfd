/*
 * A three-level tree from one reply: department, then group, then contact. select and slecet are
 * UI flags stored beside the parsed data, so an expandable list keeps its open and chosen state in
 * these objects.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of property/contacts: departments (sort_name) with groups, each listing contacts and
 * phones. select/slecet mark the expanded department and the chosen group.
 */
public class TongxunluBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String sort_name;
		/**
		 * A primitive exposed through Boolean: the getter autoboxes, and setSelect(null) throws a
		 * NullPointerException on unboxing.
		 */
		private boolean select;
		private List<ContactsListBeanX> contacts_list;

		public String getSort_name() {
			return sort_name;
		}

		public Boolean getSelect() {
			return select;
		}

		public void setSelect(Boolean select) {
			this.select = select;
		}

		public List<ContactsListBeanX> getContacts_list() {
			return contacts_list;
		}

		public static class ContactsListBeanX {
			private String sort_name;
			/**
			 * Same boxing as select, so setSlecet(null) also throws. The field name, spelled
			 * slecet, is also the key Gson would read.
			 */
			private boolean slecet;
			/**
			 * Uses the same key, contacts_list, as the outer level but holds the leaf entries with
			 * contacts and phone.
			 */
			private List<ContactsListBean> contacts_list;

			public String getSort_name() {
				return sort_name;
			}

			public Boolean getSlecet() {
				return slecet;
			}

			public void setSlecet(Boolean slecet) {
				this.slecet = slecet;
			}

			public List<ContactsListBean> getContacts_list() {
				return contacts_list;
			}

			public static class ContactsListBean {
				private String contacts, phone;

				public String getContacts() {
					return contacts;
				}

				public String getPhone() {
					return phone;
				}
			}
		}
	}
}
