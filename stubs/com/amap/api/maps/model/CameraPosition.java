/*
 * A stand-in for CameraPosition of the AMap map SDK (com.amap.api.maps.model): where the map
 * camera looks (its target) and at which zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
