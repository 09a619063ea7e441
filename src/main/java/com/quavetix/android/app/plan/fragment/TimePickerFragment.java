package com.quavetix.android.app.plan.fragment;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavetix.android.app.plan.BeautyPlanApplication;
import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.receiver.Alarm;
import com.quavetix.android.app.plan.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for picking the daily reminder time. It saves the time and reschedules the alarm if
 * reminders are on.
 */
public class TimePickerFragment extends DialogFragment
implements TimePickerDialog.OnTimeSetListener {
	private TextView timeView;
	
	public static final TimePickerFragment newInstance(TextView view) {
		TimePickerFragment f = new TimePickerFragment();
		f.timeView = view;
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Use the saved notification time as the default values for the picker
		String curTimeStr = BeautyPlanApplication.getInstance().getParam("notify_time");
		// notify_time must be "HH:mm". The saved time replaces the current clock values, and any
		// other shape makes the parsing throw.
		String[] times = curTimeStr.split(":");
		hour = Integer.parseInt(times[0]);
		minute = Integer.parseInt(times[1]);
		// Create a new instance of TimePickerDialog in 24-hour mode and return it
		return new TimePickerDialog(getActivity(), this, hour, minute, true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Do something with the time chosen by the user
         String showTM = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
         // A picker the system recreated (e.g. on rotation) has no view handed in: it takes the
         // settings page's time view from its activity.
         if (timeView == null)
             timeView = (TextView) getActivity().findViewById(R.id.notify_text2);
         timeView.setText(showTM);
         BeautyPlanApplication.getInstance().setParam("notify_time", String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
         
         String switchState = BeautyPlanApplication.getInstance().getParam("notify_switch");
         // The alarm is only rescheduled while the switch is on. Otherwise just the new time is
         // saved for later.
         if (switchState.equals("1")) {
	       String settingTime = "";
	       Date now = new Date();
	       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
	       String sd = sdf.format(now);
		   settingTime=sd + String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":00";
	       BeautyPlanApplication.getInstance().setAlarm(Alarm.ALARM_NO.ALARM_1, StringUtils.toDate(settingTime).getTime(), AlarmManager.INTERVAL_DAY);     
         }
	}
}
