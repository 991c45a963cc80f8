/*
 * A stand-in for GeocodeResult of the AMap search SDK (com.amap.api.services.geocoder): the answer
 * to an address-to-point query. The app makes none, so the stand-in never produces one.
 */
package com.amap.api.services.geocoder;

public final class GeocodeResult {

    private GeocodeResult() {
    }
}
