/*
 * Click handler that closes its AboutActivity by calling finish on it, whichever view was clicked.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
	private final AboutActivity activity;

	AboutCloseListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
