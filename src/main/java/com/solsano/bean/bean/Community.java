/*
 * Stores a user's binding to a community, building and room in an ORMLite table named Community.
 * Payment options, status flags and identifiers are all nullable text columns. The database
 * generates the int id. The other columns take their names from the Java fields, because no
 * columnName is given. The accessors only read and write fields, so flag values are whatever
 * strings the caller stored.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Community")
public class Community {

	/**
	 * id has no getter or setter. ORMLite reads and writes it directly by reflection, assigning a
	 * fresh value on create, so only code inside this package can see it outside of ORMLite.
	 */
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * One annotation on a multi-variable declaration applies to every variable in it, so all
	 * twenty-one strings become separate nullable columns named after their fields. Renaming a
	 * field changes the column ORMLite expects in tables that already exist.
	 */
	@DatabaseField(canBeNull = true)
	String counter_fee_rate,agent_id,alipay,wxpay,unionpay,longpay,is_pay,is_true,building_id,is_default,is_real,verify_type,mycommunity_id,property_id,property_full_name,city_id,city_name,community_id,community_name,room_id,room_address;
	
	/**
	 * unit_number is declared on its own but gets the same nullable column mapping, with the
	 * column named unit_number.
	 */
	@DatabaseField(canBeNull = true)
	String unit_number;
	
	
	public String getUnit_number() {
		return unit_number;
	}
	public void setUnit_number(String unit_number) {
		this.unit_number = unit_number;
	}
	public String getBuilding_id() {
		return building_id;
	}
	public void setBuilding_id(String building_id) {
		this.building_id = building_id;
	}
	public String getCounter_fee_rate() {
		return counter_fee_rate;
	}
	public void setCounter_fee_rate(String counter_fee_rate) {
		this.counter_fee_rate = counter_fee_rate;
	}
	public String getAgent_id() {
		return agent_id;
	}
	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getWxpay() {
		return wxpay;
	}
	public void setWxpay(String wxpay) {
		this.wxpay = wxpay;
	}
	public String getUnionpay() {
		return unionpay;
	}
	public void setUnionpay(String unionpay) {
		this.unionpay = unionpay;
	}
	public String getLongpay() {
		return longpay;
	}
	public void setLongpay(String longpay) {
		this.longpay = longpay;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getIs_true() {
		return is_true;
	}
	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}
	public String getProperty_id() {
		return property_id;
	}
	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}
	public String getProperty_full_name() {
		return property_full_name;
	}
	public void setProperty_full_name(String property_full_name) {
		this.property_full_name = property_full_name;
	}
	/**
	 * mycommunity_id and community_id are stored as two independent columns. Nothing in this class
	 * keeps them consistent with each other.
	 */
	public String getMycommunity_id() {
		return mycommunity_id;
	}
	public void setMycommunity_id(String mycommunity_id) {
		this.mycommunity_id = mycommunity_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getCommunity_name() {
		return community_name;
	}
	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getRoom_address() {
		return room_address;
	}
	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}
	/**
	 * is_default, is_real and verify_type are plain text. No code here interprets their values, so
	 * callers must agree on the strings they use.
	 */
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getIs_real() {
		return is_real;
	}
	public void setIs_real(String is_real) {
		this.is_real = is_real;
	}
	public String getVerify_type() {
		return verify_type;
	}
	public void setVerify_type(String verify_type) {
		this.verify_type = verify_type;
	}
	
	
	
	
}
