/*
 * Click handler bound to one list position at construction; each click passes that position to
 * PlanFragment.goToPlanDetail.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;

final class PlanDetailClickListener implements View.OnClickListener {
	/**
	 * The initial 0 is always overwritten by the constructor.
	 */
	private int position = 0;

	final PlanFragment fragment;

	 public PlanDetailClickListener(PlanFragment f, int _position) {
		fragment = f;
        position = _position;
	}

	public final void onClick(View view) {
        fragment.goToPlanDetail(position);
	}
}
