/*
 * Turns a left swipe on the launch screen into leaving the guide, but only from its last page.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Context;

import com.quavetix.android.app.plan.base.BaseTouchListener;

final class LaunchSwipeListener extends BaseTouchListener {
	final LaunchActivity activity;
	LaunchSwipeListener(LaunchActivity activity,Context cx) {
		super(cx);
		this.activity=activity;
	}
	@Override
	public final void onScrollLeft()
	{
		// With four images, only currentPage 3 proceeds; a left swipe on any earlier page does
		// nothing here.
		if(activity.currentPage==activity.guideImages.length-1)
		{
			activity.openNextScreen();
		}
	}
}
