/*
 * Splash screen. On a fresh launch it adds one to the start_times preference, sets the in-memory
 * is_checkup flag and fades its layout in over two seconds. When the fade ends,
 * StartAnimationListener picks the next screen. If the activity was brought to the front of an
 * existing task, it finishes at once and shows nothing.
 */
package com.quavetix.android.app.plan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.util.StringUtils;

public class StartActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when an existing task is resumed, so in that case
		// the splash, the count and the animation are all skipped.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			View view = View.inflate(this, R.layout.activity_start, null);
			setContentView(view);
			
			String startTimes = BeautyPlanApplication.getInstance().getPref("start_times");
			// With no stored count this is the first start and times is 1; otherwise it is the
			// stored count plus one, so "4" becomes 5.
			int times = 1;
			if (startTimes != null) {
				times = StringUtils.toInt(startTimes) + 1;
			}
			BeautyPlanApplication.getInstance().setPref("start_times", Integer.toString(times) );
			BeautyPlanApplication.getInstance().setMemCache("is_checkup", true);
			AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
			animation.setDuration(2000);
			view.startAnimation(animation);
			animation.setAnimationListener(new StartAnimationListener(StartActivity.this));
		}
	}
	
	/**
	 * 打开下一个 界面 
	 */
	private void openNextScreen() {
		String startTimes = BeautyPlanApplication.getInstance().getPref("start_times");
		Intent main = null;
		// The decision matches StartAnimationListener.onAnimationEnd. is_first equal to "1" or
		// start_times of exactly 2 opens LaunchActivity and records first_time in seconds; any
		// other case opens MainActivity.
		if (BeautyPlanApplication.getInstance().getParam("is_first").equals("1") || StringUtils.toInt(startTimes)==2) {
			Long first = System.currentTimeMillis()/1000;
			BeautyPlanApplication.getInstance().setParam("first_time", first.toString() );
			main = new Intent(StartActivity.this, LaunchActivity.class);
		} else {
			main = new Intent(StartActivity.this, MainActivity.class);
		}
		
		startActivity(main);
		finish();
	}
	
}
