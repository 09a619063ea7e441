/*
 * ViewPager whose swiping can be switched off: while pagingEnabled is false both touch methods
 * return false, so the pager neither intercepts nor handles touches. Both constructors start with
 * paging enabled.
 */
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
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		// Not intercepting leaves the whole gesture to the child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	protected void animateScroll(int velocity, float delay) {

	}

	/**
	 * Takes effect from the next touch event.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
