package com.quavetix.android.app.plan.ui;

import android.view.View;

final class RecordResetClickListener implements View.OnClickListener {

    final RecordActivity activity;
    RecordResetClickListener(RecordActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(final View v) {
        // A click shares the record through shareRecord, passing false and null.
        activity.shareRecord(false, null);
    }
}
