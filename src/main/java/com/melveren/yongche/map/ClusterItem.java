package com.melveren.yongche.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * Point data shown on the map. Because it extends Serializable, each field of an implementation
 * must itself be serializable. It is a map.cluster.ClusterItem under its older names: the cluster
 * methods default to getLatLng, getName, getAreaName, getCityName, getNetworkId, getType and
 * getImageBitmap(int), so an implementation can be clustered like a station or a car.
 */
public interface ClusterItem extends com.melveren.yongche.map.cluster.ClusterItem, Serializable {

    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;

    String getCityName();

    String getAreaName();

    int getNetworkId();

    int getCarTotal();

    int getCars(int type);

    LatLng getLatLng();

    String getName();

    int getHasSendCarService();

    int getType();

    Bitmap getImageBitmap(int titleDistance);

    boolean hasImgs();

    @Override
    default LatLng getClusterLatLng() {
        return getLatLng();
    }

    @Override
    default String getClusterName() {
        return getName();
    }

    @Override
    default String getClusterDistrict() {
        return getAreaName();
    }

    @Override
    default String getClusterCity() {
        return getCityName();
    }

    @Override
    default int getClusterId() {
        return getNetworkId();
    }

    @Override
    default int getClusterType() {
        return getType();
    }

    /** The selected state has no icon of its own here. */
    @Override
    default Bitmap getImageBitmap(int mode, boolean selected) {
        return getImageBitmap(mode);
    }
}
