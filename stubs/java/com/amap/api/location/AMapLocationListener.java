// Stand-in for AMap location (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
