/*
 * Gesture callbacks that turn flings and scrolls into directional calls on a BaseTouchListener and
 * pass a confirmed single tap on as a touch. Each gesture is classified by its dominant axis and
 * must pass a distance threshold, and for flings also a velocity threshold, before any callback
 * fires. Fling and scroll both return false, leaving the events unconsumed.
 */
package com.quavetix.android.app.plan.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Distances are in pixels and velocities in pixels per second, as GestureDetector reports
	 * them.
	 */
	private static final int FLING_DISTANCE_THRESHOLD = 50;

	private static final int FLING_VELOCITY_THRESHOLD = 50;

	private static final int SCROLL_VELOCITY_THRESHOLD = 10;

	private static final int SCROLL_DISTANCE_THRESHOLD = 10;

	final BaseTouchListener touchListener;

	SwipeGestureListener(BaseTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public final boolean onDown(MotionEvent event) {
		// Must return true in order for onFling to trigger
		return true;
	}

	public final void onShowPress(MotionEvent event) {

	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	public final boolean onSingleTapConfirmed(MotionEvent event) {
		// Fires only once GestureDetector has ruled out a double tap.
		this.touchListener.onTouch(event);
		return true;
	}

	public final void onLongPress(MotionEvent event) {

	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// Example: a move of 120 right and 30 down at velocityX 800 is horizontal, passes both
			// thresholds and calls onSwipeRight; a 40-pixel move calls nothing.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > FLING_DISTANCE_THRESHOLD && Math.abs(velocityX) > FLING_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						touchListener.onSwipeRight();
					} else {
						touchListener.onSwipeLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > FLING_DISTANCE_THRESHOLD && Math.abs(velocityY) > FLING_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						touchListener.onSwipeBottom();
					} else {
						touchListener.onSwipeTop();
					}
				}
			}
		} catch (Exception exception) {
			// Any exception, including one from the touch listener, is printed and the fling still
			// returns false.
			exception.printStackTrace();
		}
		return false;
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		try {
			// distanceX is the previous position minus the current one, so a positive value means
			// the finger moved left; equal axes count as horizontal.
			if (Math.abs(distanceX) >= Math.abs(distanceY) && Math.abs(distanceX) > SCROLL_DISTANCE_THRESHOLD) {
				if (distanceX > 0) {
					touchListener.onScrollLeft();
				} else {
					touchListener.onScrollRight();
				}
			} else if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) > SCROLL_DISTANCE_THRESHOLD) {
				if (distanceY > 0) {
					touchListener.onScrollTop();
				} else {
					touchListener.onScrollBottom();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

}
