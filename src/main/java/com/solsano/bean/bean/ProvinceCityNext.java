/*
 * Same shape as ProvinceCity but in its own table: a generated id plus a nullable region_id, set
 * through setRegion_id before the row is created.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An area row (below a city) of table "ProvinceCityNext"; ProvinceCityNext_Dao looks rows up by
 * region_id.
 */
@DatabaseTable(tableName = "ProvinceCityNext")
public class ProvinceCityNext {

	@DatabaseField(generatedId = true)
	int id;
	/**
	 * Stored as text, so lookups must compare against the string form of the id.
	 */
	@DatabaseField(canBeNull = true)
	String region_id;

	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
}
