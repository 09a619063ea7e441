/*
 * Click handler that opens MusicSelectActivity from the MusicListActivity it was built with, so
 * the user can choose which songs to save.
 */
package com.quavetix.android.app.plan.ui.task;

import android.content.Intent;
import android.view.View;

final class AddMusicClickListener implements View.OnClickListener {
	
	final MusicListActivity activity;

	AddMusicClickListener(MusicListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
	    Intent intent = new Intent(activity, MusicSelectActivity.class);
	    activity.startActivity(intent);
	}
}
