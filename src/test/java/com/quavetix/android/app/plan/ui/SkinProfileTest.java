/*
 * Drives the skin-profile screen under Robolectric by clicking a skin type, a gender option and
 * two problem checkboxes, then starting the plan. It checks the values kept as app params against
 * the step-1 form that the local StubServer recorded, and polls for that form because it arrives
 * later.
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.*;

import android.widget.*;

import com.quavetix.android.app.plan.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

import stubs.server.StubServer;

/** J3: the skin profile saved as params, uploaded as step 1, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SkinProfileTest {

	@Test
	public void chosenProfileSavedAndUploaded() throws Exception {
		// start returns the already running server if there is one, so tests share it. Clearing
		// the kept posts keeps earlier uploads out of the search below.
		StubServer.start();
		StubServer.clearPosts();
		SkinSettingActivity a = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
		a.findViewById(R.id.skin_setting_radio5).performClick();
		a.findViewById(R.id.skin_setting_radio3).performClick();
		// the skin types stay exclusive though no RadioGroup holds them
		for (int i = 0; i < 5; i++) {
			// radio3 was clicked last, so radioButtonIds[2] must be its id and the only checked
			// one.
			assertEquals(i == 2, ((CompoundButton) a.findViewById(SkinSettingActivity.radioButtonIds[i])).isChecked());
		}
		((RadioGroup) a.findViewById(R.id.skin_setting_group)).getChildAt(1).performClick();
		// Checks 1 and 3 come back as skin_problem "1,3" and as the form fields skinProblem[0] and
		// skinProblem[1]. skinProblem[2] is never sent, so it reads as null.
		a.findViewById(R.id.skin_setting_check1).performClick();
		a.findViewById(R.id.skin_setting_check3).performClick();
		a.findViewById(R.id.beauty_plan_install_start).performClick();
		assertEquals(MainActivity.class.getName(), next(a));

		Map<String, String> post = null;
		// Up to 100 rounds with a 100 ms sleep each, about 10 s in all. The inner loop keeps
		// scanning, so the last post with step "1" wins.
		for (int i = 0; i < 100 && post == null; i++, Thread.sleep(100)) {
			for (Map<String, String> p : StubServer.posts()) if ("1".equals(p.get("step"))) post = p;
		}
		BeautyPlanApplication app = BeautyPlanApplication.getInstance();
		// radio3, at index 2, is stored as skin_type "3".
		assertEquals("2 3 1,3", app.getParam("gender") + " " + app.getParam("skin_type") + " " + app.getParam("skin_problem"));
		assertEquals(app.getAppId(), post.get("clientid"));
		assertEquals("2 3 1 3 null", post.get("gender") + " " + post.get("skinType") + " "
				+ post.get("skinProblem[0]") + " " + post.get("skinProblem[1]") + " " + post.get("skinProblem[2]"));
	}
}
