/*
 * Callable that writes each Music in the given list to the database through the Music DAO's
 * createOrUpdate, then returns null.
 */
package com.quavetix.android.app.plan.ui.task;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.bean.Music;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class MusicSaveTask implements Callable<Object>
{
    
    final MusicSelectActivity activity;
    
    final List musicList;
    
    MusicSaveTask(MusicSelectActivity activity, List list)
    {
        this.activity = activity;
        musicList = list;
    }
    
    public final Object call()
        throws SQLException
    {
        for (Object music : musicList)
        {
            // Each element is cast to Music, so any other element type throws ClassCastException;
            // a SQLException stops the loop and propagates out of call.
            BeautyPlanApplication.getInstance().getHelper().getDao(Music.class).createOrUpdate((Music)music);
        }
        return null;
    }
    
}
