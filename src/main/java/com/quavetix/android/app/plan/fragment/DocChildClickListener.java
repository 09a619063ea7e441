/*
 * Forwards a child row tap in the expandable list to DocFragment.openDocDetail, passing the group
 * and child positions.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class DocChildClickListener implements ExpandableListView.OnChildClickListener {
	final DocFragment fragment;

	 DocChildClickListener(DocFragment f) {
		fragment = f;
	}

	public final boolean onChildClick(ExpandableListView parent,
			View view, int groupPosition, int childPosition,
			long id) {
		fragment.openDocDetail(groupPosition, childPosition);
		// Returning false reports the click as unhandled, so the list still runs its default child
		// click handling.
		return false;
	}
}
