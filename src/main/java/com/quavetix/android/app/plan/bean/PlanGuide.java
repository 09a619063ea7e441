/*
 * ORMLite mapping of plan_guide; PlanManager.getPlanGuideByID reads a row by id, which
 * PlanStep.intro_id supplies.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 动作引导: HTML content, a jpg drawable (image_name) and a raw sound (audio_name).
 */
@DatabaseTable(tableName = "plan_guide")
public class PlanGuide {
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String content;
	@DatabaseField
	public String image_name;
	@DatabaseField
	public String audio_name;

	/**
	 * Used by ORMLite when it reads rows.
	 */
	public PlanGuide() {
	}
}
