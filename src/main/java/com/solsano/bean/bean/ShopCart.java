/*
 * Maps one cart line to ORMLite columns: the quantity in number, the checkbox state in select, and
 * copies of the goods fields as text. seller_id is an int column while goods_id and the prices are
 * strings. A seller lookup therefore needs an int value, and prices need parsing before totals.
 * seller_info keeps the store as a JSON string rather than a nested object, so callers convert the
 * store to and from text around setSeller_info and getSeller_info.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One goods line of the local shopping cart (table "ShopCart"). ShopCartDao looks rows up by the
 * goods_id and seller_id columns; seller_info holds the seller's JSON as text.
 */
@DatabaseTable(tableName = "ShopCart")
public class ShopCart {

	/**
	 * Filled by ORMLite on create; it identifies the cart line itself, separately from goods_id.
	 */
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * number is the quantity and defaults to 0. seller_id is an int, unlike ProductBean's String
	 * seller_id, so a value from there must be parsed with Integer.parseInt before setSeller_id.
	 */
	@DatabaseField
	int number, seller_id;
	/**
	 * Stored as a boolean column; a new line starts unchecked.
	 */
	@DatabaseField
	boolean select;
	/**
	 * All nullable text. A line total needs parsing first: a vip_price of "9.90" with number 3
	 * gives 29.70.
	 */
	@DatabaseField(canBeNull = true)
	String goods_id, goods_name, goods_thumb, vip_price, goods_stock, standard, seller_info, expiration_date, is_gifts, market_price, purchase_price, need_points, courier_fee, sold_nums, goods_intro, is_fav, audit_state;

	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public int getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getVip_price() {
		return vip_price;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	public String getGoods_stock() {
		return goods_stock;
	}
	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getSeller_info() {
		return seller_info;
	}
	public void setSeller_info(String seller_info) {
		this.seller_info = seller_info;
	}
	/**
	 * From here down only setters exist, so these columns are written but cannot be read through
	 * this class.
	 */
	public void setExpiration_date(String expiration_date) {
		this.expiration_date = expiration_date;
	}
	public void setIs_gifts(String is_gifts) {
		this.is_gifts = is_gifts;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}
	public void setNeed_points(String need_points) {
		this.need_points = need_points;
	}
	public void setCourier_fee(String courier_fee) {
		this.courier_fee = courier_fee;
	}
	public void setSold_nums(String sold_nums) {
		this.sold_nums = sold_nums;
	}
	public void setGoods_intro(String goods_intro) {
		this.goods_intro = goods_intro;
	}
	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}
	public void setAudit_state(String audit_state) {
		this.audit_state = audit_state;
	}
}
