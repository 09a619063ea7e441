/*
 * Hides the guide screen's overlay layout on click, undoing what WebViewTouchListener shows.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class GuideHideClickListener implements View.OnClickListener {

    final PlanGuideActivity activity;

    GuideHideClickListener(PlanGuideActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.overlayLayout.setVisibility(View.GONE);
    }
}
