/*
 * ORMLite mapping of plan_day_log, one row per completed day of the plan in progress.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 打卡日志 of the running plan: when (seconds) each day was done. Only one plan runs at a time and
 * its logs are deleted when a plan starts, so day_order is the id and logging a day again updates it.
 */
@DatabaseTable(tableName = "plan_day_log")
public class PlanDayLog {
	@DatabaseField
	public int plan_id;
	@DatabaseField(id = true)
	public int day_order;
	/**
	 * Seconds, e.g. currentTimeMillis() / 1000, fit in an int where milliseconds would not.
	 */
	@DatabaseField
	public int day_start;

	public PlanDayLog() {
	}

	public PlanDayLog(int plan_id, int day_order, int day_start) {
		this.plan_id = plan_id;
		this.day_order = day_order;
		this.day_start = day_start;
	}
}
