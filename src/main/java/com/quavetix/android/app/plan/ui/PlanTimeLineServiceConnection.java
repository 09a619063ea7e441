/*
 * Binds PlanTimeLineActivity to the PlayAudio service. On connect it casts the binder to
 * PlayAudio.LocalBinder, stores the service in audioService and sets isBound. On disconnect it
 * only clears isBound.
 */
package com.quavetix.android.app.plan.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavetix.android.app.plan.service.PlayAudio;

final class PlanTimeLineServiceConnection implements ServiceConnection {
	final PlanTimeLineActivity activity;

	PlanTimeLineServiceConnection(PlanTimeLineActivity planTLActivity) {
		this.activity = planTLActivity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		PlayAudio.LocalBinder binder = (PlayAudio.LocalBinder) service;
		activity.audioService = binder.getService();
		activity.isBound = true;
	}

	/**
	 * audioService keeps its last value here, so isBound alone shows whether the connection is
	 * live.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		activity.isBound = false;
	}
}
