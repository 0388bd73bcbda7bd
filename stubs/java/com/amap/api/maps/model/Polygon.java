// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon added by AMap.addPolygon: keeps its points until removed. */
public final class Polygon {
    private final PolygonOptions options;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public void remove() {
        // Only sets a flag, whereas AMap also takes the polygon off the map.
        removed = true;
    }

    public boolean isVisible() {
        return !removed;
    }
}
