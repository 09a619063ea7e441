/*
 * Schedules, cancels and handles repeating wake-up alarms, and turns each fired alarm into a
 * notification that opens StartActivity. setAlarm registers a repeating broadcast back to this
 * receiver, tagged with an alarm number. onReceive holds a partial wake lock while noticeBox
 * builds and posts the notification. noticeBox first tries to learn the platform's notification
 * title color by rendering a throwaway notification and searching its views, then applies that
 * color to a custom layout. Every alarm posts under one notification id.
 */
package com.quavetix.android.app.plan.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quavetix.android.app.plan.R;
import com.quavetix.android.app.plan.ui.StartActivity;

/**
 * Receives the alarms scheduled by setAlarm and posts one notification for each alarm that fires.
 */
public class Alarm extends BroadcastReceiver {
    /**
     * Marker text placed as the title of the throwaway notification and then searched for, to find
     * the view that draws titles.
     */
    private final String COLOR_TEXT_KEY = "NOTIFICATION_COLOR_TEXT";
    /**
     * Each value is both the ALARM_NO extra and the PendingIntent request code, so the three
     * alarms stay apart and can be cancelled one by one.
     */
    public enum ALARM_NO {
        ALARM_1(1),
        ALARM_2(2),
        ALARM_3(3)
        ;
        private final int value;
        private ALARM_NO(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }
    }

    private static final int NOTIFICATION_ID = 2008;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "");

        // Keeps the CPU awake until the notification is posted; the finally block releases the
        // lock even if noticeBox throws.
        wakeLock.acquire();

        // A missing extra yields 0.
        int alarmNo = intent.getIntExtra("ALARM_NO", 0);
        try {
            noticeBox(context, alarmNo);
        } finally {
            wakeLock.release();
        }
    }

    public void setAlarm(Context context, ALARM_NO alarmNo, long operationTime, long cycleTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        i.putExtra("ALARM_NO", alarmNo.getValue());
        i.putExtra("REPEAT", 1);

        // RTC_WAKEUP reads operationTime as wall-clock milliseconds and wakes the device, then
        // repeats every cycleTime milliseconds; ALARM_2, for example, uses request code 2, apart
        // from the other two alarms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, operationTime,
                cycleTime, PendingIntent.getBroadcast(context,
                        alarmNo.getValue(), i, 0));
    }

    public void cancelAlarm(Context context, ALARM_NO alarmNo) {
        Intent i = new Intent(context, Alarm.class);
        // Intent matching ignores extras, so this matches the PendingIntent built by setAlarm as
        // long as the component and request code are the same.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmNo.getValue(), i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Cached title color; null means no color has been stored yet, and the probe below runs while
     * it stays null.
     */
    private Integer notificationColor = null;
    public void noticeBox(Context context, int alarmNo) {
        if (notificationColor == null) {
            try {
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(COLOR_TEXT_KEY)
                        .setContentText("COLOR_CONTENT")
                        .setContentIntent(null)
                        .build();
                // The standard content view is inflated into a detached LinearLayout only so its
                // views can be searched; removeAllViews then drops them.
                LinearLayout group = new LinearLayout(context);
                @SuppressWarnings("deprecation")
                ViewGroup contentView = (ViewGroup) notification.contentView.apply(context, group);
                this.findColorText(contentView);
                group.removeAllViews();
            } catch (Exception ex) {
                // Any exception thrown by the probe falls back to black text.
                this.notificationColor = android.graphics.Color.BLACK;
            }
        }
        // Request code alarmNo with FLAG_UPDATE_CURRENT keeps one activity PendingIntent per alarm
        // number and refreshes its intent on each call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, alarmNo, new Intent(context, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_item);
        rv.setTextColor(R.id.mod_title, this.notificationColor);
        rv.setTextViewText(R.id.mod_title, context.getResources().getString(R.string.alarm_notice_text));
        rv.setImageViewResource(R.id.appIcon, R.drawable.ic_launcher);
        Notification notice = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)// 小图标
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL) // 打开所有的声音和震动，需要权限：VIBRATE
                .setWhen(System.currentTimeMillis())
                .setContent(rv)
                .build();

        notice.contentView = rv;
        notice.defaults = Notification.DEFAULT_ALL;
        NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NOTIFICATION_ID is fixed, so this replaces any alarm notification already shown instead
        // of adding another.
        noticeManager.notify(NOTIFICATION_ID, notice);
    }

    /**
     * Looks for the TextView whose text equals COLOR_TEXT_KEY and stores its default text color.
     * It returns false, leaving notificationColor unchanged, when no group holds that text.
     */
    private boolean findColorText(ViewGroup group) {
        int count = group.getChildCount();
        for (int index = 0; index < count; index++) {
            if (group.getChildAt(index) instanceof TextView) {
                TextView textView = (TextView) group.getChildAt(index);
                if (COLOR_TEXT_KEY.equals(textView.getText().toString())) {
                    // getDefaultColor takes the color for the view's default state, the value
                    // later applied to mod_title.
                    this.notificationColor = textView.getTextColors().getDefaultColor();
                    return true;
                }
            } else if (group.getChildAt(index) instanceof ViewGroup
                    && findColorText((ViewGroup) group.getChildAt(index))) {
                // every nested group is searched, not only the first
                return true;
            }
        }
        return false;
    }

}
