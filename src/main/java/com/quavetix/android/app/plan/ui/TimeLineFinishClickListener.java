/*
 * Closes the plan timeline screen when clicked.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class TimeLineFinishClickListener implements View.OnClickListener {

    final PlanTimeLineActivity activity;

    TimeLineFinishClickListener(PlanTimeLineActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.finish();
    }
}
