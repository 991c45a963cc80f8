/*
 * A stand-in for GeocodeSearch of the AMap search SDK (com.amap.api.services.geocoder): reverse
 * geocoding answers from the places data set of the PoiSearch stand-in. The address of a point is
 * that of the nearest place within the query's radius (city, street address and place name); with
 * no place that near, the address has no text. Answers come on the main looper with code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

public final class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** The query point is in AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiSearch.Query nearest = new PoiSearch.Query("", "", "");
        nearest.setPageSize(1);
        PoiSearch search = new PoiSearch(context, nearest);
        search.setBound(new PoiSearch.SearchBound(query.point, (int) query.radius));
        ArrayList<PoiItem> places = search.searchPOI().getPois();
        String formatAddress = null;
        if (!places.isEmpty()) {
            PoiItem place = places.get(0);
            formatAddress = place.getCityName() + place.getSnippet() + place.getTitle();
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(formatAddress));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }
}
