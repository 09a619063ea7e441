/*
 * Song-list click handler: stores the tapped position in the application memory cache under
 * currentSongIndex, then closes MusicListActivity.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;
import android.widget.AdapterView;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class MusicItemClickListener implements
        AdapterView.OnItemClickListener
{
    
    final MusicListActivity activity;
    
    MusicItemClickListener(MusicListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // MaskServiceConnection reads this key, plays that song and deletes the key once the
        // player service connects.
        BeautyPlanApplication.getInstance().setMemCache("currentSongIndex", position);
        activity.finish();
    }
}
