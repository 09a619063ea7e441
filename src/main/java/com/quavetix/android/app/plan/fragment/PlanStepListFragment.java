/*
 * Shows a list of PlanStep rows handed in at creation and marks the current step. newInstance
 * stores the list and calls create(0). The loader from onCreateLoader then returns that stored
 * list as the data. Tapping a row opens PlanGuideActivity with that step. setItemSelected recolors
 * the visible step markers, scrolls, and tells the adapter the current step. After 300 ms it also
 * runs StepNavigateTask for that position.
 */
package com.quavetix.android.app.plan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.adapter.PlanStepAdapter;
import com.quavetix.android.app.plan.base.BaseItemListFragment;
import com.quavetix.android.app.plan.bean.PlanStep;
import com.quavetix.android.app.plan.ui.PlanGuideActivity;

import java.util.ArrayList;
import java.util.List;

public class PlanStepListFragment extends
		BaseItemListFragment<PlanStep> {

	private static final String ACTION_KEY = "action";
	private String actionName = "";

	/**
	 * Source the loader returns; setPlanStep replaces the reference without copying, so later
	 * changes to the caller's list show here.
	 */
	List<PlanStep> planSteps = new ArrayList<PlanStep>();
	public void setPlanStep(List<PlanStep> planSteps) {
		this.planSteps = planSteps;
	}
	
	
	public static final PlanStepListFragment newInstance(List<PlanStep> planSteps){
		PlanStepListFragment f = new PlanStepListFragment();
		// Set before create(0) so planSteps already holds the caller's list when create runs.
		f.setPlanStep(planSteps);
		f.create(0);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		// A transparent cache color hint and selector stop a dark fill while scrolling and
		// a highlight on press.
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Setting the selector to a transparent color hides the pressed highlight.
		listView.setSelector(android.R.color.transparent);
		listView.setClickable(true);
		listView.setDividerHeight(0);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	public Loader<List<PlanStep>> onCreateLoader(int id, Bundle args) {

		// persisted is the same reference as items; the loader returns it if loading throws.
		final List<PlanStep> persisted = items;

		// With null args actionName keeps its last value, initially empty; a bundle without the
		// key sets it to null.
		if (args != null)
			actionName = args.getString(ACTION_KEY);
		return new StepListLoader(this, getActivity(), items, persisted);
	}

	private PlanStepAdapter adapter;

	@Override
	protected SingleTypeAdapter<PlanStep> createAdapter(List<PlanStep> items) {
		// Kept in a field so setItemSelected can read the row count and set the current step.
		adapter = new PlanStepAdapter(getActivity().getLayoutInflater(),
				items);
		return adapter;
	}

	@Override
	public void onListItemClick(ListView list, View v, int position, long id) {
		final PlanStep planStepItem = (PlanStep) list
				.getItemAtPosition(position);
		
		Intent it = new Intent(getActivity(), PlanGuideActivity.class);
		// The step travels to PlanGuideActivity as the STEP_ITEM extra.
		it.putExtra("STEP_ITEM", planStepItem);
		startActivity(it);
		

	}
	
    /**
     * Markers are recolored only for rows on screen, off-screen rows are skipped. Example:
     * selectedPosition 2 gives rows 0–1 the end marker, row 2 the now marker with black text, and
     * rows 3 on the upcoming marker.
     */
    public void setItemSelected(int selectedPosition) {

        int first = this.getListView().getFirstVisiblePosition();

        int last = this.getListView().getLastVisiblePosition();

        // The loop walks every adapter row, but only rows between first and last do any work.
        int count = adapter.getCount();

        // Recolor the step markers of the visible rows: done, current and upcoming
        for (int i = 0; i < count; i++) {

                if (i >= first && i <= last) {

                        // getChildAt takes an index among visible children, so the adapter
                        // position is shifted by first; first 4 and i 6 give child 2.
                        View child = this.getListView().getChildAt(i - first);
                        // A visible position can have no child view yet, so null is skipped.
                        if(child != null){
        					TextView nav = (TextView)child.findViewById(R.id.tv_nav_step);
        					if(i > selectedPosition){
        						nav.setBackgroundResource(R.drawable.navline_step);
        						nav.setTextColor(Color.WHITE);
        					}
        					else if(i < selectedPosition){
        						nav.setBackgroundResource(R.drawable.navline_step_end);
        						nav.setTextColor(Color.WHITE);
        					}
        					else{
        						nav.setBackgroundResource(R.drawable.navline_step_now);
        						nav.setTextColor(Color.BLACK);
        					}
                        	
                        }

                }

        }
        getListView().smoothScrollToPosition(selectedPosition);
        adapter.setStepNow(selectedPosition);
		// StepNavigateTask runs 300 ms later on the list's message queue, after this method has
		// returned.
		getListView().postDelayed(new StepNavigateTask(this, selectedPosition), 300);
        
    }

	@Override
	protected int getErrorMessage(Exception exception) {
		// Every load failure maps to the same message, whatever the exception.
		return R.string.error_list_load;
	}

}
