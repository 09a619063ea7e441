/*
 * Click handler for the select button that passes straight to MusicSelectActivity.saveSelection;
 * the clicked view is ignored.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;

final class MusicSelectButtonListener implements View.OnClickListener
{
    
    final MusicSelectActivity activity;
    
    MusicSelectButtonListener(MusicSelectActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        activity.saveSelection();
    }
}
