/*
 * Close-button handler that finishes MusicListActivity without writing currentSongIndex, so no
 * song is picked.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MusicListCloseListener implements View.OnClickListener
{
    
    final MusicListActivity activity;
    
    MusicListCloseListener(MusicListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        activity.finish();
    }
}
