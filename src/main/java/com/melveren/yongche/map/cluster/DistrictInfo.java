/*
 * A read-only contract; the coordinates are strings rather than numbers, so any conversion to a
 * map position is left to the caller.
 */
package com.melveren.yongche.map.cluster;

/**
 * A district (a city or a city zoom level) that ClusterMarker labels on the map: its centre as
 * latitude and longitude strings, and its name.
 */
public interface DistrictInfo {
    String lat();

    String lng();

    String name();
}
