/*
 * One button with two modes, chosen by MaskActivity.timerFinished. Before the countdown ends it
 * disables the button and starts a PlaybackCountdownTimer for the wheel time; afterwards it copies
 * the current plan step into "plan_step_now_temp" and closes the screen.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class NextStepClickListener implements View.OnClickListener {
	
	final MaskActivity activity;

	NextStepClickListener(MaskActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
	   
	    if(activity.timerFinished == false){
	    	// The button stays disabled until the countdown finishes, so a second tap cannot start
	    	// a second timer.
	    	activity.timerButton.setClickable(false);
	    	activity.timerButton.setEnabled(false);
	    	
	    	// Wheel items equal their values: 1 and 30 give 60000 + 30000 = 90000 ms.
	    	activity.remainingMillis = (activity.minuteWheel.getCurrentItem() * 60 * 1000) + (activity.secondWheel.getCurrentItem() * 1000);

			if(activity.remainingMillis > 0){
				activity.countDownTimer = new PlaybackCountdownTimer(activity, activity.remainingMillis, 500);
				activity.countDownTimer.start();
			}else {
				// A zero duration starts nothing, so the button is made usable again for another
				// try.
				activity.timerButton.setClickable(true);
				activity.timerButton.setEnabled(true);
			}
	    }else {
	    	Object state = BeautyPlanApplication.getInstance().getMemCache("plan_step_now");
	    	BeautyPlanApplication.getInstance().setMemCache("plan_step_now_temp", state);
	    	activity.finish();
	    }
	    
	    
	    

	}
}
