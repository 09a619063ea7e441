package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MusicListCloseListener implements android.view.View.OnClickListener
{
    
    final MusicListActivity activity;
    
    MusicListCloseListener(MusicListActivity musiclistactivity)
    {
        super();
        activity = musiclistactivity;
    }
    
    /**
     * Closes the list screen without storing a selection, unlike an item click.
     */
    public final void onClick(View view)
    {
        activity.finish();
    }
}
