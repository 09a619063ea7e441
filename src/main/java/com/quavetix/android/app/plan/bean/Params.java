/*
 * ORMLite mapping of the params table, a text key with a text value.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 系统配置参数: one row per param_key, seeded in the asset database. setParam only updates rows
 * that exist.
 */
@DatabaseTable(tableName = "params")
public class Params {
	@DatabaseField(id = true)
	public String param_key;
	@DatabaseField
	public String param_value;

	/**
	 * Used by ORMLite when it reads rows.
	 */
	public Params() {
	}
}
