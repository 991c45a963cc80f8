/*
 * A stand-in for TrafficFacilityInfo of the AMap navigation engine (com.autonavi.tbt). The app only names it in
 * listener signatures; the navigation stand-in, having no route engine, never produces one.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {

    private TrafficFacilityInfo() {
    }
}
