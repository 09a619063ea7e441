package com.quavetix.android.app.plan.fragment;

import android.content.DialogInterface;

/**
 * Dialog button handler bound to one plan id; it closes the dialog, then calls
 * PlanFragment.startPlan with that id and true.
 */
final class PlanConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final PlanFragment fragment;
	final int planId;
	 PlanConfirmDialogListener(PlanFragment f, int planId) {
		fragment = f;
		this.planId = planId;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		fragment.startPlan(planId, true);
	}
}
