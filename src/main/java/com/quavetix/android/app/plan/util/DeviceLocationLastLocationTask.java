/*
 * Timeout fallback for DeviceLocation that always makes exactly one gotLocation call, choosing
 * among the last known locations of the providers DeviceLocation flagged enabled.
 */
package com.quavetix.android.app.plan.util;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

/**
 * Runs when no fix came within the 20 s: updates stop and the newer of the enabled providers'
 * last known locations goes to the result, or null when there is none.
 */
final class DeviceLocationLastLocationTask extends TimerTask {
	final DeviceLocation deviceLocation;

	DeviceLocationLastLocationTask(DeviceLocation deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	@Override
	public final void run() {
		deviceLocation.cancelTimer();
		Location gpsLocation = null;
		Location networkLocation = null;
		// Providers that are not flagged are never queried.
		if (deviceLocation.gpsEnabled) {
			gpsLocation = deviceLocation.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (deviceLocation.networkEnabled) {
			networkLocation = deviceLocation.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (gpsLocation != null && networkLocation != null) {
			// getTime is the fix time in ms: gps at 1000 and network at 2000 picks network, and
			// equal times also pick network.
			deviceLocation.result.gotLocation(gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation);
		} else if (gpsLocation != null) {
			deviceLocation.result.gotLocation(gpsLocation);
		} else {
			// Reached with only network or with neither; with neither, the result gets null.
			deviceLocation.result.gotLocation(networkLocation);
		}
	}
}
