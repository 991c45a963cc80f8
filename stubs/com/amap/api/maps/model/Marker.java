/*
 * A stand-in for Marker of the AMap map SDK (com.amap.api.maps.model): a marker on the map, made
 * by AMap.addMarker. It keeps its options and whether its info window is open; destroy() takes it
 * off the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private String title;
    private boolean infoWindowShown;

    /**
     * Made by the map, which passes its marker list; the marker adds itself to it.
     */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
        mapMarkers.add(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void destroy() {
        infoWindowShown = false;
        mapMarkers.remove(this);
    }
}
