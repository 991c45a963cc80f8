package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.ralnevio.gushitongcheng.config.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * One position fix from the device's LocationManager (network or GPS). A last known fix younger
 * than two minutes is used at once; otherwise the first new fix is awaited, for at most 30
 * seconds. A fix is stored as the user's position in Constant.Location and handed to the callback
 * on the main thread. No enabled provider, no location permission or no fix in time reports a
 * failure.
 */
public class LBSUtils {
    private static final long MAX_FIX_AGE_MS = 2 * 60 * 1000L;
    private static final long TIMEOUT_MS = 30 * 1000L;

    /**
     * The screens listen under different method names; each receives every result, and the ones
     * a screen does not override do nothing.
     */
    public static abstract class LocationCallback {
        public void onSuccess(AMapLocation location) {
        }

        public void onFailure() {
        }

        public void onLocated(AMapLocation location) {
        }

        public void onFailed() {
        }

        public void onLocationSuccess(AMapLocation location) {
        }

        public void onLocationFailed() {
        }

        public void onLocationReceived(AMapLocation location) {
        }

        void deliverSuccess(AMapLocation location) {
            onSuccess(location);
            onLocated(location);
            onLocationSuccess(location);
            onLocationReceived(location);
        }

        void deliverFailure() {
            onFailure();
            onFailed();
            onLocationFailed();
        }
    }

    public static void startLocation(Context context, LocationCallback callback) {
        locate(context, callback);
    }

    public static void getLocation(Context context, LocationCallback callback) {
        locate(context, callback);
    }

    public static void requestLocation(Context context, LocationCallback callback) {
        locate(context, callback);
    }

    private static void locate(Context context, final LocationCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        final List<String> providers = new ArrayList<String>();
        if (manager != null) {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            postFailure(handler, callback);
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null && System.currentTimeMillis() - last.getTime() <= MAX_FIX_AGE_MS) {
                postSuccess(handler, callback, last);
                return;
            }
            final boolean[] done = new boolean[1];
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    manager.removeUpdates(this);
                    handler.removeCallbacksAndMessages(null);
                    deliver(callback, location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    manager.removeUpdates(listener);
                    callback.deliverFailure();
                }
            }, TIMEOUT_MS);
        } catch (SecurityException e) {
            postFailure(handler, callback);
        }
    }

    private static void postSuccess(Handler handler, final LocationCallback callback, final Location location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(callback, location);
            }
        });
    }

    private static void postFailure(Handler handler, final LocationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.deliverFailure();
            }
        });
    }

    private static void deliver(LocationCallback callback, Location location) {
        AMapLocation fix = location instanceof AMapLocation ? (AMapLocation) location : new AMapLocation(location);
        Constant.Location.latitude = fix.getLatitude();
        Constant.Location.lat = fix.getLatitude();
        Constant.Location.a = fix.getLatitude();
        Constant.Location.LATITUDE = fix.getLatitude();
        Constant.Location.longitude = fix.getLongitude();
        Constant.Location.lng = fix.getLongitude();
        Constant.Location.b = fix.getLongitude();
        Constant.Location.LONGITUDE = fix.getLongitude();
        if (fix.getCity() != null) {
            Constant.Location.city = fix.getCity();
        }
        callback.deliverSuccess(fix);
    }
}
