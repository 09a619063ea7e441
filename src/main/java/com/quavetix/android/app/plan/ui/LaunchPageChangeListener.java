package com.quavetix.android.app.plan.ui;

import com.quavetix.android.app.plan.base.BaseViewPagerListener;

final class LaunchPageChangeListener extends BaseViewPagerListener {
	final LaunchActivity activity;
	
	LaunchPageChangeListener(LaunchActivity launchActivity) {
		this.activity = launchActivity;
	}
	
	public final void onPageSelected(int i) {
        // Reaching the extra page past the last image calls access$1500. currentPage is updated in
        // every case.
        if (i >= activity.guideImages.length) {
        	LaunchActivity.access$1500(activity);
        }
        activity.currentPage = i;
	}
}
