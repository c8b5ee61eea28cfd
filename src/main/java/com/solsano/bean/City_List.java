package com.solsano.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市列表 table "City_List"; City_List_Dao looks rows up by region_id.
 */
@DatabaseTable(tableName = "City_List")
public class City_List {

	/**
	 * The database assigns this id on insert.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
}
