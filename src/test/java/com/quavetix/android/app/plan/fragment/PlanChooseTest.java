/*
 * Tests choosing a plan on MainActivity's plan tab, and PlanManager.getPlanState. A first choice,
 * or a confirmed restart, clears the stored plan state in the background and finishes by posting
 * step 2 to StubServer. The tests wait for that post before reading params or table counts.
 * Choosing while another plan runs opens a dialog: its negative button leads to PlanDetailActivity
 * and its positive button to PlanStartActivity.
 */
package com.quavetix.android.app.plan.fragment;

import static com.quavetix.android.app.plan.PlanTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.bean.PlanDayLog;
import com.quavetix.android.app.plan.bean.PlanDocument;
import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.ui.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/** J5: choosing a plan in the plan tab; getPlanState's order. */
@RunWith(RobolectricTestRunner.class)
public class PlanChooseTest {
	private BeautyPlanApplication app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Clearing the posts means uploaded can only match this test's post.
		StubServer.clearPosts();
		PlanTestSupport.ready();
		app = BeautyPlanApplication.getInstance();
		app.setMemCache("is_checkup", false);
	}

	private void openPlanTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String next() {
		shadowOf(Looper.getMainLooper()).idle(); // dialog buttons answer through the looper
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	// The reset runs on its own thread and ends with the step 2 upload.
	private boolean uploaded(String planNo) {
		// Any recorded post may match, not only the first, provided its step is 2 and its planNo
		// is the chosen plan. Returns false after await's 10 s.
		return await(() -> StubServer.posts().stream()
				.anyMatch(p -> "2".equals(p.get("step")) && planNo.equals(p.get("planNo"))));
	}

	@Test
	public void firstChoiceResetsPlanStateAndOpensIntro() throws Exception {
		// Stale state is left behind for plan 3: a record, a day log, and day and step params. All
		// of it must be gone after plan 2 is chosen.
		app.getHelper().getDao(PlanDocument.class).create(new PlanDocument(3, 1500000000, null, "old", 301));
		app.getHelper().getDao(PlanDayLog.class).create(new PlanDayLog(3, 1, 1500000000));
		app.setParam("plan_day_now", "301");
		app.setParam("plan_step_now", "4");
		openPlanTab();
		String[] titles = {"美白", "晒后修复", "控油平衡", "补水保湿"};
		int[] ids = {R.id.plan_btn_pack1, R.id.plan_btn_pack2, R.id.plan_btn_pack3, R.id.plan_btn_pack4};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) main.findViewById(ids[i])).getText().toString());
		}

		// No plan_now is set, so this counts as a first choice and no dialog appears.
		main.findViewById(R.id.plan_btn_pack2).performClick();
		assertEquals(PlanStartActivity.class.getName(), next());
		// plan_now is already in the memory cache here, checked before the upload wait.
		assertEquals("2", app.getMemCache("plan_now"));
		assertTrue(uploaded("2"));
		// These params are read only after the upload is seen, because the reset ends with that
		// post.
		assertEquals("0", app.getParam("plan_day_now"));
		assertEquals("0", app.getParam("plan_step_now"));
		// plan_begin must be a new time, later than 1500000000.
		assertTrue(Long.parseLong(app.getParam("plan_begin")) > 1500000000L);
		assertEquals(0, app.getHelper().getDao(PlanDocument.class).countOf());
		assertEquals(0, app.getHelper().getDao(PlanDayLog.class).countOf());
	}

	@Test
	public void runningPlanAsksToSwitchOrRestart() {
		app.setParam("plan_now", "1");
		app.setMemCache("show_main_plan_menu", "1"); // stay on the plan tab
		openPlanTab();

		main.findViewById(R.id.plan_btn_pack2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在进行美白计划，是否中止并进行晒后修复计划？", shadowOf(dialog).getMessage().toString());
		// The negative answer to the switch question opens PlanDetailActivity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(PlanDetailActivity.class.getName(), next());

		main.findViewById(R.id.plan_btn_pack1).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定重新开始美白计划吗？", shadowOf(dialog).getMessage().toString());
		// Choosing the running plan asks whether to restart it. Confirming opens PlanStartActivity
		// and uploads plan 1.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(PlanStartActivity.class.getName(), next());
		assertTrue(uploaded("1"));
	}

	@Test
	public void planStateReadsCacheBeforeParam() {
		app.setParam("plan_day_now", "103");
		assertEquals(103, (int) PlanManager.getPlanState("plan_day_now"));
		app.setMemCache("plan_day_now", "0"); // a new plan whose reset is still on the way
		// A cached "0" takes precedence over the param's 103.
		assertEquals(0, (int) PlanManager.getPlanState("plan_day_now"));
		// An empty value yields 0 rather than a parse failure.
		assertEquals(0, (int) PlanManager.getPlanState("skin_problem")); // stored empty
	}
}
