// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Screen/geo conversion as a linear map around the camera target: at zoom z one pixel spans
 * 360 / (256 * 2^z) degrees of longitude, and that times cos(latitude) degrees of latitude.
 */
public class Projection {
    private final LatLng target;
    private final double degreesPerPixel;
    private final double latDegreesPerPixel;
    private final int centerX;
    private final int centerY;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int centerX, int centerY, int width, int height) {
        this.target = target;
        this.degreesPerPixel = degreesPerPixel(zoom);
        this.latDegreesPerPixel = degreesPerPixel * Math.cos(Math.toRadians(target.latitude));
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
    }

    static double degreesPerPixel(double zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point(
                (int) Math.round(centerX + (latLng.longitude - target.longitude) / degreesPerPixel),
                (int) Math.round(centerY - (latLng.latitude - target.latitude) / latDegreesPerPixel));
    }

    /**
     * The SDK projects through Mercator, so away from the camera target this linear conversion
     * gives other results than the real map.
     */
    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) * latDegreesPerPixel,
                target.longitude + (point.x - centerX) * degreesPerPixel);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
