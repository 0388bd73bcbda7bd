/*
 * Callback set that a map screen implements: one location callback with both the raw fix and its
 * LatLng, plus taps on markers, on the map and on cluster items.
 */
package com.melveren.yongche.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.map.cluster.ClusterItem;

/**
 * Events of a map helper: a new location, taps on markers, on the map and on a station's info
 * window.
 */
public interface MapEventListener {
    void locationReceive(AMapLocation location, LatLng latLng);

    void onMarkerClick(Marker marker);

    void onMapClick(LatLng latLng);

    void onInfoWindowClick(ClusterItem item);

    void onClickVisible(ClusterItem item);
}
