package com.quavetix.android.app.plan.ui;

import android.view.View;

import com.quavetix.android.app.plan.R;

final class PlanTimeLineStepClickListener implements View.OnClickListener {
	final PlanTimeLineActivity activity;

	PlanTimeLineStepClickListener(PlanTimeLineActivity planTimeLineActivity) {
		activity = planTimeLineActivity;
	}

	public final void onClick(View v) {
        // When not playing, selects the current step, shows pause and acts on guideState. When
        // playing, only shows play. isPlaying flips either way.
        if (!activity.isPlaying) {
			activity.stepListFragment.setItemSelected(activity.currentIndex);
			activity.playButton.setImageResource(R.drawable.ic_action_pause_black);
			if (activity.guideState == 3) {
				activity.playSong(activity.planSteps.get(activity.currentIndex).audio_name);
				// time_cost is in minutes and is converted to milliseconds, so 3 gives 180000.
				activity.startStepTimer((60*1000)*activity.planSteps.get(activity.currentIndex).time_cost);
			} else if(activity.guideState == 0) {
				// guideState 0 sets guideState to 1 and plays the start_step sound.
				activity.guideState = 1;
				activity.playSong("start_step");
			}
		} else {
			activity.playButton.setImageResource(R.drawable.ic_action_play_black);
		}
        activity.isPlaying = !activity.isPlaying;
	}
}
