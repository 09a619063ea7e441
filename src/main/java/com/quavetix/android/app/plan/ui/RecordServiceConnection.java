/*
 * Binds RecordActivity to the PlayAudio service, storing the service and setting isBound on
 * connect. It then schedules FinishSongRunnable to play the finish sound one second later. A
 * disconnect only clears isBound.
 */
package com.quavetix.android.app.plan.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.quavetix.android.app.plan.service.PlayAudio;

final class RecordServiceConnection implements ServiceConnection {
	final RecordActivity activity;

	RecordServiceConnection(RecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		PlayAudio.LocalBinder binder = (PlayAudio.LocalBinder) service;
		activity.audioService = binder.getService();
		activity.isBound = true;
		
		// new Handler() uses the looper of the calling thread. Service connection callbacks run on
		// the main thread, so the delayed sound is posted there.
		Handler handler = new Handler();
    	Runnable r = new FinishSongRunnable(RecordServiceConnection.this);
    	handler.postDelayed(r, 1000);
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.isBound = false;
	}
}
