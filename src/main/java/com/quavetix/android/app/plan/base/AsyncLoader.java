package com.quavetix.android.app.plan.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class AsyncLoader<D> extends AsyncTaskLoader<D> {
	
	private D result;
	
	public AsyncLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(D data) {
		// A result arriving after reset is dropped and not cached, so the state cleared by onReset
		// stays empty.
		if (isReset()) {
			return;
		}
		result = data;
		super.deliverResult(data);
	}
	
	/**
	 * Starts an asynchronous load of the data. When the result is ready the callbacks
	 * will be called on the UI thread. If a previous load has been completed and is still valid
	 * the result may be passed to the callbacks immediately.
	 * Must be called from the UI thread
	 */
	@Override
	protected void onStartLoading() {
		// Any cached result is handed over at once. A reload happens only if the content changed
		// or nothing is cached, so a load that returned null reloads on every start.
		if (result != null) {
			deliverResult(result);
		}
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}
	
	@Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        result = null;
    }

}
