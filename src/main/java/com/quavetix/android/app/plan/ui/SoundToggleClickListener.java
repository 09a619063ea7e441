/*
 * Sound toggle for the timeline screen, working directly on PlanTimeLineActivity's audioService,
 * soundEnabled and soundIcon fields.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.service.PlayAudio;

final class SoundToggleClickListener implements View.OnClickListener {
	final PlanTimeLineActivity activity;

	SoundToggleClickListener(PlanTimeLineActivity planTLActivity) {
		this.activity = planTLActivity;
	}

	public final void onClick(View v) {
        // One play/pause request is sent only when sound is on and audio is playing or preparing.
        // A stopped or missing service is left alone.
        if (activity.audioService != null && activity.audioService.mState != PlayAudio.State.Stopped && activity.soundEnabled) {
        	// Example: with sound on and the service Paused, no request is sent, yet the flag
        	// still turns off; turning sound on never sends one.
        	if (activity.audioService.mState == PlayAudio.State.Playing || activity.audioService.mState == PlayAudio.State.Preparing) {
        		activity.audioService.processPlayPauseRequest();
        	}
        }
        
        // The sound flag always flips, and the icon follows its new value.
        activity.soundEnabled = !activity.soundEnabled;
        if (activity.soundEnabled) {
        	activity.soundIcon.setImageResource(R.drawable.ic_volume_up);
        } else {
        	activity.soundIcon.setImageResource(R.drawable.ic_volume_mute);
        }
	}
}
