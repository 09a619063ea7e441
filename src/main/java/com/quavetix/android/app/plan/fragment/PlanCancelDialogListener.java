package com.quavetix.android.app.plan.fragment;

import android.content.DialogInterface;

final class PlanCancelDialogListener implements DialogInterface.OnClickListener {

    final PlanFragment fragment;
    final int position;

    PlanCancelDialogListener(PlanFragment f, int _position) {
        fragment = f;
        position = _position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Same as the confirm listener except that startPlan gets false.
        dialogInterface.dismiss();
        fragment.startPlan(position, false);
    }
}
