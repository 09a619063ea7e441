/*
 * Base list screen that loads a list of items through a Loader and shows it in a ListView with a
 * progress bar and an empty-text view. Views are looked up in onViewCreated, loader 0 starts in
 * onActivityCreated, and onLoadFinished merges each batch into items, pushes the array into the
 * wrapped row adapter and switches from progress to list. setListShown alone decides which of the
 * three views is visible, from listShown and whether items is empty. Subclasses supply the row
 * adapter and the message resource for a failed load.
 */
package com.quavetix.android.app.plan.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.quavetix.android.app.plan.R;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemListFragment<E> extends BaseFragment implements
		LoaderManager.LoaderCallbacks<List<E>> {

	private static final String TAG = "BaseItemListFragment";

	private static final String ARG_FORCE_REFRESH = "forceRefresh";

	private static final String ARG_ACTION = "action";

	/**
	 * Chooses where later batches go in onLoadFinished: while it is "up" they are put in front,
	 * keeping their order; otherwise they are appended.
	 */
	private String direction = "up";

	/**
	 * True once the list or empty view has replaced the progress bar; setListShown compares
	 * against it to skip redundant switches, and onDestroyView resets it.
	 */
	protected boolean listShown;

	protected ListView listView;

	protected ProgressBar progressBar;

	protected TextView emptyView;

	protected SingleTypeAdapter<E> wrapped;

	/**
	 * Starts as an immutable empty list; the first load replaces it with the loader's list, so
	 * later batches can be added only if that list supports add.
	 */
	protected List<E> items = Collections.emptyList();

	
	/**
	 * Check if force refresh parameter is set
	 * 
	 * @param args
	 * @return true if set, false otherwise
	 */
	protected static boolean isForceRefresh(Bundle args) {
		// A null bundle counts as no force refresh.
		return args != null && args.getBoolean(ARG_FORCE_REFRESH, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Items kept from an earlier view are shown at once, without animation, instead of the
		// progress bar.
		if (!items.isEmpty())
			setListShown(true, false);

		// Loader id 0 with no arguments; initLoader reuses an existing loader with that id, which
		// redelivers its last result.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates a shared list layout, so m_view_id from BaseFragment plays no part here.
		return inflater.inflate(R.layout.fragment_listview, null);

	}

	@Override
	public void onDestroyView() {
		// Resetting listShown makes the next view start in the progress state, and nulling the
		// views lets getListAdapter and setEmptyText detect that no view exists.
		listShown = false;
		emptyView = null;
		progressBar = null;
		listView = null;

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(android.R.id.list);
		// Clicks are routed through ListItemClickForwarder to onListItemClick, which subclasses
		// override.
		listView.setOnItemClickListener(new ListItemClickForwarder<E>(this));

		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_status);

		emptyView = (TextView) view.findViewById(android.R.id.empty);

		// Must follow the lookups above, because createAdapter hands getListView() to the
		// header/footer adapter.
		configureList(getActivity(), getListView());
	}

	protected void configureList(Activity activity, ListView listView) {
		listView.setAdapter(createAdapter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
		// clearException also resets the loader's stored error, so a redelivered result does not
		// report the same error again.
		Exception exception = getException(loader);
		if (exception != null) {
			showError(getErrorMessage(exception));
			showList();
			return;
		}

		// Example for "up": items [c, d], batch [a, b]; j runs 1 then 0, inserting b then a at
		// index 0, giving [a, b, c, d]. Otherwise the batch is appended in its own order.
		int s = items.size();
		if (this.items.size() > 0) {
			for (int i = 0; i < s; i++) {
				int j = s - i - 1;
				if (direction == "up")
					this.items.add(0, items.get(j));
				else
					this.items.add(items.get(i));
			}
		} else {
			// Any batch that arrives while items is empty, an empty one included, replaces the
			// list instead of being merged.
			this.items = items;
		}
		((SingleTypeAdapter<E>) getListAdapter().getWrappedAdapter())
				.setItems(this.items.toArray());

		// The list fades in only if the fragment is resumed.
		showList();
	}

	protected HeaderFooterListAdapter<SingleTypeAdapter<E>> createAdapter() {
		// Kept in wrapped; onLoadFinished reaches the same adapter again through
		// getWrappedAdapter.
		wrapped = createAdapter(items);
		return new HeaderFooterListAdapter<SingleTypeAdapter<E>>(
				getListView(), wrapped);
	}

	protected void showList() {
		setListShown(true, isResumed());
	}

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {

	}

	protected abstract int getErrorMessage(final Exception exception);

	protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);

	protected void showError(final int message) {
		Toaster.showLong(getActivity(), message);
	}

	protected Exception getException(final Loader<List<E>> loader) {
		// Loaders of other types are treated as never failing.
		if (loader instanceof ThrowableLoader)
			return ((ThrowableLoader<List<E>>) loader).clearException();
		else
			return null;
	}

	public ListView getListView() {
		return listView;
	}

	protected HeaderFooterListAdapter<SingleTypeAdapter<E>> getListAdapter() {
		// Null after onDestroyView, since listView is cleared there.
		return listView != null ? (HeaderFooterListAdapter<SingleTypeAdapter<E>>) listView
				.getAdapter() : null;
	}

	protected BaseItemListFragment<E> setListAdapter(final ListAdapter adapter) {
		if (listView != null)
			listView.setAdapter(adapter);
		return this;
	}

	public void onListItemClick(final ListView listView, final View view,
			final int position, final long id) {
	}

	private BaseItemListFragment<E> fadeInView(final View view,
			final boolean animate) {
		if (view != null)
			if (animate)
				view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in));
			else
				view.clearAnimation();
		return this;
	}

	private BaseItemListFragment<E> showView(final View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	private BaseItemListFragment<E> hideView(final View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	public BaseItemListFragment<E> setListShown(final boolean shown) {
		return setListShown(shown, true);
	}

	public BaseItemListFragment<E> setListShown(final boolean shown,
			final boolean animate) {
		// Does nothing while the fragment has no activity.
		if (!isUsable())
			return this;

		// State unchanged: when shown, only refresh list versus empty view, since items may have
		// changed since the last switch.
		if (shown == listShown) {
			if (shown) {
				if (items.isEmpty()) {
					showView(emptyView);
				} else {
					hideView(emptyView);
					showView(listView);
				}
			}
			return this;
		}
		// Shown with items hides progress and empty and fades in the list; shown without items
		// fades in the empty view; not shown hides both and fades in the progress bar.
		listShown = shown;
		if (shown) {
			if (!items.isEmpty()) {
				hideView(progressBar);
				hideView(emptyView);
				fadeInView(listView, animate);
				showView(listView);
			} else {
				hideView(progressBar);
				fadeInView(emptyView, animate);
				showView(emptyView);
			}
		} else {
			hideView(listView);
			hideView(emptyView);
			fadeInView(progressBar, animate);
			showView(progressBar);
		}

		return this;
	}

	protected BaseItemListFragment<E> setEmptyText(final String text) {
		if (emptyView != null)
			emptyView.setText(text);
		return this;
	}

	protected BaseItemListFragment<E> setEmptyText(final int resId) {
		if (emptyView != null)
			emptyView.setText(resId);
		return this;
	}

	protected boolean isUsable() {
		return getActivity() != null;
	}

}
