// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps.model;

/** A circle added by AMap.addCircle: keeps its centre and radius (metres) until removed. */
public final class Circle {
    private final CircleOptions options;
    private boolean removed;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void remove() {
        removed = true;
    }

    public boolean isVisible() {
        return !removed;
    }
}
