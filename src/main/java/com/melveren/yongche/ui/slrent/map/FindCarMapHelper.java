/*
 * Shows a start marker and a walking route on an AMap for finding a car. showRoute replaces the
 * start marker. With a destination, it starts an asynchronous walking search; without one, it
 * centres the camera on the start at zoom 15. The search result arrives in onWalkRouteSearched.
 * That method draws the first path with WalkRouteOverlay, posts it on EventBus's default bus and
 * animates the camera to fit every step point. Marker clicks are consumed with no action, and only
 * walking results are handled.
 */
package com.melveren.yongche.ui.slrent.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.WalkRouteOverlay;
import com.melveren.yongche.map.helper.LocationDuty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：找车地图展示帮助类
 */

public class FindCarMapHelper extends LocationDuty implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * Replaced on each showRoute call. Only one start marker is on the map at a time.
     */
    private Marker startMarker;
    /**
     * The route drawn by the last successful search. It is removed just before a new route is
     * drawn.
     */
    private WalkRouteOverlay routeOverlay;
    private MapEventListener mapListener;
    /**
     * Built from the application instance. The listener is set in the constructor so results reach
     * onWalkRouteSearched.
     */
    private final RouteSearch routeSearch = new RouteSearch(MainAppcation.getInstance());
    public FindCarMapHelper(Context context, AMap aMap) {
        super(context, aMap);
        routeSearch.setRouteSearchListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    public void setMapListener(MapEventListener listener) {
        this.mapListener = listener;
    }

    @Override
    public void onLocationReceive(AMapLocation aMapLocation, LatLng latLng) {
        super.onLocationReceive(aMapLocation, latLng);
        if (mapListener != null) {
            mapListener.locationReceive(aMapLocation, latLng);
        }
    }

    /**
     * 在起点显示标记，并规划到终点的步行路线
     * @param startLatLng 起点经纬度
     * @param destination 终点经纬度
     */
    public void showRoute(LatLng startLatLng, LatLng destination) {
        // The old marker is removed even when startLatLng is null, so a null start clears the
        // marker but leaves any drawn route in place.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (startLatLng == null) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        // The marker is centred horizontally, and the point 80% down the icon sits on the
        // coordinate.
        markerOption.anchor(0.5f, 0.8f);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.timeshare_icon_usecar));
        markerOption.position(startLatLng);
        startMarker = aMap.addMarker(markerOption);
        if (destination != null) {
            searchWalkRoute(startLatLng, destination);
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15f));
        }
    }

    public void searchWalkRoute(LatLng from, LatLng to) {
        // Either end missing means no search is started and the current route stays.
        if (from == null || to == null) {
            return;
        }

        LatLonPoint startPoint = new LatLonPoint(from.latitude, from.longitude);
        LatLonPoint endPoint = new LatLonPoint(to.latitude, to.longitude);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Walking search with RouteSearch.WalkDefault mode between the two points.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);

        // This returns at once. The result comes back later through onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        // Only rCode 1000 is handled. Any other code, or a null or empty path list, leaves the map
        // unchanged.
        if (rCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    // Only the first returned path is drawn and published.
                    final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    // Subscribers on the default EventBus that accept WalkPath receive the path
                    // before it is drawn.
                    EventBus.getDefault().post(walkPath);
                    routeOverlay = new WalkRouteOverlay(aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    // Step node icons are hidden, so the overlay shows only the line and its
                    // markers.
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.addToMap();
                    routeOverlay.zoomToSpan();
                    routeOverlay.showMarkers();

                    // The bounds cover every polyline point of every step. The bounds animation
                    // runs after zoomToSpan and uses 200 pixels of padding.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (WalkStep i : walkPath.getSteps()) {
                        List<LatLonPoint> points = i.getPolyline();
                        for (LatLonPoint latlonPoint : points) {
                            LatLng latLng = new LatLng(latlonPoint.getLatitude(), latlonPoint.getLongitude());
                            builder.include(latLng);
                        }
                    }
                    LatLngBounds bounds = builder.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                }
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes every marker click with no further action.
        return true;
    }
}
