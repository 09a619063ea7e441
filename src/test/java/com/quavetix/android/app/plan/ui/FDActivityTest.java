/*
 * Drives the survey screen end to end under Robolectric: every question is answered, the form is
 * submitted, and the test checks what the screen shows, where it goes next and what reached
 * StubServer. Radio answers are sent as the picked child's zero-based index plus one, so picks
 * {1,0,2,1} become "2,1,3,2". The checked options of q5 are sent as "1-3-". The q6 option and the
 * free text are sent as "2-toner". Then come the intro and the contact number, all in one
 * comma-joined content field with ftype "2".
 */
package com.quavetix.android.app.plan.ui;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.PlanTestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FDActivityTest {

	@Before
	public void setUp() throws Exception {
		// The server is started and its recorded posts cleared so that posts().get(0) is this
		// test's submission.
		StubServer.start();
		StubServer.clearPosts();
	}

	@Test
	public void answersPostedAsOneLineThenMain() throws Exception {
		FDActivity fd = Robolectric.buildActivity(FDActivity.class).setup().get();
		int[] ids = { R.id.q1, R.id.q2, R.id.q3, R.id.q4 };
		int[] picks = { 1, 0, 2, 1 };
		for (int i = 0; i < 4; i++) {
			((RadioGroup) fd.findViewById(ids[i])).getChildAt(picks[i]).performClick();
		}
		for (int id : new int[] { R.id.q5_op_1, R.id.q5_op_3, R.id.q6_op_2 }) {
			fd.findViewById(id).performClick();
		}
		((EditText) fd.findViewById(R.id.q_input_other)).setText("toner");
		((EditText) fd.findViewById(R.id.q_intro)).setText("office worker");
		((EditText) fd.findViewById(R.id.q_qq)).setText("12345");
		fd.findViewById(R.id.fd_submit_btn).performClick();
		// The post runs off the main thread, so the assertions wait until the screen has closed
		// itself.
		PlanTestSupport.await(fd::isFinishing);
		assertEquals("问卷调查提交成功!", ShadowToast.getTextOfLatestToast());
		// After success the survey hands over to the main screen, not back to where it came from.
		assertEquals(MainActivity.class.getName(), next(fd));
		assertEquals(Map.of("act", "feedback", "content", "2,1,3,2,1-3-,2-toner,office worker,12345", "ftype", "2",
				"clientid", BeautyPlanApplication.getInstance().getAppId()), StubServer.posts().get(0));
	}
}
