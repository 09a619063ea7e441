package com.quavetix.android.app.plan.ui.task;

import android.view.View;
import android.widget.AdapterView;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class MusicItemClickListener implements
        android.widget.AdapterView.OnItemClickListener
{
    
    final MusicListActivity activity;
    
    MusicItemClickListener(MusicListActivity musiclistactivity)
    {
        super();
        activity = musiclistactivity;
    }
    
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l)
    {
        // Stores the clicked row position in the memory cache, so the choice outlives this
        // activity after finish().
        BeautyPlanApplication.getInstance().setMemCache("currentSongIndex", Integer.valueOf(i));
        activity.finish();
    }
}
