/*
 * ORMLite table keyed by an auto-numbered id, holding nullable region_id and region_name columns
 * that ORMLite maps to fields of the same names.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热门城市 table "HotCity"; HotCity_Dao looks rows up by region_id or region_name.
 */
@DatabaseTable(tableName = "HotCity")
public class HotCity {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
	@DatabaseField(canBeNull = true)
	String region_name;
}
