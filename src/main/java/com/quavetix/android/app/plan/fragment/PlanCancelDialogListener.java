/*
 * Dialog button handler bound to one plan id at construction; it closes the dialog, then calls
 * PlanFragment.startPlan with that id and false.
 */
package com.quavetix.android.app.plan.fragment;

import android.content.DialogInterface;

final class PlanCancelDialogListener implements DialogInterface.OnClickListener {

    final PlanFragment fragment;
    final int planId;

    PlanCancelDialogListener(PlanFragment f, int planId) {
        fragment = f;
        this.planId = planId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
        fragment.startPlan(planId, false);
    }
}
