/*
 * Posted runnable that advances the guide activity to its next item.
 */
package com.quavetix.android.app.plan.ui;

final class GuideNextRunnable implements Runnable{

	final PlanGuideActivity activity;
	GuideNextRunnable(PlanGuideActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void run() {
		activity.playNext();
	}
}
