/*
 * Records that a plan day is done. It stores the current day and resets the step to 0 in the app
 * params, then sums the plan's total days from its menu. It saves a PlanDayLog stamped with the
 * current Unix seconds. Last, it sets PlanManager data to 4 when this day is the last one, or to 3
 * otherwise.
 */
package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.bean.PlanDayLog;
import com.quavetix.android.app.plan.common.PlanManager;

import java.util.ArrayList;

final class PlanDayLogTask implements Runnable {
	final RecordActivity activity;
	final int planDayId;

	PlanDayLogTask(RecordActivity recordActivity, int planDayId) {
		this.activity = recordActivity;
		this.planDayId = planDayId;
	}

	public final void run() {
		BeautyPlanApplication.getInstance().setParam("plan_day_now", Integer.toString(planDayId));
		BeautyPlanApplication.getInstance().setParam("plan_step_now", Integer.toString(0));
		Plan plan = PlanManager.getPlanByID(activity.planId);
		PlanDay planDay = PlanManager.getPlanDayByID(activity.planDayId);
		int dayCount = 0;
		ArrayList<Object> menu = plan.map_params.get("menu");
		int dayTotal = menu.size();
		for (int i=0; i<dayTotal; i++) {
			// Menu entries arrive as Double, and each adds its value in days, with 0 counting as
			// 1. So the menu [3, 0, 2] gives 3+1+2 = 6.
			int d = ((Double)menu.get(i)).intValue();
			d = d==0?1:d;
			dayCount += d;
		}
		
		// A failed save is only printed, and the last-day check below still runs.
		try {
			Long time = System.currentTimeMillis()/1000;
		    PlanDayLog logDay = new PlanDayLog(activity.planId, planDay.day_order, time.intValue());
			BeautyPlanApplication.getInstance().getHelper().getDao(PlanDayLog.class).createOrUpdate(logDay);
		} catch(Exception e) {
			System.out.println("updateObject. Exception " + e.toString());
		}
		
		// A day_order equal to the summed count marks the last day, such as day 6 of 6. That case
		// also stores plan_end in seconds.
		if (planDay.day_order == dayCount) {
			Long nowMS = System.currentTimeMillis()/1000;
			BeautyPlanApplication.getInstance().setParam("plan_end", nowMS.toString());
			PlanManager.setData(4);
		} else {
			PlanManager.setData(3);
		}
	}
}
