/*
 * Runnable that passes the stored song list to MusicSelectActivity.updateListOfObjects when run,
 * so the update can be queued as a task.
 */
package com.quavetix.android.app.plan.ui.task;

import java.util.List;

final class MusicListUpdater implements Runnable
{
    
    final MusicSelectActivity activity;
    
    final List musicList;
    
    MusicListUpdater(MusicSelectActivity activity, List list)
    {
        this.activity = activity;
        musicList = list;
    }
    
    public final void run()
    {
        activity.updateListOfObjects(musicList);
    }
}
