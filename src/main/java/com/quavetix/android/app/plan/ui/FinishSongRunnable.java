/*
 * Runnable that plays the "finish_plan" sound on the RecordActivity reached through the given
 * service connection.
 */
package com.quavetix.android.app.plan.ui;

final class FinishSongRunnable implements Runnable {
	final RecordServiceConnection connection;
	
	FinishSongRunnable(RecordServiceConnection serviceConnection) {
		this.connection = serviceConnection;
	}
	public final void run() {
		connection.activity.playSong("finish_plan");
	}
}
