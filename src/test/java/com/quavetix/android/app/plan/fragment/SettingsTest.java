/*
 * Covers MainActivity opened on its settings tab, and the about screen reached from it. setUp
 * waits for first-run init, sets skin type and skin problems, and builds the activity with the
 * "setting" extra. Tests click views, then read back TextViews, params, the shadow AlarmManager's
 * alarms, toasts and started intents. Reminder alarms are checked through
 * AppStartTest.assertDailyAt and a one-day interval.
 */
package com.quavetix.android.app.plan.fragment;

import static com.quavetix.android.app.plan.AppStartTest.assertDailyAt;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.widget.*;

import com.quavetix.android.app.plan.*;
import com.quavetix.android.app.plan.ui.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Calendar;

/** J14: the settings tab of the main screen; J20: the about screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final BeautyPlanApplication app = BeautyPlanApplication.getInstance();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	MainActivity main;

	@Before
	public void settingsTab() throws Exception {
		// AppInitTask (first run) sets ALARM_1 in the background: let it end first
		for (int i = 0; i < 50 && app.getParam("last_time").equals("0"); i++) Thread.sleep(100);
		app.setParam("skin_type", "3");
		app.setParam("skin_problem", "1,3");
		app.setMemCache("is_checkup", false);
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_MESSAGE, "setting")).setup().get();
	}

	String click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Each click pops at most one started intent, so intents from earlier clicks cannot be
		// mistaken for this one.
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	void pickTime(int hour, int minute) {
		click(R.id.notify1);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime followed by the positive button is how a pick reaches the dialog's time-set
		// listener.
		picker.updateTime(hour, minute);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void profileSwitchAndButtons() {
		// skin_type 3 and skin_problem "1,3" appear as the two profile texts. 21:00 is the time
		// shown while no notify_time is set.
		assertEquals("中性 暗沉、出油 21:00", text(R.id.skin_detail_text1) + " " + text(R.id.skin_detail_text2) + " " + text(R.id.notify_text2));
		assertTrue(((CheckBox) main.findViewById(R.id.notify_switch)).isChecked());
		click(R.id.notify_switch);
		// Switching the reminder off leaves no alarm scheduled.
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals("0", app.getParam("notify_switch"));
		assertEquals("消息提醒关闭", ShadowToast.getTextOfLatestToast());
		click(R.id.notify_switch);
		ShadowAlarmManager.ScheduledAlarm set = alarms.getScheduledAlarms().get(0);
		// 86400000 ms is one day, so the reminder repeats daily.
		assertEquals(86400000L, set.interval);
		assertDailyAt(set.triggerAtTime, 21, 0);
		assertEquals("1", app.getParam("notify_switch"));

		// Each settings button starts one screen, and click returns its class name.
		assertEquals(SkinSettingActivity.class.getName(), click(R.id.setting_item));
		assertEquals(AuthActivity.class.getName(), click(R.id.setting_btn1));
		assertEquals(FeedBackActivity.class.getName(), click(R.id.setting_btn3));
		assertEquals(AboutActivity.class.getName(), click(R.id.setting_btn4));
		// coming back lands on the settings tab again
		assertEquals("setting", main.getIntent().getStringExtra(MainActivity.EXTRA_MESSAGE));
	}

	@Test
	public void aboutShowsVersionCopiesQqAndCloses() {
		main.findViewById(R.id.setting_btn4).performClick();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("版本：1.0", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
		a.findViewById(R.id.scan_qr_tv).performClick();
		// The number goes to the system clipboard and is also announced by a toast.
		assertEquals("123456789", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已经复制QQ号123456789到剪贴板", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.b_right_tv).performClick();
		// b_right_tv finishes the about screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void timePickedAfterRotationShown() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_MESSAGE, "setting")).setup();
		main = c.get();
		click(R.id.notify1);
		// recreate destroys and rebuilds the activity, as a rotation would. The picker opened
		// before it must still deliver its pick to the new instance, whose notify_text2 shows
		// 07:05.
		main = c.recreate().get();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", text(R.id.notify_text2));
	}

	@Test
	public void pickedTimeStoredAndAlarmAtThatTimeOfDay() {
		// a time of day just past: the alarm goes to that time tomorrow
		Calendar past = Calendar.getInstance();
		// Subtracting two minutes can cross midnight; for example, 00:01 becomes 23:59 of the day
		// before. Only the hour and minute are used.
		past.add(Calendar.MINUTE, -2);
		int h = past.get(Calendar.HOUR_OF_DAY), m = past.get(Calendar.MINUTE);
		pickTime(h, m);
		// notify_time is stored zero-padded; for example, 7:05 becomes "07:05".
		assertEquals(String.format("%02d:%02d", h, m), app.getParam("notify_time"));
		assertEquals(app.getParam("notify_time"), text(R.id.notify_text2));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertDailyAt(alarms.getScheduledAlarms().get(0).triggerAtTime, h, m);
		// reminder off: the time is stored, no alarm
		click(R.id.notify_switch);
		pickTime(7, 5);
		assertEquals("07:05", app.getParam("notify_time"));
		assertEquals(0, alarms.getScheduledAlarms().size());
		// Switching back on schedules the alarm at the time stored while the reminder was off.
		click(R.id.notify_switch);
		assertDailyAt(alarms.getScheduledAlarms().get(0).triggerAtTime, 7, 5);
	}
}
