/*
 * Stores a delivery address through ORMLite and also lets it travel between screens by Java
 * serialization. ORMLite reads and writes the package-private fields directly by reflection. id is
 * the local primary key, and address_id is the server's key, stored as a plain column.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A delivery address of the user, kept in table "Address" (Address_Dao queries the address_id and
 * is_default columns; is_default is "Y" or "N") and passed between screens as the Serializable
 * extra "address".
 */
@DatabaseTable(tableName = "Address")
public class Address implements Serializable {

	/**
	 * Stays 0 on a new object; ORMLite fills in the generated value when the row is created, so 0
	 * means the object has not been inserted yet.
	 */
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * Every column accepts null, so a partly filled address can be stored.
	 */
	@DatabaseField(canBeNull = true)
	String address_id, consignee, contact, province, city, area, detailed, is_default;

	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getDetailed() {
		return detailed;
	}
	public void setDetailed(String detailed) {
		this.detailed = detailed;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
