package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * Start button that calls openPlanDetail on the plan start activity.
 */
final class PlanStartClickListener implements View.OnClickListener {
	final PlanStartActivity activity;
	
	PlanStartClickListener(PlanStartActivity startActivity) {
		this.activity = startActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.openPlanDetail();
	}
}
