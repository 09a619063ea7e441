package com.quavetix.android.app.plan.base;

import android.content.Context;

/**
 * Subclasses of this class are meant to be used as asynchronous loaders that
 * return data of the generic type D.
 * <p>
 * The loader runs in a separate thread the code defined in the loadData()
 * method, that must be implemented by all subclasses. If an exception occurs
 * during the execution of loadData, the exception will be accessible using the
 * getException() or clearException() method.
 * </p>
 * 
 * @param <D>
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

	private final D fallbackData;

	private Exception exception;

	public ThrowableLoader(Context context, D fallbackData) {
		super(context);
		this.fallbackData = fallbackData;
	}

	@Override
	public D loadInBackground() {
		// Cleared first so an error from an earlier load is not reported for this one.
		exception = null;
		D result = null;
		try {
			result = loadData();
		} catch (Exception e) {
			// Only Exception is caught; Errors still propagate. The fallback, which may be null,
			// becomes the result.
			exception = e;
			result = fallbackData;
		}
		return result;
	}

	/**
	 * <p>
	 * Loads the data for this Loader. This method is meant to invoke the
	 * code that must be run in a background thread. If an exception occurs in
	 * the code defined within this method, it will be intercepted by the
	 * super class and will be accessible using the getException() and
	 * clearException() methods. If an exception is thrown within this method,
	 * the data returned by the loader will be the fallback data passed in the
	 * constructor.
	 * </p>
	 * <p>
	 * Must be called from a worker thread.
	 * </p>
	 * 
	 * @return the data of type D loaded from this loader
	 */
	public abstract D loadData();

	/**
	 * Returns the exception thrown during the last call to loadData(), if any.
	 * 
	 * @return the exception thrown during the last call to loadData().
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Returns the error and resets it, so each failure is seen once. getException leaves the error
	 * in place.
	 */
	public Exception clearException() {
		Exception exception = this.exception;
		this.exception = null;
		return exception;
	}

}
