package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.base.BaseViewPagerListener;

final class LaunchPageChangeListener extends BaseViewPagerListener {
	final LaunchActivity activity;
	
	LaunchPageChangeListener(LaunchActivity launchActivity) {
		this.activity = launchActivity;
	}
	
	public final void onPageSelected(int i) {
        // Reaching the extra page past the last image calls openNextScreen. currentPage is updated in
        // every case.
        if (i >= activity.guideImages.length) {
        	activity.openNextScreen();
        }
        activity.currentPage = i;
	}
}
