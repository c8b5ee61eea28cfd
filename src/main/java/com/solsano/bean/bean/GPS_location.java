/*
 * ORMLite maps this class to a table whose auto-numbered id is its key and whose nullable
 * region_id is its only data column.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 定位城市 table "GPS_location"; GPS_location_Dao looks rows up by region_id.
 */
@DatabaseTable(tableName = "GPS_location")
public class GPS_location {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
}
