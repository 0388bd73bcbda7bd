/*
 * Turns a WalkPath and its two end points into map objects and keeps handles to all of them so
 * they can be removed together. addToMap clears anything drawn before. It then builds one ordered
 * point list (start, every step's polyline, end) for a single line, adds one marker at the first
 * point of each non-empty step, and adds the start and end markers. The hide and show methods only
 * toggle visibility; removeFromMap deletes everything. zoomToSpan frames the route from the same
 * data without needing anything drawn.
 */
package com.melveren.yongche.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.melveren.yongche.R;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one walking route on the map: the line through all steps, a start and an end marker, and
 * optionally a marker at the start of each step. Nothing is drawn until addToMap; removeFromMap
 * takes everything off again.
 */
public class WalkRouteOverlay {

    /**
     * The same colour string as the return-area stroke in CarMarkerManager, fully opaque.
     */
    private static final int ROUTE_COLOR = Color.parseColor("#FF3FA0F8");

    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;

    private Marker startMarker;
    private Marker endMarker;
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private boolean nodeIconVisible = true;

    public WalkRouteOverlay(AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.walkPath = walkPath;
        // A null start or end point converts to null and is then left out of the line, the markers
        // and zoomToSpan.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    /**
     * Whether the step markers are drawn. Applies to markers already drawn too.
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    public void addToMap() {
        // Clearing first makes repeated calls replace the drawing instead of stacking a second
        // copy.
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                List<LatLng> stepPoints = toLatLngs(step.getPolyline());
                // A step with no points adds neither a node marker nor anything to the line.
                if (stepPoints.isEmpty()) {
                    continue;
                }
                MarkerOptions nodeOptions = new MarkerOptions()
                        .position(stepPoints.get(0))
                        .anchor(0.5f, 0.5f)
                        .visible(nodeIconVisible);
                stationMarkers.add(aMap.addMarker(nodeOptions));
                // Each step's points are appended in order, so consecutive steps join into one
                // continuous line.
                points.addAll(stepPoints);
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        // A line needs at least two points. A path with no steps and only a start point draws no
        // line, while a start plus an end gives a straight segment.
        if (points.size() > 1) {
            polylines.add(aMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .width(AppUtils.dpToPx(4f))
                    .color(ROUTE_COLOR)));
        }
        if (startPoint != null) {
            startMarker = aMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.timeshare_pic_systemlocation))
                    .anchor(0.5f, 0.5f));
        }
        if (endPoint != null) {
            endMarker = aMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                    .anchor(0.5f, 0.5f));
        }
    }

    /**
     * Also works before any addToMap, since every field is either checked for null or an empty
     * list.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // The lists are cleared so the next addToMap starts with empty ones.
        stationMarkers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    public void hideStartMarker() {
        // Hiding keeps the marker, so removeFromMap still deletes it and showMarkers can bring it
        // back.
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
    }

    public void hideEndMarker() {
        if (endMarker != null) {
            endMarker.setVisible(false);
        }
    }

    /**
     * Shows the start and end markers again (after a hide).
     */
    public void showMarkers() {
        if (startMarker != null) {
            startMarker.setVisible(true);
        }
        if (endMarker != null) {
            endMarker.setVisible(true);
        }
    }

    /**
     * Moves the camera so that the whole route, start and end included, is in view.
     */
    public void zoomToSpan() {
        // Reads the route data directly, so it works whether or not addToMap was called.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoint = false;
        if (startPoint != null) {
            builder.include(startPoint);
            hasPoint = true;
        }
        if (endPoint != null) {
            builder.include(endPoint);
            hasPoint = true;
        }
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                for (LatLng point : toLatLngs(step.getPolyline())) {
                    builder.include(point);
                    hasPoint = true;
                }
            }
        }
        // The camera moves only when at least one point was included. It jumps rather than
        // animating, with 50 dp padding.
        if (hasPoint) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AppUtils.dpToPx(50f)));
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        // A null point list yields an empty list, which addToMap treats as a step with no points.
        List<LatLng> result = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint point : points) {
                result.add(toLatLng(point));
            }
        }
        return result;
    }
}
