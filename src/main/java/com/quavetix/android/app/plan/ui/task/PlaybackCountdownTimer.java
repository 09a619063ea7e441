/*
 * Runs MaskActivity's countdown. Each tick moves the two wheels to the time left; finishing
 * re-enables the button with new text, sets timerFinished, clears playContinuously so later tracks
 * do not advance, and plays a raw sound through the bound service.
 */
package com.quavetix.android.app.plan.ui.task;

import android.net.Uri;
import android.os.CountDownTimer;

import com.quavetix.android.app.plan.R;

final class PlaybackCountdownTimer extends CountDownTimer {
	
	final MaskActivity activity;

	PlaybackCountdownTimer(MaskActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	public final void onTick(long millisUntilFinished) {
		// The cast applies before the division: 89500 ms becomes 89 seconds, so the wheels show 1
		// and 29.
		int secondsLeft = (int)millisUntilFinished / 1000;
		activity.minuteWheel.setCurrentItem(secondsLeft / 60, true);
		activity.secondWheel.setCurrentItem(secondsLeft % 60, true);
	}

	public final void onFinish() {
		activity.timerButton.setClickable(true);
		activity.timerButton.setEnabled(true);
		activity.timerButton.setText("下一步");
		activity.playPauseButton.setImageResource(R.drawable.ft_stop);
		
		// Play alarm when count down to end
		activity.timerFinished = true;
		// getIdentifier returns 0 when no raw resource has this name.
		int soundId = activity.getResources().getIdentifier("mianmosjd", "raw", activity.getPackageName());
		
		// An android.resource URI of the form package/number points straight at the raw resource
		// by its numeric id.
		Uri soundUri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + soundId);
		
		// Stop music play after count down finish
		activity.playContinuously = false;
		
		try {
        	// audioPlayer must be connected by now; player errors are printed and swallowed.
        	activity.audioPlayer.playNextSong(activity.getBaseContext(), soundUri);
            
        } catch (IllegalArgumentException e) {                	
        	e.printStackTrace();
        } catch (IllegalStateException e) {                	
        	e.printStackTrace();
        }
	}
}
