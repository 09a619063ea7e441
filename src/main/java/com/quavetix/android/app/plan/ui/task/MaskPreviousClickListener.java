/*
 * Previous-track click handler: steps MaskActivity's song index back by one, wrapping to the last
 * song, then shows the play icon and marks playback as continuous.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

import com.quavetix.android.app.plan.R;

final class MaskPreviousClickListener implements View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskPreviousClickListener(MaskActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        // At index 0 it wraps to the end: with four songs, song 3 plays and the index becomes 3.
        // playSong runs before the index is updated.
        if (activity.currentSongIndex>0)
        {       
            activity.playSong(activity.currentSongIndex -1);
            activity.currentSongIndex = activity.currentSongIndex - 1;
        }
        else
        {
            
            activity.playSong(activity.musicList.size() - 1);
            activity.currentSongIndex = activity.musicList.size() - 1;
        }
        activity.playPauseButton.setImageResource(R.drawable.ft_play);
        activity.playContinuously = true;
    }
}
