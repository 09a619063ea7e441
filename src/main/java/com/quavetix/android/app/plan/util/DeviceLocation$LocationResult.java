package com.quavetix.android.app.plan.util;

import android.location.Location;

public abstract class DeviceLocation$LocationResult
{
    
    /**
     * Implemented by callers of getLocation to receive the resulting Location.
     */
    public abstract void gotLocation(Location location);
}
