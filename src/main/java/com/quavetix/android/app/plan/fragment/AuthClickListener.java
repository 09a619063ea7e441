/*
 * Handles a click by putting the MESSAGE extra "setting" on the host activity's own intent, then
 * starting AuthActivity from the SettingFragment.
 */
package com.quavetix.android.app.plan.fragment;

import android.content.Intent;
import android.view.View;

import com.quavetix.android.app.plan.ui.AuthActivity;

final class AuthClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	 AuthClickListener(SettingFragment f) {
		fragment = f;
	}

	public final void onClick(View view) {
		// The extra goes on the current activity's intent, not on the new intent built below.
		fragment.getActivity().getIntent().putExtra("com.quavetix.android.app.plan.MESSAGE", "setting");
		Intent intent = new Intent(fragment.getActivity(), AuthActivity.class);
		fragment.startActivity(intent);
	}
}
