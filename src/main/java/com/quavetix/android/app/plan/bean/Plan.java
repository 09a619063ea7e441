/*
 * ORMLite mapping of the plan table, plus map_params, which holds the parsed form of params.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Map;

/**
 * 美丽计划. plan_order runs from 1 and places the plan among the four plan buttons. The column
 * params holds the plan's settings as JSON, e.g. {"menu":[3,2,2,1],"btn_format":"第%s周"}; PlanManager
 * reads it into map_params, where "menu" is the day count of each week (numbers come out as Double)
 * and "btn_format" is a String, whatever the declared value type says.
 */
@DatabaseTable(tableName = "plan")
public class Plan {
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public int plan_order;
	@DatabaseField
	public String params;

	/**
	 * Has no DatabaseField, so ORMLite neither reads nor writes it; it stays null until
	 * PlanManager.init parses params.
	 */
	public Map<String, ArrayList<Object>> map_params;

	/**
	 * Used by ORMLite when it reads rows.
	 */
	public Plan() {
	}
}
