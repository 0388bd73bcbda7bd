/*
 * Draws a time-share order on an AMap and passes user interaction on. The constructor registers
 * this helper as the map's click and marker-click listener and as the route search's listener,
 * while LocationDuty supplies the user's own marker and location fixes. Each show method removes
 * what it drew before and keeps the new overlay in a field, so a repeated call moves or replaces
 * an overlay instead of duplicating it. The walking route is asynchronous: showRoute starts a
 * search, and onWalkRouteSearched draws the first path, guarded by routeWanted.
 */
package com.melveren.yongche.ui.timeshare.map;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.WalkRouteOverlay;
import com.melveren.yongche.map.helper.LocationDuty;
import com.melveren.yongche.map.overlay.PolygonDrawer;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a time-share order: the car, the pickup and return stations, the return station's
 * parking area and the walking route from the user to a reserved car. Every show method replaces
 * what it drew before, and a null argument clears it. Map taps, marker taps and location fixes go
 * to the MapEventListener.
 */
public class TimeShareOrderDetailMapHelper extends LocationDuty implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * Receives map taps, marker taps and location fixes; while it is null, they are ignored.
     */
    private MapEventListener mapEventListener;
    /**
     * Built on the application instance rather than the activity, with this helper as its result
     * listener.
     */
    private final RouteSearch routeSearch;

    /**
     * Overlays owned by this helper, each null when it is not shown.
     */
    private Marker carMarker;
    private Marker pickupMarker;
    private Marker returnedMarker;
    private Marker returnStationMarker;
    private Polygon returnPolygon;
    private WalkRouteOverlay routeOverlay;
    /**
     * Set by showRoute and cleared by a route clear, so a late result of a cleared search is not
     * drawn.
     */
    private boolean routeWanted;

    /**
     * LocationDuty gets the activity and map first; the listeners below are what route map events
     * to MapEventListener.
     */
    public TimeShareOrderDetailMapHelper(Activity activity, AMap aMap) {
        super(activity, aMap);
        routeSearch = new RouteSearch(MainAppcation.getInstance());
        routeSearch.setRouteSearchListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    /**
     * Shows or hides the user's own position. While disabled, fixes no longer move the marker.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // setFollowLocation comes from LocationDuty. When no user marker exists yet, only this
        // flag changes.
        setFollowLocation(enabled);
        Marker marker = getMarker();
        if (marker != null) {
            marker.setVisible(enabled);
        }
    }

    /**
     * Shows the car; with focus the camera centres on it. A null position removes the car.
     */
    public void showCarMarker(LatLng carLatLng, boolean focus) {
        if (carLatLng == null) {
            if (carMarker != null) {
                carMarker.remove();
                carMarker = null;
            }
            return;
        }
        // isRemoved catches a marker removed outside this helper, which is then created again
        // instead of moved.
        if (carMarker == null || carMarker.isRemoved()) {
            // The icon is anchored at its centre, so it sits on the car's point rather than above
            // it.
            carMarker = aMap.addMarker(new MarkerOptions()
                    .position(carLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.useingcar_car_icon)));
        } else {
            carMarker.setPosition(carLatLng);
        }
        if (focus) {
            // Centres on the car at zoom level 16.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 16));
        }
    }

    /**
     * Moves the car, if it is shown, to its latest reported position.
     */
    public void updateCarLocation(LatLng carLatLng) {
        // Never creates the marker: updates before showCarMarker, or after it was given null, are
        // ignored.
        if (carLatLng != null && carMarker != null && !carMarker.isRemoved()) {
            carMarker.setPosition(carLatLng);
        }
    }

    /**
     * Marks where the car was taken and returned (ended orders). Null for either clears both.
     */
    public void showStationMarkers(LatLng pickup, LatLng returned) {
        if (pickupMarker != null) {
            pickupMarker.remove();
            pickupMarker = null;
        }
        if (returnedMarker != null) {
            returnedMarker.remove();
            returnedMarker = null;
        }
        // Both old markers are already gone at this point, so a single missing position shows
        // neither marker.
        if (pickup == null || returned == null) {
            return;
        }
        pickupMarker = aMap.addMarker(new MarkerOptions()
                .position(pickup)
                .title("取车网点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.wangdian1)));
        returnedMarker = aMap.addMarker(new MarkerOptions()
                .position(returned)
                .title("还车网点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.coord_huan_icon)));
    }

    /**
     * Marks the return station, with the icon of its type ("casual" or a partner station).
     */
    public void showReturnStation(LatLng station, String typeCode) {
        if (returnStationMarker != null) {
            returnStationMarker.remove();
            returnStationMarker = null;
        }
        if (station == null) {
            return;
        }
        // BitmapUtils picks the icon from typeCode.
        returnStationMarker = aMap.addMarker(new MarkerOptions()
                .position(station)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapUtils.getSelectedCarIcon(MainAppcation.getInstance(), typeCode, 0))));
    }

    /**
     * Draws the return station's parking area, corners as [longitude, latitude].
     */
    public void showReturnPolygon(List<Double[]> points) {
        if (returnPolygon != null) {
            returnPolygon.remove();
            returnPolygon = null;
        }
        // An empty list clears the area, just as null does.
        if (points != null && points.size() > 0) {
            returnPolygon = PolygonDrawer.draw(aMap, points);
        }
    }

    /**
     * Plans and draws the walking route between the two points. Null for either clears the route.
     */
    public void showRoute(LatLng from, LatLng to) {
        // The old route is removed at once, before the new search has answered.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
        if (from == null || to == null) {
            // Cleared so that a search still in flight is not drawn when its result arrives.
            routeWanted = false;
            return;
        }
        routeWanted = true;
        // The route search takes LatLonPoint, latitude first, instead of the map's LatLng.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(from.latitude, from.longitude),
                new LatLonPoint(to.latitude, to.longitude));
        // Walks in WalkDefault mode; the answer arrives later through onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
    }

    /**
     * Moves the camera so that all points are in view.
     */
    public void zoomToPoints(ArrayList<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // Null entries are skipped, so a missing car or station does not keep the other points
        // from being framed.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            if (point != null) {
                builder.include(point);
            }
        }
        try {
            // 80 dp of padding keeps markers near the edge fully in view.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AppUtils.dpToPx(80f)));
        } catch (IllegalStateException e) {
            // Only null points were given, so there is nothing to frame.
        }
    }

    @Override
    public void onLocationReceive(AMapLocation location, LatLng latLng) {
        // super runs first, so LocationDuty handles the fix before the listener hears of it.
        super.onLocationReceive(location, latLng);
        if (mapEventListener != null) {
            mapEventListener.locationReceive(location, latLng);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (mapEventListener != null) {
            mapEventListener.onMapClick(latLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mapEventListener != null) {
            mapEventListener.onMarkerClick(marker);
        }
        // Returning true marks the tap as handled, so the map's default marker behaviour, such as
        // the info window of the titled station markers, does not run.
        return true;
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // 1000 is the search success code; any other result leaves the map without a route.
        if (!routeWanted || rCode != 1000 || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            return;
        }
        // A second result while routeWanted is still set replaces the drawn route instead of
        // adding another one.
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
        }
        // Only the first path is drawn; its start and target positions come from the result.
        routeOverlay = new WalkRouteOverlay(aMap, result.getPaths().get(0), result.getStartPos(), result.getTargetPos());
        // Hides the icons at the route's turning points so that only the line shows.
        routeOverlay.setNodeIconVisibility(false);
        routeOverlay.addToMap();
        // The user's marker and the car already stand at both ends.
        routeOverlay.hideStartMarker();
        routeOverlay.hideEndMarker();
        // Fits the camera to the route, which overrides any earlier focus on the car.
        routeOverlay.zoomToSpan();
    }

    /**
     * Only walking routes are requested, so the other result kinds are ignored.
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
}
