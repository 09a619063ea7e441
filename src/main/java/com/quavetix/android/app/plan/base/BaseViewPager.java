package com.quavetix.android.app.plan.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

	private boolean pagingEnabled;

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	public BaseViewPager(Context context) {
		super(context);
		pagingEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// With paging disabled the pager neither intercepts nor handles touches. Swipes then do
		// nothing, while setCurrentItem still changes pages.
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(arg0);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(arg0);
		}

		return false;
	}

	protected void animateScroll(int velocity, float delay) {

	}

	/**
	 * Both constructors start with paging enabled.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
