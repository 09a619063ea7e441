package com.quavetix.android.app.plan.ui.task;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.service.PlayAudio;

final class MaskServiceConnection implements ServiceConnection {
	final MaskActivity activity;
	
	MaskServiceConnection(MaskActivity activity) {
		this.activity = activity;
	}

	/**
	 * Assumes the binder is a PlayAudio.LocalBinder. Binding any other service with this
	 * connection throws ClassCastException here.
	 */
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioPlayer = ((PlayAudio.LocalBinder)service).getService();
		activity.serviceBound = true;
		// A song picked before the service connected was left pending by onResume; play it now.
		Object curIndex = BeautyPlanApplication.getInstance().getMemCache("currentSongIndex");
		if(curIndex != null){
			activity.currentSongIndex = Integer.parseInt(curIndex.toString());
			activity.playSong(activity.currentSongIndex);
			activity.playPauseButton.setImageResource(R.drawable.ft_play);
			BeautyPlanApplication.getInstance().delMemCache("currentSongIndex");
		}
	}

	/**
	 * Only serviceBound is cleared on disconnect. audioPlayer keeps its last value.
	 */
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
