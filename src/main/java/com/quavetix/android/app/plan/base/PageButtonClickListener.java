/*
 * Click listener for one tab button that moves the owner's bound pager to that button's fixed
 * position, animating when the owner's smoothScrollEnabled is true at click time.
 */
package com.quavetix.android.app.plan.base;

import android.view.View;

final class PageButtonClickListener implements View.OnClickListener {

	final BaseViewPagerListener owner;

	private int position = 0;

	public PageButtonClickListener(BaseViewPagerListener baseViewPagerListener, int position) {
		this.owner = baseViewPagerListener;
		this.position = position;
	}

	public final void onClick(View v) {
		owner.viewPager.setCurrentItem(position, owner.smoothScrollEnabled);
	}

}
