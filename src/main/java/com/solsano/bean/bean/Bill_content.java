/*
 * Holds one billing line as five text fields. Implementing Serializable lets instances be written
 * with Java serialization, and since every field is a String, the whole object can be serialized.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming a field changes that value.
 */
package com.solsano.bean.bean;

import java.io.Serializable;

public class Bill_content implements Serializable {
	String cost_name,cost_data,cost_fee,expire_data,is_expire;

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	public String getCost_data() {
		return cost_data;
	}

	public void setCost_data(String cost_data) {
		this.cost_data = cost_data;
	}

	public String getCost_fee() {
		return cost_fee;
	}

	public void setCost_fee(String cost_fee) {
		this.cost_fee = cost_fee;
	}

	public String getExpire_data() {
		return expire_data;
	}

	public void setExpire_data(String expire_data) {
		this.expire_data = expire_data;
	}

	public String getIs_expire() {
		return is_expire;
	}

	public void setIs_expire(String is_expire) {
		this.is_expire = is_expire;
	}

	@Override
	public String toString() {
		// The label starts with lowercase bill_content rather than the class name. Unset fields
		// print as null.
		return "bill_content [cost_name=" + cost_name + ", cost_data="
				+ cost_data + ", cost_fee=" + cost_fee + ", expire_data="
				+ expire_data + ", is_expire=" + is_expire + "]";
	}
	
	
}
