/*
 * Play/pause click handler: when MaskActivity has a player, it restarts from song 0 if the player
 * is stopped or else toggles play/pause, then picks the button icon from the resulting state.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.service.PlayAudio;

final class MaskPlayPauseClickListener implements View.OnClickListener {
	final MaskActivity activity;
	
	MaskPlayPauseClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view)
	{
	    // Until audioPlayer is set, a click does nothing, not even an icon change.
	    if (this.activity.audioPlayer != null)
	    {
	        if (this.activity.audioPlayer.mState == PlayAudio.State.Stopped)
	        {
	            this.activity.playSong(0);
	        }
	        else
	        {
	            this.activity.audioPlayer.processPlayPauseRequest();
	        }
	        // The state is read after the request above, so ft_stop is shown unless the player is
	        // now Playing or Preparing.
	        if ((this.activity.audioPlayer.mState != PlayAudio.State.Playing) && (this.activity.audioPlayer.mState != PlayAudio.State.Preparing))
	        {
	            this.activity.playPauseButton.setImageResource(R.drawable.ft_stop);
	        }
	        else
	        {
	            this.activity.playPauseButton.setImageResource(R.drawable.ft_play);
	        }
	        this.activity.playContinuously = true;
	    }
	}
}
