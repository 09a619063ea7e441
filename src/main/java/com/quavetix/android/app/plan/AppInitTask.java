/*
 * Startup work that the application runs on its own thread. It makes sure the app id exists. When
 * the stored is_first parameter is "1", it schedules a daily notification alarm. It then records
 * the start time as last_time and calls PlanManager.init(), reading and writing parameters through
 * the application's database-backed getParam and setParam.
 */
package com.quavetix.android.app.plan;

import android.app.AlarmManager;

import com.quavetix.android.app.plan.common.PlanManager;
import com.quavetix.android.app.plan.receiver.Alarm;
import com.quavetix.android.app.plan.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AppInitTask implements Runnable {
	private final BeautyPlanApplication application;

	AppInitTask(BeautyPlanApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		// Called for its side effect: the first call builds the id and saves it in preferences.
		application.getAppId();
		// 上次更新时间
		Long now = System.currentTimeMillis() / 1000;
		if (BeautyPlanApplication.getInstance().getParam("is_first")
				.equals("1")) {
			// 第一次
			String notify_time = BeautyPlanApplication.getInstance().getParam(
					"notify_time");
			Date today = new Date();
			// notify_time is spliced into the pattern, so it must be "HH:mm"; "08:30" gives the
			// pattern yyyy-MM-dd 08:30:00.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd " + notify_time + ":00");
			String notify_date = dateFormat.format(today);
			long notify_time_long = StringUtils.toDate(notify_date).getTime();
			// If this time has already passed today, setAlarm moves it one day ahead.
			application.setAlarm(Alarm.ALARM_NO.ALARM_1, notify_time_long, AlarmManager.INTERVAL_DAY);
		}
		// Stored as whole seconds since the epoch, not milliseconds.
		BeautyPlanApplication.getInstance().setParam("last_time", now.toString());
		PlanManager.init();
	}
}
