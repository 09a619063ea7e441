/*
 * Checks what PlanManager.setData sends to StubServer. The first test seeds params, a simulated
 * GPS fix and one day log, then compares the first recorded post field by field. The second
 * deletes the stored skin_problem row and only checks that a post still arrives. Both wait for
 * AppInitTask's last_time write before touching params.
 */
package com.quavetix.android.app.plan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.j256.ormlite.dao.Dao;
import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.PlanTestSupport;
import com.quavetix.android.app.plan.bean.Params;
import com.quavetix.android.app.plan.bean.PlanDayLog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlanDataUploadTest {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Posts from earlier tests are cleared, so posts().get(0) is this test's upload.
		StubServer.clearPosts();
	}

	@Test
	public void setDataPostsProfilePlanAndDayLogs() throws Exception {
		BeautyPlanApplication app = BeautyPlanApplication.getInstance();
		PlanTestSupport.await(() -> !app.getParam("last_time").equals("0")); // AppInitTask done
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(121.25);
		// The fix goes through the shadow location manager. The app caches it as device_location,
		// which is polled next, and it is expected back as geo "31.5,121.25".
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		PlanTestSupport.await(() -> app.getMemCache("device_location") != null);
		app.setParam("gender", "2");
		app.setParam("skin_type", "3");
		app.setParam("skin_problem", "1,3");
		app.setParam("plan_now", "2");
		app.setParam("plan_begin", "1700000000");
		// The expected map pairs this log's 1 and 1700000000 as days[1]=1700000000.
		app.getHelper().getDao(PlanDayLog.class).create(new PlanDayLog(2, 1, 1700000000));

		PlanManager.setData(3);
		PlanTestSupport.await(() -> !StubServer.posts().isEmpty());
		// skin_problem "1,3" is expected split into indexed keys, skinProblem[0]=1 and
		// skinProblem[1]=3. planEnd is expected as "0", since no end param is set here.
		String[] kv = { "step", "3", "clientid", app.getAppId(), "geo", "31.5,121.25", "days[1]", "1700000000",
				"gender", "2", "skinType", "3", "skinProblem[0]", "1", "skinProblem[1]", "3",
				"planNo", "2", "planBegin", "1700000000", "planEnd", "0" };
		Map<String, String> expected = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			expected.put(kv[i], kv[i + 1]);
		}
		// Map equality ignores key order but not extra keys, so any field beyond these fails the
		// test.
		assertEquals(expected, StubServer.posts().get(0));
	}

	@Test
	public void setDataWithoutStoredSkinProblemStillPosts() throws Exception {
		BeautyPlanApplication app = BeautyPlanApplication.getInstance();
		PlanTestSupport.await(() -> !app.getParam("last_time").equals("0"));
		// deleteById removes the row itself rather than emptying it, so setData meets a param with
		// no row at all.
		app.getHelper().<Dao<Params, String>, Params>getDao(Params.class).deleteById("skin_problem");
		PlanManager.setData(2);
		assertTrue(PlanTestSupport.await(() -> !StubServer.posts().isEmpty()));
	}
}
