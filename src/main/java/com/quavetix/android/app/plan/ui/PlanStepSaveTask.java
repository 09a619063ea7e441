/*
 * Runnable that records the given step as plan_step_now, as a decimal string. It writes the value
 * to both the in-memory cache and the stored params.
 */
package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class PlanStepSaveTask implements Runnable  {
	final PlanTimeLineActivity activity;
	final int step;
	
	PlanStepSaveTask(PlanTimeLineActivity planTLActivity, int i) {
		this.activity = planTLActivity;
		this.step = i;
	}
	
	public final void run() {
		BeautyPlanApplication.getInstance().setMemCache("plan_step_now", Integer.toString(step));
		BeautyPlanApplication.getInstance().setParam("plan_step_now", Integer.toString(step));
	}
}
