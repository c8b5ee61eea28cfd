/*
 * ORMLite maps this class to a table with an auto-numbered id key and one nullable region_id
 * column.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 积分使用规则 table "Itegral_rule"; Itegral_rule_Dao looks rows up by region_id.
 */
@DatabaseTable(tableName = "Itegral_rule")
public class Itegral_rule {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(canBeNull = true)
	String region_id;
}
