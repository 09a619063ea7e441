/*
 * Robolectric tests of launcher starts and the daily reminder. start() builds StartActivity with
 * the launcher intent, idles past the fade through PlanTestSupport, and returns the class name of
 * the screen the splash opened. AppInitTask writes in the background, so each test first polls the
 * last_time param.
 */
package com.quavetix.android.app.plan;

import static com.quavetix.android.app.plan.PlanTestSupport.next;
import static com.quavetix.android.app.plan.PlanTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.widget.*;

import com.quavetix.android.app.plan.ui.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** J1: the launcher start, three times; J15: the daily reminder it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.FreshProcess.class)
public class AppStartTest {

	/** A new process: no app id cached by an earlier test in this sandbox. */
	public static class FreshProcess extends BeautyPlanApplication {
		@Override
		public void onCreate() {
			// Cleared before super.onCreate runs, so nothing in it sees an id from an earlier
			// test.
			ReflectionHelpers.setStaticField(BeautyPlanApplication.class, "appId", null);
			super.onCreate();
		}
	}

	final BeautyPlanApplication app = BeautyPlanApplication.getInstance();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** The launcher intent through the 2 s fade: the screen it opens. */
	static String start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		// 2100 ms covers the 2 s fade with 100 ms to spare.
		idle(2100);
		assertTrue(splash.isFinishing());
		return next(splash);
	}

	/** Up to 5 s for AppInitTask (background) to store last_time, its last param. */
	void awaitInit() throws InterruptedException {
		for (int i = 0; i < 50 && app.getParam("last_time").equals("0"); i++) Thread.sleep(100);
		// In seconds, with 60 s of slack for the wait and slow runs.
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(app.getParam("last_time")), 60);
	}

	@Test
	public void firstSecondAndThirdStart() throws Exception {
		assertEquals(LaunchActivity.class.getName(), start());
		awaitInit();
		// start_times counts starts; it goes 1, 2, 3 through this test.
		assertEquals("1", app.getPref("start_times"));
		assertEquals(app.getAppId(), app.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("PREF_APP", null));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 86400000 ms is 24 hours, a daily repeat.
		assertEquals(86400000L, alarm.interval);
		assertDailyAt(alarm.triggerAtTime, 21, 0);

		// guide done: the 2nd start still shows the guide, the 3rd the main screen
		app.setParam("is_first", "0");
		assertEquals(LaunchActivity.class.getName(), start());
		assertEquals(MainActivity.class.getName(), start());
		assertEquals("3", app.getPref("start_times"));
	}

	@Test
	public void reminderAlarmPostsNotificationOpeningStart() throws Exception {
		awaitInit();
		// peek leaves the alarm scheduled; fireAlarm delivers its intent, and idling the main
		// looper runs what that triggers.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2008);
		// The custom view is inflated into a throwaway parent to read its title.
		TextView text = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.mod_title);
		assertEquals(app.getString(R.string.alarm_notice_text), text.getText().toString());
		// Sending the content intent acts like a tap on the notification, which must open
		// StartActivity.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** At hour:minute, within the coming 24 hours (a minute's slack). */
	public static void assertDailyAt(long trigger, int hour, int minute) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(trigger);
		// The fields are not zero-padded, so 21:00 is compared as "21:0:0"; seconds must be 0.
		assertEquals(hour + ":" + minute + ":0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
		// Centred on now + 12 h with a tolerance of 12 h 1 min: for a run at 22:00, the 21:00
		// trigger is 23 h ahead, inside the range.
		assertEquals(System.currentTimeMillis() + 43200000L, trigger, 43260000L);
	}
}
