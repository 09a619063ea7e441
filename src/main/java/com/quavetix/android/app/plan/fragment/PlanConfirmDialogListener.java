package com.quavetix.android.app.plan.fragment;

import android.content.DialogInterface;

final class PlanConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final PlanFragment fragment;
	final int position;
	 PlanConfirmDialogListener(PlanFragment f, int _position) {
		fragment = f;
		position = _position;
	}

	/**
	 * Dismisses first, then starts the plan with true; the cancel listener passes false.
	 */
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		fragment.startPlan(position, true);
	}
}
