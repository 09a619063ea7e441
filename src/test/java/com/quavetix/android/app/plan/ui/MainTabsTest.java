/*
 * Tests the main screen's three tabs. The bottom radio buttons switch between them, the intent's
 * message extra or a running plan picks the opening tab, and back must be pressed twice to exit.
 * assertTab idles the main looper before reading the pager's current item and the title text, so
 * tab changes posted by clicks or intents are applied first. The second test reuses one
 * ActivityController and drives pause, newIntent and resume to mimic returning to the screen.
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quavetix.android.app.plan.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J4: the main screen's tabs, the tab an intent picks, the jump to the running plan, back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * Shared application object whose params and memory cache steer which tab the screen opens on.
	 */
	final BeautyPlanApplication app = BeautyPlanApplication.getInstance();

	static Intent main(String message) {
		// The message "setting" opens tab 2 and "doc" opens tab 1; an intent without it opens tab
		// 0.
		return new Intent().putExtra(MainActivity.EXTRA_MESSAGE, message);
	}

	static void assertTab(MainActivity a, int page, String title) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, ((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem());
		assertEquals(title, ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
	}

	@Before
	public void checkedForUpdate() {
		// as StartActivity's flag is left after the start's one update check
		app.setMemCache("is_checkup", false);
	}

	@Test
	public void bottomButtonsSwitchTabsAndBackTwiceExits() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, main("setting")).setup().get();
		assertTab(a, 2, "设置");
		a.findViewById(R.id.rb_info).performClick();
		assertTab(a, 1, "美丽档案");
		a.findViewById(R.id.rb_index).performClick();
		assertTab(a, 0, "美丽计划");
		// The first back press only warns with a toast; the second, pressed again soon after,
		// finishes the activity.
		a.onBackPressed();
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void messageAndRunningPlanPickTheTab() {
		// A running plan makes the main screen open its detail at once, on the plan tab.
		app.setParam("plan_now", "1");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity a = c.get();
		assertTab(a, 0, "美丽计划");
		assertEquals(PlanDetailActivity.class.getName(), next(a));
		// back from the detail, which sets show_main_plan_menu: the plan menu stays
		app.setMemCache("show_main_plan_menu", "1");
		// Pausing and resuming with show_main_plan_menu set must keep tab 0, not reopen the
		// detail.
		c.pause().resume();
		assertTab(a, 0, "美丽计划");
		// newIntent replaces the intent, so the new message picks the tab on the following resume.
		c.pause().newIntent(main("doc")).resume();
		assertTab(a, 1, "美丽档案");
		c.pause().newIntent(main("setting")).resume();
		assertTab(a, 2, "设置");
		// The plan detail is opened only on the first start, never again on these resumes.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
