/*
 * Next-track click handler: advances MaskActivity's song index by one, wrapping to the first song,
 * then shows the play icon and marks playback as continuous.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

import com.quavetix.android.app.plan.R;

final class MaskNextClickListener implements View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskNextClickListener(MaskActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        // Wraps around at the end: with three songs and index 2, the test 2 < 2 fails, so song 0
        // plays. playSong always runs before currentSongIndex is changed.
        if (activity.currentSongIndex < activity.musicList.size() - 1)
        {
            activity.playSong(activity.currentSongIndex + 1);
            activity.currentSongIndex = activity.currentSongIndex + 1;
        }
        else
        {
            activity.playSong(0);
            activity.currentSongIndex = 0;
        }
        activity.playPauseButton.setImageResource(R.drawable.ft_play);
        activity.playContinuously = true;
    }
}
