/*
 * Opens the guide overlay when a touch ends on an image inside the WebView.
 */
package com.quavetix.android.app.plan.ui;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class WebViewTouchListener implements View.OnTouchListener {

	final PlanGuideActivity activity;
	WebViewTouchListener(PlanGuideActivity activity) {
		this.activity=activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			// The hit test type reflects the element under the last touch, so it is read on
			// ACTION_UP.
			if(((WebView)v).getHitTestResult().getType()==WebView.HitTestResult.IMAGE_TYPE)
				activity.overlayLayout.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event to the WebView, so scrolling and links keep working.
		return false;
	}
}
