package com.quavetix.android.app.plan.ui.task;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class MusicSelectCheckAllListener implements
        android.widget.CompoundButton.OnCheckedChangeListener
{
    
    final MusicSelectActivity activity;
    
    MusicSelectCheckAllListener(MusicSelectActivity musicselectactivity)
    {
        super();
        activity = musicselectactivity;
    }
    
    public final void onCheckedChanged(CompoundButton compoundbutton,
            boolean flag)
    {
        // Only rows from the first to the last visible position have child views. Other rows get
        // only their checkedStates entry. The header takes list position 0, so positions are
        // shifted back by the header count to song indexes.
        int i = activity.listView.getFirstVisiblePosition() - activity.listView.getHeaderViewsCount();
        int j = activity.listView.getLastVisiblePosition() - activity.listView.getHeaderViewsCount();
        // The loop length comes from checkedStates, not the adapter. Every entry is set to flag,
        // and visible check boxes are toggled as well.
        int k = activity.checkedStates.size();
        for (int l = 0; l < k; l++)
        {
            if (l >= i && l <= j)
            {
                // child views are indexed relative to the first visible row
                CheckBox checkbox = (CheckBox) activity.listView.getChildAt(
                        l - i).findViewById(0x7f090059);
                checkbox.setChecked(flag);
            }
            activity.checkedStates.set(l, Boolean.valueOf(flag));
        }
        
    }
}
