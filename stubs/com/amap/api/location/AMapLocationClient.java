/*
 * A stand-in for AMapLocationClient of the AMap location SDK (com.amap.api.location): the device's
 * position comes from settings, the Java system properties amap.lat and amap.lng (degrees) and
 * amap.city, by default the centre of Beijing. startLocation() reports one fix to the listener
 * on the main looper; stopLocation() drops a fix not yet reported.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String DEFAULT_LATITUDE = "39.908823";
    private static final String DEFAULT_LONGITUDE = "116.397470";
    private static final String DEFAULT_CITY = "北京市";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(getLastKnownLocation());
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", DEFAULT_LATITUDE)));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", DEFAULT_LONGITUDE)));
        location.setCity(System.getProperty("amap.city", DEFAULT_CITY));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
