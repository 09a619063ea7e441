/*
 * Callable that writes the given PlanDocument through the application's database helper with
 * createOrUpdate, inserting or replacing the row, and returns null.
 */
package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.PlanDocument;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class PlanDocumentSaveTask implements Callable<Object> {
	final RecordActivity activity;
	final PlanDocument document;

	PlanDocumentSaveTask(RecordActivity recordActivity,
			PlanDocument planDocument) {
		this.activity = recordActivity;
		this.document = planDocument;
	}

	/**
	 * An SQLException from the DAO is not caught and goes to whoever runs the callable.
	 */
	public final Object call() throws SQLException {
		BeautyPlanApplication.getInstance().getHelper().getDao(PlanDocument.class).createOrUpdate(document);
		return null;
	}
}
