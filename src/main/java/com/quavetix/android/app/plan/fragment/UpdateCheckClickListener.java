/*
 * Each click starts an app update check from the fragment's activity through a new UpdateManager
 * instance, passing true.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;

import com.quavetix.android.app.plan.common.UpdateManager;

final class UpdateCheckClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	 UpdateCheckClickListener(SettingFragment f) {
		fragment = f;
	}

	public final void onClick(View view) {
        UpdateManager.newInstance().checkAppUpdate(fragment.getActivity(), true);
	}
}
