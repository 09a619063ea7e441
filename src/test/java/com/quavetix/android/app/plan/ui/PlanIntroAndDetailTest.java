/*
 * Tests the plan intro screen and the plan detail for plan 1, whose menu spreads 8 days over weeks
 * of 3, 2, 2 and 1 days. Day ids run from 101 to 108 and map to pager pages 0 to 7. plan_day_now
 * holds the last day done, and the pager opens on the next day to do. open() sets that value and
 * builds the detail screen. page() turns the pager and looks up the day fragment by the tag that
 * FragmentPagerAdapter gives it. week() reads one week button. The tests check the day texts, the
 * clock-in button states, the order rule for clocking in, and the link between pages and selected
 * weeks.
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.Plan;
import com.quavetix.android.app.plan.common.PlanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J6 the plan intro, J7 the plan detail, and the day/page arithmetic it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlanIntroAndDetailTest {
	private BeautyPlanApplication app;
	private PlanDetailActivity detail;
	private ViewPager pager;

	@Before
	public void setUp() {
		// Puts the app into its shared test state before plan 1 is made the running plan.
		PlanTestSupport.ready();
		app = BeautyPlanApplication.getInstance();
		app.setMemCache("plan_now", "1"); // 美白, menu [3,2,2,1]
	}

	private void open(String dayDone) {
		// Must be set before the screen is built, since the starting page is worked out from it.
		app.setMemCache("plan_day_now", dayDone);
		detail = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pager = (ViewPager) detail.findViewById(R.id.vp_plan_detail);
	}

	private View page(int index) {
		// Turning without smooth scrolling and then idling makes sure the fragment for that page
		// exists before it is looked up.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		return detail.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_plan_detail + ":" + index).getView();
	}

	private View week(int index) {
		return ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.ll_day_btn)).getChildAt(index)).findViewById(R.id.tv_day_count);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void introShowsPlanAndStartsOrCloses() throws Exception {
		// Plan 3's content is rewritten with HTML entities in the database, and PlanManager.init()
		// reloads the plans so the intro reads the new text.
		UpdateBuilder<Plan, ?> update = app.getHelper().getDao(Plan.class).updateBuilder();
		update.updateColumnValue("content", "控油&amp;平衡&#65281;").where().eq("id", 3);
		update.update();
		PlanManager.init();
		app.setMemCache("plan_now", "3");

		PlanStartActivity intro = Robolectric.buildActivity(PlanStartActivity.class).setup().get();
		assertEquals("控油平衡", text(intro.findViewById(R.id.headline_title)));
		// The entities arrive decoded in the shown content.
		assertEquals("控油&平衡！", text(intro.findViewById(R.id.start_content)));
		intro.findViewById(R.id.start_button).performClick();
		assertEquals(PlanDetailActivity.class.getName(), next(intro));
		intro.findViewById(R.id.headline_right_bt2).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void detailShowsWeeksAndDayPages() {
		// Days 101 and 102 are done, so the pager opens on page 2, which is day 103.
		open("102"); // days 1 and 2 done
		assertEquals("美白", text(detail.findViewById(R.id.headline_title)));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.plan_bar)).getChildCount());
		String[] weeks = {"第一周", "第二周", "第三周", "第四周"};
		for (int i = 0; i < 4; i++) assertEquals(weeks[i], text(week(i)));
		// 3 + 2 + 2 + 1 = 8 day pages.
		assertEquals(8, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());

		View last = page(7);
		assertEquals("计划完成后也要坚持防晒哦。", text(last.findViewById(R.id.plan_text)));
		assertTrue(shadowOf((WebView) last.findViewById(R.id.webview_plan_content))
				.getLastLoadDataWithBaseURL().data.contains("最后一天：基础护理，完成美白计划。"));
		// A finished day's button is relabelled and disabled.
		Button done = (Button) page(1).findViewById(R.id.bt_clock_in_plan);
		assertEquals("已完成", done.getText().toString());
		assertFalse(done.isEnabled());
		// Page 3 is day 104, but day 103 is still open, so clocking in there is refused with a
		// toast.
		page(3).findViewById(R.id.bt_clock_in_plan).performClick();
		assertEquals("请先完成前面的步骤", ShadowToast.getTextOfLatestToast());
		page(2).findViewById(R.id.bt_clock_in_plan).performClick();
		assertEquals(PlanTimeLineActivity.class.getName(), next(detail));
		// Clocking in on page 2 hands day 2 + 101 = 103 to the timeline through the memory cache.
		assertEquals("103", app.getMemCache("plan_day_now_temp"));
	}

	@Test
	public void pagesFollowDaysAndWeeks() {
		// With the last day done the pager stays on page 7, as there is no page 8.
		open("108"); // the last day done: the pager stays on the last page
		assertEquals(7, pager.getCurrentItem());
		open("0"); // none done: first page, first week
		assertEquals(0, pager.getCurrentItem());
		assertTrue(week(0).isSelected());
		week(2).performClick(); // after weeks of 3 and 2 days
		shadowOf(Looper.getMainLooper()).idle();
		// Week 2 begins after 3 + 2 days, at page 5.
		assertEquals(5, pager.getCurrentItem());
		assertTrue(week(2).isSelected());
		// Page 3 lies in week 1 (pages 3 and 4), so the selection moves back from week 2.
		page(3);
		assertTrue(week(1).isSelected());
		assertFalse(week(2).isSelected());
	}
}
