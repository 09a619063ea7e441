package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MaskActionListener implements android.view.View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskActionListener(MaskActivity maskactivity)
    {
        super();
        activity = maskactivity;
    }
    
    /**
     * Any click runs openMusicList on the activity. The view argument is ignored.
     */
    public final void onClick(View view)
    {
        activity.openMusicList();
    }
}
