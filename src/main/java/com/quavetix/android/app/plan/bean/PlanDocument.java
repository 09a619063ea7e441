/*
 * ORMLite mapping of plan_document, tying a text note and an image path to a plan and one of its
 * days.
 */
package com.quavetix.android.app.plan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 美丽记录 of one plan day. The id is generated, so each saved record is a new row; time_id is in
 * seconds. Travels as an intent extra.
 */
@DatabaseTable(tableName = "plan_document")
public class PlanDocument implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 0 on new objects; ORMLite assigns the value when the row is created.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public int plan_id;
	@DatabaseField
	public int time_id;
	@DatabaseField
	public String img_path;
	@DatabaseField
	public String content;
	@DatabaseField
	public int plan_day_id;

	public PlanDocument() {
	}

	public PlanDocument(int plan_id, int time_id, String img_path, String content, int plan_day_id) {
		this.plan_id = plan_id;
		this.time_id = time_id;
		this.img_path = img_path;
		this.content = content;
		this.plan_day_id = plan_day_id;
	}
}
