package com.quavetix.android.app.plan.fragment;

import android.content.Intent;

import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.ui.task.MaskActivity;

/**
 * Delayed follow-up to PlanStepListFragment.setItemSelected. It moves the list selection to the
 * given position and, when that step's task_id is 1, starts MaskActivity.
 */
final class StepNavigateTask implements Runnable {
	final PlanStepListFragment fragment;
	final int position;

	 StepNavigateTask(PlanStepListFragment f, int _position) {
		fragment = f;
		position = _position;
	}
	
	public final void run() {
	    PlanStep planStepItem = (PlanStep)fragment.getListView().getItemAtPosition(position);
        fragment.getListView().setSelection(position);
        // Any other task_id only moves the selection.
        if(planStepItem.task_id == 1){
            Intent it = new Intent(fragment.getActivity(), MaskActivity.class);
            fragment.startActivity(it);
        }
		
	}
}
