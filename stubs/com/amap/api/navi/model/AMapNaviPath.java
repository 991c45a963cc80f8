/*
 * A stand-in for AMapNaviPath of the AMap navigation SDK (com.amap.api.navi.model): a calculated
 * route. The navigation stand-in, having no route engine, never produces one.
 */
package com.amap.api.navi.model;

public class AMapNaviPath {

    private AMapNaviPath() {
    }
}
