/*
 * Turns the corner pairs sent by the server into map points and adds one styled polygon to the
 * map. Bad corners are dropped and shapes with too few corners are not drawn. The private
 * constructor leaves draw as the only entry point.
 */
package com.melveren.yongche.map.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a station's return area: the polygon the car must be parked in.
 */
public class PolygonDrawer {

    /**
     * Both colours use the same blue. The fill's alpha byte 0x33, which is 51 of 255 or about 20%,
     * lets the map show through, while the stroke is opaque.
     */
    private static final int STROKE_COLOR = Color.parseColor("#FF3FA0F8");
    private static final int FILL_COLOR = Color.parseColor("#333FA0F8");

    private PolygonDrawer() {
    }

    /**
     * Adds the polygon to the map.
     *
     * @param points corners as the server sends them, each [longitude, latitude]; corners with
     *               fewer than two numbers are skipped
     * @return the polygon, or null when fewer than three usable corners remain
     */
    public static Polygon draw(AMap aMap, List<Double[]> points) {
        if (aMap == null || points == null) {
            return null;
        }
        List<LatLng> corners = new ArrayList<>();
        for (Double[] point : points) {
            if (point != null && point.length >= 2 && point[0] != null && point[1] != null) {
                // The server sends [lng, lat], so index 1 is the latitude; for example, [121.47,
                // 31.23] becomes LatLng(31.23, 121.47).
                corners.add(new LatLng(point[1], point[0]));
            }
        }
        // An area needs at least three corners. For example, five input points of which only two
        // are usable return null and add nothing to the map.
        if (corners.size() < 3) {
            return null;
        }
        // The stroke width is converted from dp, so the outline looks equally thin at every screen
        // density.
        PolygonOptions options = new PolygonOptions()
                .addAll(corners)
                .strokeWidth(AppUtils.dpToPx(1f))
                .strokeColor(STROKE_COLOR)
                .fillColor(FILL_COLOR);
        return aMap.addPolygon(options);
    }
}
