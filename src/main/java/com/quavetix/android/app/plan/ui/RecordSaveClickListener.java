/*
 * Click listener that holds its RecordActivity, keeping the save logic in the activity.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * A click saves the record and leaves through RecordActivity.saveAndExit.
 */
final class RecordSaveClickListener implements View.OnClickListener {

    final RecordActivity activity;
    RecordSaveClickListener(RecordActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveAndExit();
    }
}
