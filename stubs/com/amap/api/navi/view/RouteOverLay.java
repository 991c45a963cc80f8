/*
 * A stand-in for RouteOverLay of the AMap navigation SDK (com.amap.api.navi.view): the drawing of
 * a route on a map. Nothing is drawn; it keeps the map and the route it was made for.
 */
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {

    private final AMap map;
    private final AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }
}
