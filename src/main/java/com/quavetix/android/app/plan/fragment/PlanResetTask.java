package com.quavetix.android.app.plan.fragment;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.common.PlanManager;

/**
 * Restarts plan planId from day 0, step 0, with a new begin time, after deleting the old plan
 * doc and day log.
 */
final class PlanResetTask implements Runnable {
    final PlanFragment fragment;
	final int planId;

	 PlanResetTask(PlanFragment f, int planId) {
		fragment = f;
		this.planId = planId;
	}
	
	public final void run() {

    	BeautyPlanApplication.getInstance().setParam("plan_now", Integer.toString(planId));
    	BeautyPlanApplication.getInstance().setParam("plan_day_now", Integer.toString(0));
    	BeautyPlanApplication.getInstance().setParam("plan_step_now", Integer.toString(0));
    	PlanManager.deletePlanDoc();
    	// Stored in whole seconds, e.g. 1500000000123 ms becomes "1500000000".
    	Long tsLong = System.currentTimeMillis()/1000;
    	BeautyPlanApplication.getInstance().setParam("plan_begin", tsLong.toString());
    	PlanManager.deletePlanDayLog();
    	PlanManager.setData(2);
		
	}
}
