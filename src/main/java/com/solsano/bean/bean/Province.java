/*
 * Maps a region row through ORMLite and, once parsed, also carries its child regions. Only id,
 * region_id, region_name and province are columns. After a query, provinces stays null until
 * setProvinces supplies the parsed list.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A region of table "Province". The column province keeps the region's children (cities, each
 * with its areas under "provinces") as JSON text; callers parse it with Gson into provinces, which
 * is not stored.
 */
@DatabaseTable(tableName = "Province")
public class Province {

	@DatabaseField(generatedId = true)
	int id;
	/**
	 * This one annotation applies to all three names declared on the line, so each becomes a
	 * nullable column.
	 */
	@DatabaseField(canBeNull = true)
	String region_id, region_name, province;
	List<Province> provinces;

	public String getRegion_id() {
		return region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public String getProvince() {
		return province;
	}
	public List<Province> getProvinces() {
		return provinces;
	}
	public void setProvinces(List<Province> provinces) {
		this.provinces = provinces;
	}
}
