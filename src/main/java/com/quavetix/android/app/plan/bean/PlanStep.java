/*
 * ORMLite mapping of plan_step; PlanManager.getPlanStepByOrder lists the rows of one step_type,
 * the type a PlanDay names, sorted by step_order.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 护理动作. Steps of one step_type are done in step_order. time_cost is in minutes, task_id 1 opens
 * the mask timer, intro_id names the PlanGuide and audio_name a raw sound. Travels as an intent
 * extra.
 */
@DatabaseTable(tableName = "plan_step")
public class PlanStep implements Serializable {
	/**
	 * A fixed version id keeps serialized copies in intents readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	public int id;
	/**
	 * Days that share a step_type share the same step list.
	 */
	@DatabaseField
	public int step_type;
	@DatabaseField
	public int step_order;
	@DatabaseField
	public String title;
	@DatabaseField
	public String content;
	@DatabaseField
	public int time_cost;
	@DatabaseField
	public int task_id;
	@DatabaseField
	public int intro_id;
	@DatabaseField
	public String audio_name;

	public PlanStep() {
	}
}
