/*
 * Runnable that starts playback by calling playNow on its PlanGuideActivity.
 */
package com.quavetix.android.app.plan.ui;

final class PlanGuidePlayTask implements Runnable {
	final PlanGuideActivity activity;

	PlanGuidePlayTask(PlanGuideActivity planActivity) {
		this.activity = planActivity;
	}

	public final void run() {
		activity.playNow();
	}
}
