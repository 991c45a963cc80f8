/*
 * A stand-in for AMapLaneInfo of the AMap navigation SDK (com.amap.api.navi.model). The app only names it
 * in listener signatures; the navigation stand-in, having no route engine, never produces one.
 */
package com.amap.api.navi.model;

public class AMapLaneInfo {

    private AMapLaneInfo() {
    }
}
