/*
 * Defines what the map's clustering needs from each point: a map position, name, district and city
 * labels, an integer id and type, and per-mode car counts and marker bitmaps, with mode and
 * selection choosing the image.
 */
package com.melveren.yongche.map.cluster;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A point that the map clusters: a station or a car, with its position, names, counts and marker
 * image. Like map.ClusterItem it is Serializable, so stations and cars go into Bundles as such.
 */
public interface ClusterItem extends Serializable {
    LatLng getClusterLatLng();

    String getClusterName();

    String getClusterDistrict();

    String getClusterCity();

    int getClusterId();

    int getClusterType();

    /** The number of cars (or piles) shown for the given service mode. */
    int getCars(int mode);

    /**
     * The image depends on both the service mode and whether the point is the selected one, so
     * callers ask again when either changes.
     */
    Bitmap getImageBitmap(int mode, boolean selected);

    boolean hasImgs();
}
