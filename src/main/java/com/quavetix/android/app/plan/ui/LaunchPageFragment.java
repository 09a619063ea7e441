/*
 * One page of the launch pager: it inflates the activity's chosen layout and gives it the
 * background image for its page number. The final page also shows a next button. When the layout
 * is launch_layout, it shows a survey button as well.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragment;

public final class LaunchPageFragment extends BaseFragment {

	LaunchActivity activity;

	/**
	 * Used by the fragment manager when it recreates the page; onCreateView then takes the
	 * activity it is attached to.
	 */
	public LaunchPageFragment() {
	}

	public LaunchPageFragment(LaunchActivity a,int pageNumber) {
		this.activity = a;
		create(pageNumber);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {        
		// The host activity is read again here, so a page rebuilt through the no-argument
		// constructor still works.
		activity = (LaunchActivity) getActivity();
		ViewGroup v=(ViewGroup)inflater.inflate(activity.startTarget, container, false);
		// A page number outside guideImages gets the bare layout, with no background and no
		// buttons.
		if(currentPageNum<activity.guideImages.length&&currentPageNum>=0)
		{
			v.setBackgroundResource(activity.guideImages[currentPageNum]);			
			// Only the final page gets buttons; with three images that is page 2.
			if(currentPageNum==activity.guideImages.length-1){
				Button nextButton=(Button)v.findViewById(R.id.btn_launch_next);
				nextButton.setVisibility(View.VISIBLE);
				nextButton.setOnClickListener(new LaunchPageNextListener(this));
				// The survey button exists only in launch_layout, so other layouts never reach
				// findViewById for it.
				if(activity.startTarget==R.layout.launch_layout)					
				{
					Button surveyButton=(Button)v.findViewById(R.id.btn_launch_skin);
					surveyButton.setVisibility(View.VISIBLE);
					surveyButton.setOnClickListener(new LaunchClickListener(this));
				}
			}
		}
		return v;
	}
}
