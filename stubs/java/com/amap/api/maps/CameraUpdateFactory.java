// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                return new CameraPosition(latLng, map.getCameraPosition().zoom, 0f, 0f);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                return new CameraPosition(latLng, clampZoom(zoom), 0f, 0f);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom that fits them inside the padded map. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Fits the bounds into the map less the given paddings, centred in what is left. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left,
                                                   final int right, final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                int width = Math.max(1, map.screenWidth() - left - right);
                int height = Math.max(1, map.screenHeight() - top - bottom);
                double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
                double lng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
                double cos = Math.cos(Math.toRadians(lat));
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                double zoom = Math.min(log2(360.0 * width / (256.0 * lngSpan)),
                        log2(360.0 * height * cos / (256.0 * latSpan)));
                float z = clampZoom((float) zoom);
                // Move the target so that the bounds' centre lands in the middle of the padded area.
                double perPixel = Projection.degreesPerPixel(z);
                android.graphics.Point center = map.centerPixel();
                double offsetX = left + width / 2.0 - center.x;
                double offsetY = top + height / 2.0 - center.y;
                return new CameraPosition(new LatLng(lat + offsetY * perPixel * cos, lng - offsetX * perPixel),
                        z, 0f, 0f);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    static float clampZoom(float zoom) {
        return Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
    }
}
