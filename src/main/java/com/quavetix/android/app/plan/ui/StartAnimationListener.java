/*
 * Listener for the splash fade. When the fade ends it opens LaunchActivity or MainActivity and
 * finishes StartActivity; the start and repeat callbacks do nothing.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.util.StringUtils;

final class StartAnimationListener implements Animation.AnimationListener {
	final StartActivity activity;
	
	StartAnimationListener(StartActivity startActivity) {
		this.activity = startActivity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		String startTimes = BeautyPlanApplication.getInstance().getPref("start_times");
		Intent intent = null;
		// LaunchActivity is chosen when is_first is "1" or start_times is exactly 2, and
		// first_time is then overwritten with the current Unix seconds. For example, start_times
		// "3" with is_first not "1" goes to MainActivity.
		if (BeautyPlanApplication.getInstance().getParam("is_first").equals("1") || StringUtils.toInt(startTimes)==2) {
			Long first = System.currentTimeMillis()/1000;
			BeautyPlanApplication.getInstance().setParam("first_time", first.toString() );
			intent = new Intent(activity, LaunchActivity.class);
		} else {
			intent = new Intent(activity, MainActivity.class);
		}
		
		activity.startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from the next screen does not
		// return to it.
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
}
