/*
 * Item-click listener that passes each list click, with the parent cast to ListView, to the owning
 * fragment's onListItemClick, so subclasses handle row clicks by overriding that method.
 */
package com.quavetix.android.app.plan.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemClickForwarder<E> implements AdapterView.OnItemClickListener {

	final BaseItemListFragment fragment;

	ListItemClickForwarder(final BaseItemListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		fragment.onListItemClick((ListView) parent, v, position, id);
	}
}
