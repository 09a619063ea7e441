/*
 * Opens a TimePickerFragment dialog built with the fragment's notifyTimeView, shown through the
 * fragment's manager under the tag timePicker.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;

final class TimePickerClickListener implements View.OnClickListener{

    final SettingFragment fragment;

    TimePickerClickListener(SettingFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View view) {
        TimePickerFragment newFragment = TimePickerFragment.newInstance(fragment.notifyTimeView);
        newFragment.show(fragment.getFragmentManager(), "timePicker");

    }
}
