/*
 * Steps the plan timeline back one step, then replays that step's audio, restarts its timer and
 * highlights it in the list.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class PlanPrevClickListener implements View.OnClickListener {

    final PlanTimeLineActivity activity;

    PlanPrevClickListener(PlanTimeLineActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        // At index 0 there is nothing to go back to, so the first step is restarted instead.
        if(activity.currentIndex>0)
            activity.currentIndex--;
        activity.saveStepInBackground(activity.currentIndex);
        activity.playSong(activity.planSteps.get(activity.currentIndex).audio_name);
        // time_cost is in minutes; 5 gives 5*60*1000 = 300000 ms.
        activity.startStepTimer(activity.planSteps.get(activity.currentIndex).time_cost*60*1000);
        activity.stepListFragment.setItemSelected( activity.currentIndex);            
    }
}
