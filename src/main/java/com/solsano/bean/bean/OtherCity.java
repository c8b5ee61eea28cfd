/*
 * Maps one row of the OtherCity table through ORMLite; id is assigned on insert, and both region
 * columns accept null.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 其他城市 table "OtherCity"; OtherCity_Dao looks rows up by region_id or region_name.
 */
@DatabaseTable(tableName = "OtherCity")
public class OtherCity {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
	@DatabaseField(canBeNull = true)
	String region_name;
}
