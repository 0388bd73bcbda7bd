/*
 * Keeps the short-rental map's markers in one place. The screen pushes positions in through
 * updateMyLocation, showCarMarker and showReturnNetworkArea, and asks for a walking route with
 * searchWalkRoute. The route comes back asynchronously in onWalkRouteSearched, which posts the
 * first path of a successful result on the EventBus but draws it only while subscribeMode is true.
 * subscribeMode is the shared switch: it decides whether the user's marker is visible and whether
 * a route may be drawn, and setSubscribeMode(false) removes any drawn route. clear() resets
 * everything except the user's marker, so the next showCarMarker counts as new and moves the
 * camera again.
 */
package com.melveren.yongche.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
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
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The markers of the short-time use-car map: the user's position, the car, the return station's
 * area and the walking route to a reserved car. In reservation mode the user walks to the car, so
 * their position and the route are shown; while the car is in use only the car and the return
 * area are. A found walking route is also posted on the EventBus as a WalkPath, for the distance
 * label of the screen.
 */
public class CarMarkerManager implements RouteSearch.OnRouteSearchListener {

    /**
     * The fill uses the stroke's RGB with alpha 0x33 instead of 0xFF, so the map stays visible
     * inside the return circle.
     */
    private static final int AREA_STROKE_COLOR = Color.parseColor("#FF3FA0F8");
    private static final int AREA_FILL_COLOR = Color.parseColor("#333FA0F8");

    private final AMap aMap;
    private final RouteSearch routeSearch;

    private Marker myLocationMarker;
    private Marker carMarker;
    private Marker returnNetworkMarker;
    private Circle returnNetworkArea;
    private WalkRouteOverlay walkRouteOverlay;
    /**
     * Starts true, so until setSubscribeMode(false) is called the user's marker is shown and found
     * routes are drawn.
     */
    private boolean subscribeMode = true;

    public CarMarkerManager(AMap aMap) {
        this.aMap = aMap;
        routeSearch = new RouteSearch(MainAppcation.getInstance());
        // Results of searchWalkRoute arrive at this object's onWalkRouteSearched.
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * Moves the user's marker, creating it on the first position. It is visible only in
     * reservation mode.
     */
    public void updateMyLocation(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // A marker that other code has already removed from the map is recreated rather than
        // moved, since a removed marker no longer shows.
        if (myLocationMarker == null || myLocationMarker.isRemoved()) {
            myLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.timeshare_pic_systemlocation)));
        } else {
            myLocationMarker.setPosition(latLng);
        }
        // Visibility is reapplied on every update, so a marker first created while the car is in
        // use stays hidden.
        myLocationMarker.setVisible(subscribeMode);
    }

    public Marker getMyLocationMarker() {
        return myLocationMarker;
    }

    /**
     * Shows the car. When the car marker is new, the camera takes in the car and the second point
     * (the user while reserving, the return station while in use), or centres on the car alone.
     * A null car hides the car marker.
     *
     * @param carLatLng 车辆位置
     * @param other     一并显示的点，可为 null
     * @param iconRes   车辆图标
     */
    public void showCarMarker(LatLng carLatLng, LatLng other, int iconRes) {
        if (carLatLng == null) {
            if (carMarker != null) {
                // The marker is hidden, not removed, so the next call reuses it, counts it as not
                // created and leaves the camera where it is.
                carMarker.setVisible(false);
            }
            return;
        }
        boolean created = false;
        if (carMarker == null || carMarker.isRemoved()) {
            carMarker = aMap.addMarker(new MarkerOptions()
                    .position(carLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(iconRes)));
            created = true;
        } else {
            carMarker.setPosition(carLatLng);
            // The icon is set again on every call, so a changed iconRes takes effect on the
            // existing marker.
            carMarker.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
        }
        carMarker.setVisible(true);
        // The camera moves only when the marker was just created, so later position updates don't
        // pull the view back to the car.
        if (created) {
            if (other != null) {
                zoomToInclude(carLatLng, other);
            } else {
                // With no second point, the camera centres on the car at zoom level 16.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 16));
            }
        }
    }

    /**
     * Reservation mode (true) shows the user's marker and the walking route; use mode (false)
     * hides both.
     */
    public void setSubscribeMode(boolean subscribeMode) {
        this.subscribeMode = subscribeMode;
        if (myLocationMarker != null) {
            myLocationMarker.setVisible(subscribeMode);
        }
        // Switching back to true draws nothing by itself; a new searchWalkRoute is needed for a
        // route to appear.
        if (!subscribeMode) {
            removeWalkRoute();
        }
    }

    /**
     * Removes the car, the return station and the route. The user's marker stays.
     */
    public void clear() {
        if (carMarker != null) {
            carMarker.remove();
            // Nulling the field makes the next showCarMarker create a new marker and move the
            // camera again.
            carMarker = null;
        }
        removeReturnNetworkArea();
        removeWalkRoute();
    }

    /**
     * Marks the return station and the circle the car must be returned within.
     *
     * @param center 还车网点位置
     * @param radius 还车范围半径（米）
     */
    public void showReturnNetworkArea(LatLng center, double radius) {
        // The old marker and circle go first, so passing a null center just clears the return
        // area.
        removeReturnNetworkArea();
        if (center == null) {
            return;
        }
        returnNetworkMarker = aMap.addMarker(new MarkerOptions()
                .position(center)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.slrent_icon_branch)));
        // A radius of zero or less shows the station marker without a circle.
        if (radius > 0) {
            returnNetworkArea = aMap.addCircle(new CircleOptions()
                    .center(center)
                    .radius(radius)
                    .strokeWidth(AppUtils.dpToPx(1f))
                    .strokeColor(AREA_STROKE_COLOR)
                    .fillColor(AREA_FILL_COLOR));
        }
    }

    /**
     * Plans a walking route; the result is drawn and posted when it arrives.
     */
    public void searchWalkRoute(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(from.latitude, from.longitude),
                new LatLonPoint(to.latitude, to.longitude));
        // Returns at once. Each call produces its own callback, so several quick calls can each
        // post and draw a route, and the last one to arrive stays on the map.
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // 1000 is the search success code. Other codes leave the route drawn before.
        if (rCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        // Only the first path of the result is used.
        WalkPath walkPath = result.getPaths().get(0);
        // The path is posted before the mode check, so the distance label gets it even when the
        // route is not drawn.
        EventBus.getDefault().post(walkPath);
        // A route that arrives after the car was taken into use is not drawn.
        if (!subscribeMode) {
            return;
        }
        // The previous overlay is removed first, so at most one route is on the map.
        removeWalkRoute();
        walkRouteOverlay = new WalkRouteOverlay(aMap, walkPath, result.getStartPos(), result.getTargetPos());
        // Set before addToMap, so the step markers are created already hidden.
        walkRouteOverlay.setNodeIconVisibility(false);
        walkRouteOverlay.addToMap();
        // The user's and the car's own markers stand at both ends.
        walkRouteOverlay.hideStartMarker();
        walkRouteOverlay.hideEndMarker();
    }

    /**
     * Only walking routes are requested, so the other result types are ignored.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    private void zoomToInclude(LatLng first, LatLng second) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(first).include(second).build();
        // The 80 dp padding keeps both points away from the screen edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPx(80f)));
    }

    private void removeReturnNetworkArea() {
        if (returnNetworkMarker != null) {
            returnNetworkMarker.remove();
            // The fields are nulled, so a second removal does nothing.
            returnNetworkMarker = null;
        }
        if (returnNetworkArea != null) {
            returnNetworkArea.remove();
            returnNetworkArea = null;
        }
    }

    private void removeWalkRoute() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
    }
}
