/*
 * A stand-in for RegeocodeResult of the AMap search SDK (com.amap.api.services.geocoder): the
 * answer to a reverse-geocoding query.
 */
package com.amap.api.services.geocoder;

public final class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
