/*
 * Starts a location request: getLocation registers a listener for each enabled provider, GPS and
 * network, and schedules a DeviceLocationLastLocationTask to run after 20 seconds. The two
 * listener objects and that task are each given this instance, so they share its fields, including
 * locationManager, result and timer. cancelTimer cancels the timer and unregisters both listeners;
 * it dereferences timer and locationManager, so it needs an earlier getLocation call that returned
 * true.
 */
package com.quavetix.android.app.plan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

public class DeviceLocation
{
    
    boolean gpsEnabled;
    
    LocationManager locationManager;
    
    LocationListener gpsListener;
    
    LocationListener networkListener;
    
    boolean networkEnabled;
    
    LocationResult result;
    
    Timer timer;
    
    public DeviceLocation()
    {
        gpsEnabled = false;
        networkEnabled = false;
        gpsListener = new DeviceLocationGpsListener(this);
        networkListener = new DeviceLocationNetworkListener(this);
    }
    
    public boolean getLocation(Context context, LocationResult locationResult)
    {
        // Stored on this object, where the listener classes and the timer task, which all hold
        // this instance, can reach it.
        result = locationResult;
        // Fetched on the first call only and reused on later calls.
        if (locationManager == null)
        {
            locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        }
        try
        {
            // If the check throws, the flag keeps its earlier value, which is false on a first
            // call.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception exception)
        {
            // keep the previous state if the provider cannot be queried
        }
        try
        {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception exception)
        {
            // keep the previous state if the provider cannot be queried
        }
        boolean started;
        // With neither provider enabled nothing is registered, no timer is made, and false is
        // returned.
        if (!gpsEnabled && !networkEnabled)
        {
            started = false;
        }
        else
        {
            if (gpsEnabled)
            {
                // A minimum time of 0 ms and a minimum distance of 0 m ask for updates as often as
                // the provider gives them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, gpsListener);
            }
            if (networkEnabled)
            {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, networkListener);
            }
            timer = new Timer();
            // 20000 ms is 20 seconds; each successful call makes a new Timer, replacing the
            // reference to any earlier one.
            timer.schedule(new DeviceLocationLastLocationTask(this), 20000L);
            started = true;
        }
        return started;
    }
    
    public void cancelTimer()
    {
        timer.cancel();
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }
    
    /**
     * Callback that callers subclass to receive a Location through gotLocation.
     */
    public static abstract class LocationResult
    {
        
        public abstract void gotLocation(Location location);
    }
    
}
