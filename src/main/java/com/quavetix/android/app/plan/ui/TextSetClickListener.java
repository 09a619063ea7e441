/*
 * Fills the note editor with one of RecordActivity's preset share messages.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class TextSetClickListener implements View.OnClickListener {

    final RecordActivity activity;
    private int index=0;
    public TextSetClickListener(RecordActivity activity, int i) {
        this.activity=activity;
        index=i;
    }
    @Override
    public final void onClick(View arg0) {
        // index comes from the constructor and must lie within shareMessages.
        activity.noteEdit.setText(RecordActivity.shareMessages[index]);
    }
}
