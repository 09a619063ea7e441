package com.quavetix.android.app.plan.fragment;

import android.view.View;

/**
 * Forwards every click on its view to SettingFragment.openSkinSettings, ignoring which view was
 * clicked.
 */
final class SettingActionListener implements View.OnClickListener {
	final SettingFragment fragment;

	 SettingActionListener(SettingFragment f) {
		fragment = f;
	}

	public final void onClick(View view) {

        fragment.openSkinSettings();
	}
}
