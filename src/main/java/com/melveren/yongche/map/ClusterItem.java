package com.melveren.yongche.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * Point data shown on the map. Because it extends Serializable, each field of an implementation
 * must itself be serializable.
 */
public interface ClusterItem extends Serializable {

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
}
