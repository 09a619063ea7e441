/*
 * Click handler that advances the guide by calling playNext on its PlanGuideActivity for every
 * click.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class PlanGuideNextListener implements View.OnClickListener {
	final PlanGuideActivity activity;
	
	PlanGuideNextListener(PlanGuideActivity planActivity) {
		this.activity = planActivity;
	}

	public final void onClick(View v) {
		activity.playNext();
	}
}
