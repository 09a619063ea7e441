/*
 * Writes each non-null DeviceLocation result into the application's memory cache as text.
 */
package com.quavetix.android.app.plan;

import android.location.Location;

import com.quavetix.android.app.plan.util.DeviceLocation;

/**
 * Keeps the device location in the application's memory cache under "device_location" as
 * "latitude,longitude", which PlanDataUploadThread posts as geo. No location leaves the cache as it
 * was.
 */
final class LocationResultListener extends DeviceLocation.LocationResult {

	final BeautyPlanApplication application;

	LocationResultListener(BeautyPlanApplication application) {
		this.application = application;
	}

	@Override
	public final void gotLocation(Location location) {
		// Null, which DeviceLocationLastLocationTask delivers when no enabled provider knows a
		// location, is skipped, so the previous entry is kept.
		if (location != null) {
			// The doubles are joined as text, e.g. 31.2 and 121.5 give "31.2,121.5".
			application.setMemCache("device_location", location.getLatitude() + "," + location.getLongitude());
		}
	}
}
