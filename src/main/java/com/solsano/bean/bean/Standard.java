package com.solsano.bean.bean;

/**
 * 收费标准的一项（repair/charge_standard）：工种、条目名称、备注、优惠价和原价。
 */
public class Standard {
	/**
	 * All values are strings. work_types, remarks and labor_price can be set but not read through
	 * this class; only sort_name and labor_cut_price have getters.
	 */
	private String work_types, sort_name, remarks, labor_cut_price, labor_price;

	public void setWork_types(String work_types) {
		this.work_types = work_types;
	}
	public String getSort_name() {
		return sort_name;
	}
	public void setSort_name(String sort_name) {
		this.sort_name = sort_name;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getLabor_cut_price() {
		return labor_cut_price;
	}
	public void setLabor_cut_price(String labor_cut_price) {
		this.labor_cut_price = labor_cut_price;
	}
	public void setLabor_price(String labor_price) {
		this.labor_price = labor_price;
	}
}
