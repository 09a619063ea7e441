package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MaskNextClickListener implements android.view.View.OnClickListener
{
    
    final MaskActivity activity;
    
    MaskNextClickListener(MaskActivity maskactivity)
    {
        super();
        activity = maskactivity;
    }
    
    public final void onClick(View view)
    {
        // Moves to the next song and wraps to index 0 after the last one. With 3 songs, index 2
        // goes to 0.
        if (activity.currentSongIndex < activity.musicList.size() - 1)
        {
            activity.playSong(activity.currentSongIndex + 1);
            activity.currentSongIndex = 1 + activity.currentSongIndex;
        }
        else
        {
            activity.playSong(0);
            activity.currentSongIndex = 0;
        }
        // Both branches leave the same play icon and set continuous play.
        activity.playPauseButton.setImageResource(0x7f020040);
        activity.playContinuously = true;
    }
}
