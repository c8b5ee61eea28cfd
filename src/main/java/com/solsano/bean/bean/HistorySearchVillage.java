/*
 * ORMLite maps this class to a table keyed by an auto-numbered id, with a nullable region_id as
 * its single data column.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索小区历史 table "HistorySearchVillage"; HistorySearchVillage_Dao looks rows up by region_id.
 */
@DatabaseTable(tableName = "HistorySearchVillage")
public class HistorySearchVillage {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
}
