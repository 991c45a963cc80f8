/*
 * A stand-in for AMapLocation of the AMap location SDK (com.amap.api.location): a position fix,
 * an android.location.Location with the city it lies in, which the system property "amap.city"
 * names (the stand-in has no geocoder).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city = System.getProperty("amap.city", "");

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }
}
