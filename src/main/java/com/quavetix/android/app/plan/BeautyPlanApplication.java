/*
 * Application singleton that holds process-wide state: the current activity, an in-memory object
 * cache, a lazily built database helper, an alarm helper and a cached app id. onCreate stores the
 * instance before it starts AppInitTask on a new thread, because that task reaches the application
 * through getInstance. Configuration values live in a Params table, read and updated by key
 * through getParam and setParam. Small strings such as the app id sit in the PREF_APP shared
 * preferences file.
 */
package com.quavetix.android.app.plan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quavetix.android.app.plan.base.BaseFragmentActivity;
import com.quavetix.android.app.plan.bean.Params;
import com.quavetix.android.app.plan.receiver.Alarm;
import com.quavetix.android.app.plan.util.DatabaseHelper;
import com.quavetix.android.app.plan.util.DeviceLocation;
import com.quavetix.android.app.plan.util.StringUtils;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class BeautyPlanApplication extends Application {

	private BaseFragmentActivity curActivity;
	/**
	 * Hashtable methods are synchronized, so the cache can be used from more than one thread;
	 * entries last for the process until delMemCache removes them.
	 */
	private Hashtable<String, Object> memCache = new Hashtable<String, Object>();
	// 数据库操作类
	private DatabaseHelper dbHelper = null;
	private static BeautyPlanApplication instance;
	private Alarm alarm = new Alarm();

	// Preferences
	private static final String PREF_NAME = "PREF_APP";
	private static String appId = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		curActivity = null;
		appInit();
	}

	public void appInit() {
		new Thread(new AppInitTask(this)).start();
		DeviceLocation deviceLocation=new DeviceLocation();
		deviceLocation.getLocation(this,locationCallback);
	}
	
	/**
	 * Field initializers run before onCreate, so the callback already exists when appInit passes
	 * it to getLocation.
	 */
	DeviceLocation.LocationResult locationCallback=new LocationResultListener(this);

	public void setCurActivity(BaseFragmentActivity activity) {
		curActivity = activity;
	}

	public BaseFragmentActivity getCurActivity() {
		return curActivity;
	}

	/**
	 * Synchronized so that two threads cannot each build a helper; versionCode stays 1 when the
	 * package lookup fails.
	 */
	public synchronized DatabaseHelper getHelper() {
		int versionCode = 1;
		if (dbHelper == null) {
			PackageInfo pinfo;
			try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace(System.err);
			}
			dbHelper = new DatabaseHelper(this, versionCode);
		}
		return dbHelper;
	}

	// 设置系统配置参数
	public void setParam(String param_key, String param_value) {
		// Update only: a key with no row stays absent, and an SQL error is printed and swallowed.
		try {
			UpdateBuilder<Params, ?> updateBuilder = getHelper()
					.getDao(Params.class).updateBuilder();
			updateBuilder.updateColumnValue("param_value", param_value)
					.where().eq("param_key", param_key);
			updateBuilder.update();
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
	}

	public String getParam(String key) {
		// Returned unchanged when no row matches or the query fails, so a missing key gives ""
		// rather than null.
		String value = "";
		try {
			Dao<Params, String> dao = getHelper().getDao(Params.class);
			QueryBuilder<Params, String> builder = dao.queryBuilder();
			builder.limit(1L).where().eq("param_key", key);
			PreparedQuery<Params> preparedQuery = builder.prepare();
			List<Params> paramsList = dao.query(preparedQuery);
			for (Params params : paramsList) {
				value = params.param_value;
			}
		} catch (SQLException e) {
			System.out.println("Database exception " + e.toString());
		}
		return value;
	}

	public void setMemCache(String name, Object value) {
		memCache.put(name, value);
	}

	public Object getMemCache(String name) {
		return memCache.get(name);
	}

	public Object delMemCache(String name) {
		return memCache.remove(name);
	}

	public static BeautyPlanApplication getInstance() {
		return instance;
	}

	public void setAlarm(Alarm.ALARM_NO alarm_no, long alarm_time, long freq) {
		// Shifts a past time forward by one interval, once only. With a daily freq, 08:30 checked
		// at 09:00 becomes 08:30 tomorrow, but a time two intervals old stays in the past.
		if (alarm_time < System.currentTimeMillis()) {
			alarm_time += freq;
		}
		alarm.setAlarm(getBaseContext(), alarm_no, alarm_time, freq);
	}

	public void cancelAlarm(Alarm.ALARM_NO alarm_no) {
		alarm.cancelAlarm(getBaseContext(), alarm_no);
	}

	public String getAppId() {
		if (appId == null) {
			SharedPreferences preferences = getBaseContext()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// The id is stored under the key PREF_APP, the same string as the file name.
			appId = preferences.getString(PREF_NAME, null);
			if (appId == null) {
				final TelephonyManager tm = (TelephonyManager) getBaseContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				final String tmDevice, tmSerial, androidId;
				// Concatenating with "" turns a null result into the text "null", so the hashCode
				// calls below cannot fail.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = ""
						+ android.provider.Settings.Secure.getString(
								getContentResolver(),
								android.provider.Settings.Secure.ANDROID_ID);
				// The high 64 bits come from the ANDROID_ID hash. The low 64 bits put the device
				// id hash in their top half and the SIM serial hash in their bottom half, masked
				// with 0xffffffffL so its sign extension cannot overwrite the top half.
				UUID deviceUuid = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32)
								| (tmSerial.hashCode() & 0xffffffffL));
				appId = deviceUuid.toString();
				if (StringUtils.isEmpty(appId)) {
					appId = UUID.randomUUID().toString();
				}

				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(PREF_NAME, appId);
				// commit writes synchronously, so the id is on disk before getAppId returns.
				editor.commit();
			}
		}
		return appId;
	}

	/**
	 * Writes into the same PREF_APP file that holds the app id under the key PREF_APP.
	 */
	public void setPref(String key, String value) {
		SharedPreferences preferences = getBaseContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getPref(String key) {
		SharedPreferences preferences = getBaseContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}
}
