/*
 * Close-button handler that finishes MusicSelectActivity; it does not call saveSelection, so
 * checked rows are not saved here.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MusicSelectCloseListener implements View.OnClickListener
{
    
    final MusicSelectActivity activity;
    
    MusicSelectCloseListener(MusicSelectActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        activity.finish();
    }
}
