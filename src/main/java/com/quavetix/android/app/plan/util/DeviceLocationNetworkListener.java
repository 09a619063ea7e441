/*
 * A distinct type for the network provider's registration; every method is the parent's final one.
 */
package com.quavetix.android.app.plan.util;

/**
 * The first network fix goes to the result; the timer and both providers' updates stop, as with
 * the GPS listener.
 */
final class DeviceLocationNetworkListener extends DeviceLocationGpsListener {

	DeviceLocationNetworkListener(DeviceLocation deviceLocation) {
		super(deviceLocation);
	}
}
