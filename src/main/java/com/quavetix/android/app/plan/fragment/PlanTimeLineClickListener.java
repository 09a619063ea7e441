/*
 * Opens PlanTimeLineActivity for one PlanDay chosen at construction, first writing that day's id
 * as a string to the application's memory cache under plan_day_now_temp.
 */
package com.quavetix.android.app.plan.fragment;

import android.content.Intent;
import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.PlanDay;
import com.quavetix.android.app.plan.ui.PlanTimeLineActivity;

final class PlanTimeLineClickListener implements View.OnClickListener {

    final PlanDetailFragment fragment;
    final PlanDay day ;
    PlanTimeLineClickListener(PlanDetailFragment f, PlanDay _day) {
        fragment = f;
        day = _day;
    }
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(fragment.getActivity(), PlanTimeLineActivity.class);
        // Written before startActivity, so the key holds the id of the most recently tapped day
        // when the activity starts.
        BeautyPlanApplication.getInstance().setMemCache("plan_day_now_temp", Integer.toString(day.id));
        fragment.startActivity(intent);
    }
}
