package com.quavetix.android.app.plan.ui.task;

import android.net.Uri;
import android.os.CountDownTimer;

import com.quavetix.android.app.plan.R;

/**
 * Moves the two wheels as time runs down. At the end it plays a raw sound resource and stops
 * continuous playback.
 */
final class PlaybackCountdownTimer extends CountDownTimer {
	
	final MaskActivity activity;

	PlaybackCountdownTimer(MaskActivity activity, long millisInFuture, long countDownInterval) {
		// Ticks every 500 ms whatever interval is passed.
		super(millisInFuture, 500);
		this.activity = activity;
	}

	public final void onTick(long millisUntilFinished) {
		// 150400 ms gives 150 s, so the wheels show 2 and 30.
		int curTime = (int)millisUntilFinished / 1000;
		activity.hourWheel.setCurrentItem(curTime / 60, true);
		activity.minuteWheel.setCurrentItem(curTime % 60, true);
	}

	public final void onFinish() {
		activity.timerButton.setClickable(true);
		activity.timerButton.setEnabled(true);
		activity.timerButton.setText("下一步");
		activity.playPauseButton.setImageResource(R.drawable.ft_stop);
		
		// Play alarm when count down to end
		activity.timerFinished = true;
		// The raw resource is looked up by name at runtime and played through an android.resource
		// URI.
		int sjdId = activity.getResources().getIdentifier("mianmosjd", "raw", activity.getPackageName());
		
		Uri startUri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + sjdId);
		
		// Stop music play after count down finish
		activity.playContinuously = false;
		
		try {
        	activity.audioPlayer.playNextSong(activity.getBaseContext(), startUri);
            
        } catch (IllegalArgumentException e) {                	
        	e.printStackTrace();
        } catch (IllegalStateException e) {                	
        	e.printStackTrace();
        }
	}
}
