/*
 * Owns the markers of the network search map and is the AMap's marker-click and map-click
 * listener, forwarding both to its nested MapEventListener. showNetworkMarkers rebuilds the
 * network markers from scratch and attaches each NetworkInfo to its marker, so a tap handler can
 * read it back with getObject(). showSearchMarker keeps a single picked-place marker above them,
 * and zoomToInclude frames two points.
 */
package com.melveren.yongche.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of the network search map: one marker per network (carrying its NetworkInfo) and the
 * marker of the place picked from the search results. Taps on the map and on markers go to the
 * MapEventListener.
 */
public class MapMarkerManager implements AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * Taps on the map of a MapMarkerManager.
     */
    public interface MapEventListener {
        void markerClick(Marker marker);

        void mapClick(LatLng latLng);
    }

    private final AMap aMap;
    private final List<Marker> networkMarkers = new ArrayList<>();
    private Marker searchMarker;
    private MapEventListener mapEventListener;

    public MapMarkerManager(AMap aMap) {
        this.aMap = aMap;
        // Registering here replaces any marker or map click listener set earlier on this AMap.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
    }

    public void setMapEventListener(MapEventListener listener) {
        this.mapEventListener = listener;
    }

    /**
     * Replaces the network markers. Networks without a position are skipped.
     */
    public void showNetworkMarkers(ArrayList<NetworkInfo> networks) {
        // All previous network markers are removed before the list is cleared, so a null list just
        // takes them off the map.
        for (Marker marker : networkMarkers) {
            marker.remove();
        }
        networkMarkers.clear();
        if (networks == null) {
            return;
        }
        for (NetworkInfo network : networks) {
            LatLng position = network.getClusterLatLng();
            // Networks whose getClusterLatLng is null get no marker; the rest keep their order in
            // networkMarkers.
            if (position == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(network.getClusterName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.wangdian1)));
            // The NetworkInfo travels on the marker, so markerClick can recover it with
            // marker.getObject(). The search marker carries no object.
            marker.setObject(network);
            networkMarkers.add(marker);
        }
    }

    /**
     * Marks the place picked from the search; it replaces the place marked before.
     */
    public void showSearchMarker(LatLng latLng) {
        if (searchMarker != null) {
            searchMarker.remove();
            searchMarker = null;
        }
        if (latLng == null) {
            return;
        }
        // An anchor at 0.9 of the icon's height puts a point near the bottom of the image on the
        // place, rather than its centre.
        searchMarker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.9f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.timeshare_pic_location)));
        // Keeps the picked place above the network markers where they overlap.
        searchMarker.setToTop();
    }

    /**
     * The marker of the picked place, or null before a place was picked.
     */
    public Marker getCurrentMarker() {
        return searchMarker;
    }

    /**
     * Moves the camera so that both points are in view.
     */
    public void zoomToInclude(LatLng first, LatLng second) {
        if (first == null || second == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder().include(first).include(second).build();
        // The 80 dp padding keeps both points clear of the screen edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPx(80f)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Without a listener, taps are still consumed and nothing else happens.
        if (mapEventListener != null) {
            mapEventListener.markerClick(marker);
        }
        // Handled here, so the map shows no info window of its own.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps go straight to the listener when one is set.
        if (mapEventListener != null) {
            mapEventListener.mapClick(latLng);
        }
    }
}
