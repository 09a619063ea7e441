package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * A click on a launch page calls openFDActivity on the owning activity.
 */
final class LaunchClickListener implements View.OnClickListener {
	final LaunchPageFragment fragment;
	
	LaunchClickListener(LaunchPageFragment theFragment) {
		this.fragment = theFragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.activity.openFDActivity();
	}
}
