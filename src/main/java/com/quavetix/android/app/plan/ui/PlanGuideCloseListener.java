/*
 * Close button for PlanGuideActivity. It saves the activity's current stepIndex in the in-memory
 * cache under plan_step_now_temp, then finishes the activity.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class PlanGuideCloseListener implements View.OnClickListener {
	private final PlanGuideActivity activity;

	PlanGuideCloseListener(PlanGuideActivity planGuideactivity) {
		this.activity = planGuideactivity;
	}

	@Override
	public final void onClick(View v) {
		BeautyPlanApplication.getInstance().setMemCache("plan_step_now_temp", activity.stepIndex);
		activity.finish();
	}
}
