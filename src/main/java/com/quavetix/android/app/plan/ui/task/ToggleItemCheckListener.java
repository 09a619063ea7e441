/*
 * Flips the checkbox in a tapped row of MusicSelectActivity's list; the change listener attached
 * to that checkbox then runs, so the position argument is not needed.
 */
package com.quavetix.android.app.plan.ui.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quavetix.android.app.plan.R;

final class ToggleItemCheckListener implements AdapterView.OnItemClickListener {
	
	final MusicSelectActivity activity;

    ToggleItemCheckListener(MusicSelectActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The header row also holds a checkBox1, so a tap on it, if delivered here, flips the
        // select-all checkbox.
        CheckBox checker = (CheckBox) view.findViewById(R.id.checkBox1);
        checker.setChecked(!checker.isChecked());
    }
}
