/*
 * Click handler that asks the guide activity to start playback immediately.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class GuidePlayNowClickListener implements View.OnClickListener {

	final PlanGuideActivity activity;
	GuidePlayNowClickListener(PlanGuideActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.playNow();
	}

}
