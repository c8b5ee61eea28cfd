/*
 * Collects the invoice choices of a bill payment as strings and moves them between screens through
 * Java serialization. With no serialVersionUID declared, the JVM derives one from the class shape,
 * so changing the fields changes that id.
 */
package com.solsano.bean.bean;

import java.io.Serializable;

/**
 * Invoice request of a bill payment: whether one is wanted, its type and title, how it is
 * delivered and to whom. Sent along as the Serializable extra "invoice".
 */
public class Invoice implements Serializable {
	/**
	 * The fields are package-private, so classes in this package can read them directly. Every
	 * value is a String, including is_need_invoice, so it is compared as text; address_id can be
	 * set here but has no getter.
	 */
	String is_need_invoice, invoice_type, invoice_title, delivery_way, delivery_time, contacts, telephone, address_id;

	public String getIs_need_invoice() {
		return is_need_invoice;
	}
	public void setIs_need_invoice(String is_need_invoice) {
		this.is_need_invoice = is_need_invoice;
	}
	public String getInvoice_type() {
		return invoice_type;
	}
	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}
	public String getInvoice_title() {
		return invoice_title;
	}
	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}
	public String getDelivery_way() {
		return delivery_way;
	}
	public void setDelivery_way(String delivery_way) {
		this.delivery_way = delivery_way;
	}
	public String getDelivery_time() {
		return delivery_time;
	}
	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
}
