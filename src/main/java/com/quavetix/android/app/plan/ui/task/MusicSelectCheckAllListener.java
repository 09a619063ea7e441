package com.quavetix.android.app.plan.ui.task;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quavetix.android.app.plan.R;

final class MusicSelectCheckAllListener implements
        CompoundButton.OnCheckedChangeListener
{
    
    final MusicSelectActivity activity;
    
    MusicSelectCheckAllListener(MusicSelectActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked)
    {
        // Only rows from the first to the last visible position have child views. Other rows get
        // only their checkedStates entry. The header takes list position 0, so positions are
        // shifted back by the header count to song indexes.
        int firstVisible = activity.listView.getFirstVisiblePosition() - activity.listView.getHeaderViewsCount();
        int lastVisible = activity.listView.getLastVisiblePosition() - activity.listView.getHeaderViewsCount();
        // The loop length comes from checkedStates, not the adapter. Every entry is set to
        // isChecked, and visible check boxes are toggled as well.
        int count = activity.checkedStates.size();
        for (int index = 0; index < count; index++)
        {
            if (index >= firstVisible && index <= lastVisible)
            {
                // child views are indexed relative to the first visible row
                CheckBox checkbox = (CheckBox) activity.listView.getChildAt(
                        index - firstVisible).findViewById(R.id.checkBox1);
                checkbox.setChecked(isChecked);
            }
            activity.checkedStates.set(index, isChecked);
        }
        
    }
}
