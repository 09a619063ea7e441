/*
 * Pager adapter for the launch guide that builds a new LaunchPageFragment for each requested
 * position. It reports one page more than activity.guideImages holds.
 */
package com.quavetix.android.app.plan.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quavetix.android.app.plan.base.BaseFragment;
import com.quavetix.android.app.plan.base.BasePagerAdapter;

final class LaunchPagerAdapter extends BasePagerAdapter {
	final LaunchActivity activity;

	LaunchPagerAdapter(LaunchActivity launchActivity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = launchActivity;
	}
	
	private BaseFragment createFragment(int i) {
		return new LaunchPageFragment(activity, i);
	}
	
	@Override
	public final Fragment getItem(int index) {
		// A new fragment is created on every call; nothing is cached here.
		return createFragment(index);
	}

	@Override
	public final int getCount() {
		// The extra page past the last image is the one LaunchPageChangeListener reacts to. For
		// example, 3 images give 4 pages, indices 0 to 3.
		return activity.guideImages.length+1;
	}
}
