// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
// Reverse geocoding from the place list in com/amap/api/services/core/places.tsv (see PlaceTable).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceTable;

/**
 * The nearest listed place gives city, district and codes when it lies within CITY_RANGE_M; its
 * street address is used when it also lies within the query's radius.
 */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Farther than this from every listed place, a point is in no known city. */
    static final float CITY_RANGE_M = 50000f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Blocking reverse geocode. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException",
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        PlaceTable.Place place = PlaceTable.nearest(query.getPoint());
        float distance = PlaceTable.distance(query.getPoint(), place.point);
        if (distance > CITY_RANGE_M) {
            return new RegeocodeAddress("", "", "", "", "");
        }
        String formatAddress = place.city + (distance <= query.getRadius() ? place.address : place.district);
        return new RegeocodeAddress(formatAddress, place.city, place.cityCode, place.adCode, place.district);
    }

    /** Reverse geocode reported to the listener (as set when the answer comes) on the main looper. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            // The lookup runs right here on the calling thread and only the callback is posted,
            // whereas AMap does the lookup on a worker thread and then calls back on the main
            // thread.
            result = new RegeocodeResult(query, getFromLocation(query));
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            }
        });
    }
}
