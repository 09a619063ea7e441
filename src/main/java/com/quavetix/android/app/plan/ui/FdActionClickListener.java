package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * Every click goes to FDActivity.submitSurvey, whichever view was clicked.
 */
final class FdActionClickListener implements View.OnClickListener {

    final FDActivity fd;

    FdActionClickListener(FDActivity fd) {
        this.fd=fd;
    }

    @Override
    public final void onClick(View v) {
        fd.submitSurvey();            
    }
}
