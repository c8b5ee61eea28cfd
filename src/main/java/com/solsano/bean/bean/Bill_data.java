/*
 * Holds one property bill with its cost lines and invoice, so screens can pass it as a single
 * object through Java serialization. All amounts, flags and times are strings as received. The
 * setters let a bill be built or changed field by field before it is passed on. Serialization
 * walks every field, including bill_contents and invoice, so those objects go into the same byte
 * stream.
 */
package com.solsano.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One property bill as the bill lists and details show it, with its cost lines and invoice.
 * Passed between screens as the Serializable extra "Bill_data". is_paid and is_pay_all are "Y"/"N".
 */
public class Bill_data implements Serializable {
	/**
	 * amount stays a string, so code that adds up bills must parse it and handle null or
	 * non-numeric text.
	 */
	String bills_id, bill_no, bill_name, bill_data, amount, is_paid, paid_time, pay_type, is_pay_all, owner_name, building_area, room_address, community_id, community_name, property_id, property_full_name;
	/**
	 * Serializing a Bill_data throws NotSerializableException unless the list, each Bill_content
	 * in it and the invoice are serializable or null.
	 */
	List<Bill_content> bill_contents;
	Invoice invoice;

	public String getBills_id() {
		return bills_id;
	}
	public void setBills_id(String bills_id) {
		this.bills_id = bills_id;
	}
	public String getBill_no() {
		return bill_no;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public String getBill_name() {
		return bill_name;
	}
	public void setBill_name(String bill_name) {
		this.bill_name = bill_name;
	}
	public String getBill_data() {
		return bill_data;
	}
	public void setBill_data(String bill_data) {
		this.bill_data = bill_data;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getIs_paid() {
		return is_paid;
	}
	public void setIs_paid(String is_paid) {
		this.is_paid = is_paid;
	}
	public String getPaid_time() {
		return paid_time;
	}
	public void setPaid_time(String paid_time) {
		this.paid_time = paid_time;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	/**
	 * is_pay_all is compared as a string, not a boolean, so a null value matches neither Y nor N.
	 */
	public String getIs_pay_all() {
		return is_pay_all;
	}
	public void setIs_pay_all(String is_pay_all) {
		this.is_pay_all = is_pay_all;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public String getBuilding_area() {
		return building_area;
	}
	public void setBuilding_area(String building_area) {
		this.building_area = building_area;
	}
	public String getRoom_address() {
		return room_address;
	}
	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}
	/**
	 * The community and property values are stored and serialized with the bill, but this class
	 * has no getters for them.
	 */
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}
	public void setProperty_full_name(String property_full_name) {
		this.property_full_name = property_full_name;
	}
	public List<Bill_content> getBill_contents() {
		return bill_contents;
	}
	public void setBill_contents(List<Bill_content> bill_contents) {
		this.bill_contents = bill_contents;
	}
	public Invoice getInvoice() {
		return invoice;
	}
	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}
}
