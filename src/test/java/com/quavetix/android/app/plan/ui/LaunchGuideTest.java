/*
 * Checks the launch guide's pager for the first and the second app start, as chosen by the
 * "start_times" preference. The number of image pages differs between the two starts, and each
 * pager has one extra page after them. Only the last image page shows the skin and next buttons,
 * and they lead to different screens depending on the start count. Other cases: a left swipe on
 * the last image page, or paging onto the extra page, leaves the guide exactly once. The guide
 * also survives an activity recreate and works with a page listener that has no buttons.
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;

import com.quavetix.android.app.plan.*;
import com.quavetix.android.app.plan.base.BaseViewPagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** J2: the launch guide after the first and the second start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGuideTest {

	/**
	 * The preference must be set before the activity is built so that the pager is laid out for
	 * that start count. Idling the main looper lets the page-change work for the chosen page run
	 * before any button is looked up.
	 */
	static LaunchActivity guide(String startTimes, int page) {
		BeautyPlanApplication.getInstance().setPref("start_times", startTimes);
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		a.guidePager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The shown button of that id (only the last image page shows them). */
	static View button(LaunchActivity a, int id) {
		// Pages that aren't shown may still hold hidden copies of the buttons, so the first
		// visible match is returned.
		for (int i = 0; i < a.guidePager.getChildCount(); i++) {
			View b = a.guidePager.getChildAt(i).findViewById(id);
			if (b != null && b.getVisibility() == View.VISIBLE) return b;
		}
		return null;
	}

	@Test
	public void firstStartGuideOpensSkinProfile() {
		LaunchActivity a = guide("1", 2);
		// First start: three image pages plus the extra one, so the last image page is index 2.
		assertEquals(3 + 1, a.guidePager.getAdapter().getCount());
		assertNull(button(a, R.id.btn_launch_skin));
		button(a, R.id.btn_launch_next).performClick();
		assertEquals(SkinSettingActivity.class.getName(), next(a));
		// Leaving the guide marks the first run as done by writing "0" to is_first.
		assertEquals("0", BeautyPlanApplication.getInstance().getParam("is_first"));
	}

	@Test
	public void secondStartGuideOffersSurveyAndMain() {
		LaunchActivity a = guide("2", 3);
		// Second start: four image pages plus one, and the last image page at index 3 offers both
		// the survey and the main screen.
		assertEquals(4 + 1, a.guidePager.getAdapter().getCount());
		button(a, R.id.btn_launch_skin).performClick();
		assertEquals(FDActivity.class.getName(), next(a));
		// A fresh guide is needed because the first button click has already left the previous
		// one.
		a = guide("2", 3);
		button(a, R.id.btn_launch_next).performClick();
		assertEquals(MainActivity.class.getName(), next(a));
	}

	@Test
	public void leftSwipeOnLastPageOrPagingPastLeavesOnce() {
		LaunchActivity a = guide("1", 0);
		// The loop runs for page 0 and then page 2 only. Each pass is a swipe from x=250 left in
		// six 40-pixel moves down to x=10 within 70 ms.
		for (int page = 0; page <= 2; page += 2) {
			a.guidePager.setCurrentItem(page);
			long t = SystemClock.uptimeMillis();
			a.guidePager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
			for (int move = 1; move <= 6; move++)
				a.guidePager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * move, MotionEvent.ACTION_MOVE, 250 - 40 * move, 200, 0));
			a.guidePager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 10, 200, 0));
			shadowOf(Looper.getMainLooper()).idle();
			// On page 0 the swipe only turns the page, so nothing may start yet.
			if (page == 0) assertNull(shadowOf(a).getNextStartedActivity());
		}
		assertEquals(SkinSettingActivity.class.getName(), next(a));
		// Only one start is recorded for the swipe on the last image page, so the guide never
		// leaves twice.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Paging straight onto the extra page (index 3 for a first start) also leaves to the skin
		// profile.
		assertEquals(SkinSettingActivity.class.getName(), next(guide("1", 3)));
	}

	@Test
	public void guideSurvivesRotationAndPlainPageListener() {
		BeautyPlanApplication.getInstance().setPref("start_times", "1");
		// recreate() rebuilds the activity as a rotation does, so the buttons must still work on
		// the new instance.
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().recreate().get();
		a.guidePager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		button(a, R.id.btn_launch_next).performClick();
		assertEquals(SkinSettingActivity.class.getName(), next(a));

		// a listener without buttons follows the pages too
		new BaseViewPagerListener().setViewPager(a.guidePager);
		// The pager must still turn with a BaseViewPagerListener that has no buttons attached.
		a.guidePager.setCurrentItem(1);
		assertEquals(1, a.guidePager.getCurrentItem());
	}
}
