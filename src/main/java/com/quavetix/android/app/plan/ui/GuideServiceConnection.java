/*
 * Receives the audio service binding for the guide activity. On connect, it stores the service
 * instance and raises serviceBound. On disconnect, it lowers only the flag.
 */
package com.quavetix.android.app.plan.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavetix.android.app.plan.service.PlayAudio.LocalBinder;

final class GuideServiceConnection implements ServiceConnection {

    final PlanGuideActivity activity;
    GuideServiceConnection(PlanGuideActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,IBinder service) {
        // The cast works only for a binder of the same-process PlayAudio service.
        LocalBinder binder = (LocalBinder) service;
        activity.audioPlayer = binder.getService();
        activity.serviceBound = true;

    }    

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        // audioPlayer keeps its last value here; only the flag records the loss.
        activity.serviceBound = false;
    }
}
