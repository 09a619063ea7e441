/*
 * Lazily created singleton holding the live activities in registration order.
 */
package com.quavetix.android.app.plan.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, which BaseFragmentActivity registers on create and removes on destroy,
 * so that finishAllActivity can close them all.
 */
public class AppManager {

	private static AppManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every registered screen that is not finishing yet and forgets them all.
	 */
	public void finishAllActivity() {
		// A copy is walked so removeActivity calls from the finishing screens cannot change the
		// list under the loop, and clearing first leaves those calls nothing to remove.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			// Screens already finishing are skipped, so finish is not requested twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
