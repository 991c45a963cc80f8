/*
 * A stand-in for BitmapDescriptor of the AMap map SDK (com.amap.api.maps.model): the image of a
 * marker, given as a bitmap or as a drawable resource id.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
