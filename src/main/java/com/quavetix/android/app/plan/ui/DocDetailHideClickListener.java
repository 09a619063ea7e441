/*
 * Hides the detail screen's overlay layout on click; ShowViewClickListener is its counterpart that
 * shows it.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class DocDetailHideClickListener implements View.OnClickListener {

    final PlanDocDetailActivity activity;

    DocDetailHideClickListener(PlanDocDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {
        // GONE also frees the overlay's layout space, unlike INVISIBLE.
        activity.overlayLayout.setVisibility(View.GONE);
    }
}
