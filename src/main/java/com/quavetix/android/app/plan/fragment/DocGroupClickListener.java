/*
 * Consumes every group header tap: returning true marks the click handled, so tapping a header
 * never expands or collapses the group.
 */
package com.quavetix.android.app.plan.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class DocGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DocFragment fragment;

	 DocGroupClickListener(DocFragment f) {
		fragment = f;
	}

	public final boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {
		return true;
	}
}
