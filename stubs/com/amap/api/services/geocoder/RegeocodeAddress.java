/*
 * A stand-in for RegeocodeAddress of the AMap search SDK (com.amap.api.services.geocoder): the
 * address found for a point.
 */
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
