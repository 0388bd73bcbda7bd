// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera change made by CameraUpdateFactory; worked out against the map it is applied to. */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(AMap map);
}
