/*
 * Next button on the final launch page, which moves on through the activity's openNextScreen.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class LaunchPageNextListener implements View.OnClickListener {

	final LaunchPageFragment fragment;
	
	LaunchPageNextListener(LaunchPageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public final void onClick(View arg0) {
		fragment.activity.openNextScreen();
	}

}
