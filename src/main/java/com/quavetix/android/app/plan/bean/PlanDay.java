/*
 * ORMLite mapping of the plan_day table: one day's texts and the type of its step list.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 计划中的一天. day_order runs from 1 within its plan; the day's steps are the PlanStep rows of its
 * step_type.
 */
@DatabaseTable(tableName = "plan_day")
public class PlanDay {
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public int plan_id;
	/**
	 * PlanManager.getPlanDayByOrder finds a day by this value using the page index plus one, e.g.
	 * page 0 is day_order 1.
	 */
	@DatabaseField
	public int day_order;
	@DatabaseField
	public String content;
	@DatabaseField
	public String tip;
	@DatabaseField
	public int step_type;
	@DatabaseField
	public String step_top_tip;

	public PlanDay() {
	}
}
