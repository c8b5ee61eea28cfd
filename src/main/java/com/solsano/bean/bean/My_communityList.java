/*
 * ORMLite maps this class to a table with an auto-numbered id and a nullable region_id column.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 常购社区记录 table "My_communityList"; My_communityList_Dao looks rows up by region_id.
 */
@DatabaseTable(tableName = "My_communityList")
public class My_communityList {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
}
