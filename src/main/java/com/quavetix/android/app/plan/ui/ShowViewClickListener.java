/*
 * Shows the detail screen's overlay layout on click; DocDetailHideClickListener hides it again.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class ShowViewClickListener implements View.OnClickListener {

    final PlanDocDetailActivity activity;

    ShowViewClickListener(PlanDocDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.overlayLayout.setVisibility(View.VISIBLE);
    }
}
