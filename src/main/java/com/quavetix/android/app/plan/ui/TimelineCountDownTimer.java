/*
 * Countdown for one timeline step that advances to the next step when time runs out.
 */
package com.quavetix.android.app.plan.ui;

import android.os.CountDownTimer;

final class TimelineCountDownTimer extends CountDownTimer {

    final PlanTimeLineActivity activity;

    TimelineCountDownTimer(PlanTimeLineActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity=activity;
    }

    /**
     * Intermediate ticks are ignored; only the end of the count matters.
     */
    @Override
    public final void onTick(long millisUntilFinished) {            
    }

    @Override
    public final void onFinish() {
        activity.playNext();
    }
}
