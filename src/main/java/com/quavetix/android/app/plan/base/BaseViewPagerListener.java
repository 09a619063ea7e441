/*
 * Page-change listener that ties a BaseViewPager to an optional row of tab buttons. Each button
 * gets a PageButtonClickListener that moves the pager to that button's index, and onPageSelected
 * disables the current page's button and enables the others. Scroll callbacks record position and
 * scroll state and are passed on to an optional second listener. setViewPager must run before
 * setCurrentItem or any button click.
 */
package com.quavetix.android.app.plan.base;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;

public class BaseViewPagerListener implements OnPageChangeListener {

	/**
	 * Package-private so PageButtonClickListener can read it; null until setViewPager binds a
	 * pager.
	 */
	BaseViewPager viewPager;

	private View[] buttons;

	/**
	 * -1 until a page is known; updated by setCurrentItem, onPageScrolled, and by onPageSelected
	 * only when idle.
	 */
	private int selectedPosition;

	private float positionOffset;

	private int scrollState;

	private OnPageChangeListener pageChangeListener;

	boolean smoothScrollEnabled;

	public BaseViewPagerListener(View[] buttons) {
		selectedPosition = -1;
		this.buttons = buttons;

		final int buttonsLength = this.buttons.length;
		for (int i = 0; i < buttonsLength; i++) {

			// Only the first button starts disabled, matching a pager that opens on page 0.
			if (i == 0) {
				this.showButton(i, false);
			}

			buttons[i].setOnClickListener(new PageButtonClickListener(this, i));
		}

		smoothScrollEnabled = true;
	}

	public BaseViewPagerListener() {
		selectedPosition = -1;
		// With no buttons, onPageSelected only records and forwards the page.
		buttons = new View[0];

		smoothScrollEnabled = true;
	}

	public void setSmoothScrollEnabled(boolean val) {
		smoothScrollEnabled = val;
	}

	public void setViewPager(BaseViewPager viewPager) {
		// Binding the same pager again does nothing; a different pager first detaches this
		// listener from the old one.
		if (this.viewPager != viewPager) {
			if (this.viewPager != null) {
				this.viewPager.setOnPageChangeListener(null);
			}

			// The pager needs an adapter before it can be bound.
			if (viewPager.getAdapter() == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}

			this.viewPager = viewPager;
			this.viewPager.setOnPageChangeListener(this);
		}
	}

	public void setViewPager(BaseViewPager viewPager, int currentItem) {
		this.setViewPager(viewPager);
		this.setCurrentItem(currentItem);
	}

	public void setCurrentItem(int currentItem) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}

		this.viewPager.setCurrentItem(currentItem);
		selectedPosition = currentItem;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.scrollState = state;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.selectedPosition = position;
		this.positionOffset = positionOffset;
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		final int len = this.buttons.length;
		for (int i = 0; i < len; i++) {
			if (i == position) {
				this.showButton(i, false);
			} else {
				this.showButton(i, true);
			}
		}

		// While dragging or settling, onPageScrolled keeps updating selectedPosition, so it is
		// overwritten here only when idle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.selectedPosition = position;
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
		this.onPageSelectedListener(position);
	}

	public void onPageSelectedListener(int position) {

	}

	public void showButton(int index, boolean enabled) {
		// Every entry in buttons must be a Button, or this cast throws ClassCastException.
		Button button = (Button) buttons[index];
		button.setEnabled(enabled);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void notifyDataSetChanged() {
	}

}
