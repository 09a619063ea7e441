/*
 * Closes the plan start screen when its button is clicked.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class StartFinishClickListener implements View.OnClickListener {

	final PlanStartActivity activity;
	StartFinishClickListener(PlanStartActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();		
	}

}
