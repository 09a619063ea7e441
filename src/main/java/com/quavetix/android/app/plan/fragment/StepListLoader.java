/*
 * Loader for PlanStepListFragment that reads the fragment's planSteps list instead of fetching
 * anything. data goes to the base ThrowableLoader, and persisted is kept as the fallback result.
 */
package com.quavetix.android.app.plan.fragment;

import android.app.Activity;
import android.content.Context;

import com.quavetix.android.app.plan.base.ThrowableLoader;
import com.quavetix.android.app.plan.bean.PlanStep;

import java.util.Collections;
import java.util.List;

final class StepListLoader extends ThrowableLoader<List<PlanStep>> {
	final PlanStepListFragment fragment;
	final List items;

	 StepListLoader(PlanStepListFragment f, Context context,
			List data, List persisted) {
		super(context, data);
		fragment = f;
		items = persisted;
	}

	public final List<PlanStep> loadData() {

		return loadSteps();
	}

	private List<PlanStep> loadSteps() {
		
		try {
			// With no attached activity the result is an empty, immutable list.
			if (fragment.getActivity() != null) {
				return fragment.planSteps;
			} else {
				return Collections.emptyList();
			}

		} catch (Exception e) {
			// On an exception the host activity, if any, is finished and the fallback list is
			// returned.
			Activity activity = fragment.getActivity();
			if (activity != null)
				activity.finish();
			return this.items;
		}
	}
}
