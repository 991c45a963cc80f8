/*
 * A stand-in for AMap of the AMap map SDK (com.amap.api.maps): the map controller of a MapView.
 * Nothing is drawn (the SDK's engine is native); it keeps the camera, the markers and the
 * settings, reports camera moves to the OnCameraChangeListener and reports "map loaded" once
 * after the MapView is first resumed, all on the main looper as the SDK does.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    /** The SDK's camera before any move: the centre of Beijing at zoom 10. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private boolean loaded;
    private boolean myLocationEnabled;
    private int myLocationType;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.position, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        setCamera(update.position, durationMs, callback);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /** Removes every marker from the map. */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    /**
     * Adds the markers in order; with moveToCenter the camera moves so that all of them are in
     * view.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            LatLng position = option.getPosition();
            if (position != null) {
                minX = Math.min(minX, Projection.mercatorX(position.longitude));
                maxX = Math.max(maxX, Projection.mercatorX(position.longitude));
                minY = Math.min(minY, Projection.mercatorY(position.latitude));
                maxY = Math.max(maxY, Projection.mercatorY(position.latitude));
            }
        }
        if (moveToCenter && minX <= maxX) {
            float zoom = camera.zoom;
            if (mapView.getWidth() > 0 && mapView.getHeight() > 0 && (maxX > minX || maxY > minY)) {
                double fit = Math.min(mapView.getWidth() / (256.0 * (maxX - minX)), mapView.getHeight() / (256.0 * (maxY - minY)));
                zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(Math.log(fit) / Math.log(2.0))));
            }
            double centerY = (minY + maxY) / 2.0;
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * centerY)))),
                    (minX + maxX) / 2.0 * 360.0 - 180.0);
            setCamera(new CameraPosition(center, zoom), 0, null);
        }
        return added;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    CameraPosition getCamera() {
        return camera;
    }

    void onResume() {
        if (!loaded) {
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onMapLoadedListener != null) {
                        onMapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        markers.clear();
    }

    private void setCamera(CameraPosition position, long durationMs, final CancelableCallback callback) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        final CameraPosition moved = camera;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(moved);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }
}
