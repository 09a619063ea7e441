/*
 * Click handler that skips straight to the next timeline step.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class TimelineNextClickListener implements View.OnClickListener {

    final PlanTimeLineActivity activity;

    TimelineNextClickListener(PlanTimeLineActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.playNext();            
    }
}
