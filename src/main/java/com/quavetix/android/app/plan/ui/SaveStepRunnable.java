/*
 * Records the current guide step under the key plan_step_now, as a decimal string.
 */
package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class SaveStepRunnable implements Runnable {

	final PlanGuideActivity activity;
	final int step;
	SaveStepRunnable(PlanGuideActivity activity,int i) {
		this.activity=activity;
		this.step=i;
	}

	@Override
	public final void run() {
		// The same value goes to both the in-memory cache and the parameter store, so the two stay
		// in step.
		BeautyPlanApplication.getInstance().setMemCache("plan_step_now",Integer.toString(step));
		BeautyPlanApplication.getInstance().setParam("plan_step_now",Integer.toString(step));
	}

}
