/*
 * Base fragment that inflates the layout resource a subclass stores in m_view_id and takes its
 * page number from the arguments bundle that create(page) sets.
 */
package com.quavetix.android.app.plan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	public static final String ARG_PAGE = "page_num";

	protected int m_view_id;
	protected int currentPageNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(m_view_id, null);

	}

	public BaseFragment create(int page) {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		this.setArguments(args);
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs create or setArguments to have run first; a fragment added without arguments gets
		// null from getArguments() and this line throws.
		currentPageNum = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
