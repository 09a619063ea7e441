/*
 * LocationListener bridge to DeviceLocation: only onLocationChanged acts, calling cancelTimer and
 * then the DeviceLocation's result, while the provider and status callbacks do nothing.
 */
package com.quavetix.android.app.plan.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The first GPS fix goes to the result; the timer and both providers' updates stop.
 * DeviceLocationNetworkListener does the same for the network provider.
 */
class DeviceLocationGpsListener implements LocationListener {
	final DeviceLocation deviceLocation;

	DeviceLocationGpsListener(DeviceLocation deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	/**
	 * Every method is final, so DeviceLocationNetworkListener inherits this behaviour unchanged.
	 */
	public final void onLocationChanged(Location location) {
		deviceLocation.cancelTimer();
		deviceLocation.result.gotLocation(location);
	}

	public final void onProviderDisabled(String provider) {
	}

	public final void onProviderEnabled(String provider) {
	}

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
