/*
 * Lets a ListView use HeaderViewListAdapter while callers keep typed access to the item adapter.
 */
package com.quavetix.android.app.plan.base;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The list's adapter around the item adapter, which getWrappedAdapter gives back with its own
 * type. It starts without header or footer views.
 */
public class HeaderFooterListAdapter<E extends ListAdapter> extends HeaderViewListAdapter {

	/**
	 * Stored again here only so getWrappedAdapter can return it as E without a cast.
	 */
	private final E wrapped;

	public HeaderFooterListAdapter(ListView view, E adapter) {
		// The view parameter is not used.
		super(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(), adapter);
		this.wrapped = adapter;
	}

	@Override
	public E getWrappedAdapter() {
		return wrapped;
	}
}
