/*
 * Adapts View.OnTouchListener to gesture hooks by routing every event through one GestureDetector
 * built around this instance.
 */
package com.quavetix.android.app.plan.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the touches of a view to a GestureDetector with SwipeGestureListener, which calls back the
 * swipe, scroll and tap methods below; subclasses override those they need. The touches are not
 * consumed, so the view (e.g. a pager) still handles them itself.
 */
public class BaseTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public BaseTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
	}

	/**
	 * The one-argument onTouch below is a separate tap hook; overriding this two-argument one
	 * without calling super stops all gesture callbacks.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;
	}

	/** A confirmed single tap. */
	public void onTouch(MotionEvent event) {
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	/**
	 * The scroll hooks are distinct from the swipe hooks, and SwipeGestureListener chooses which
	 * one to call.
	 */
	public void onScrollLeft() {
	}

	public void onScrollRight() {
	}

	public void onScrollTop() {
	}

	public void onScrollBottom() {
	}
}
