package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MaskActionListener implements View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskActionListener(MaskActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Any click runs openMusicList on the activity. The view argument is ignored.
     */
    public final void onClick(View view)
    {
        activity.openMusicList();
    }
}
