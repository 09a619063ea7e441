package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * Passes the click to saveSkinAndExit on the skin setting activity.
 */
final class SkinSettingClickListener implements View.OnClickListener {
	final SkinSettingActivity activity;

	SkinSettingClickListener(SkinSettingActivity skinSettingActivity) {
		this.activity = skinSettingActivity;
	}

	public final void onClick(View v) {
		activity.saveSkinAndExit();
	}
}
