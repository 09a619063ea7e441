/*
 * Keeps AppManager's list and the application's current-activity slot in step with the screens, so
 * overrides of these hooks must call super.
 */
package com.quavetix.android.app.plan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.common.AppManager;

/**
 * Base of every screen: registered with AppManager while it lives, and the application's current
 * activity once resumed, so PlayAudio reports to it through onServiceDo.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, not only on create, so a screen that comes back to the front becomes
		// current again.
		BeautyPlanApplication.getInstance().setCurActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		// A destroyed screen no longer receives the service's reports.
		if (BeautyPlanApplication.getInstance().getCurActivity() == this) {
			// When one screen replaces another, the new one resumes before the old one is
			// destroyed, so this check keeps the newer entry.
			BeautyPlanApplication.getInstance().setCurActivity(null);
		}
		super.onDestroy();
	}

	/**
	 * Called by PlayAudio on the current screen: 0 when playback completed, 1 when an incoming
	 * call paused it. Screens that react override this.
	 */
	public void onServiceDo(int what) {
	}
}
