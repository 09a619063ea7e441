package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.bean.PlanDocument;

/**
 * Holds one document so RecordActivity.updateObject can run whenever this is run.
 */
final class UpdateDocumentRunnable implements Runnable {

	final RecordActivity activity;
	final PlanDocument document;
	UpdateDocumentRunnable(RecordActivity activity,PlanDocument doc) {
		this.activity=activity;
		this.document=doc;
	}

	@Override
	public final void run() {
		activity.updateObject(document);
	}

}
