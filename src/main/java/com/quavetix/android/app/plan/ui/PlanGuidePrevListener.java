/*
 * Click handler that steps the guide back by calling playPrev on its PlanGuideActivity for every
 * click.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class PlanGuidePrevListener implements View.OnClickListener {
	final PlanGuideActivity activity;

	PlanGuidePrevListener(PlanGuideActivity planActivity) {
		this.activity = planActivity;
	}

	public final void onClick(View v) {
		activity.playPrev();
	}
}
