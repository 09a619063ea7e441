/*
 * FragmentPagerAdapter base adding showView and hideView hooks that do nothing unless a subclass
 * overrides them.
 */
package com.quavetix.android.app.plan.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BasePagerAdapter extends FragmentPagerAdapter {

	public BasePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void showView() {

	}

	public void hideView() {

	}

}
