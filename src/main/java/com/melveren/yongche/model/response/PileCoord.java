/*
 * Adapts a charging station to ClusterItem so the map clustering code can place and draw it. The
 * position comes from location; name, district, city and id pass straight through. The marker
 * count and icon both come from availableEquipmentNum.
 */
package com.melveren.yongche.model.response;

import android.graphics.Bitmap;
import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.tools.BitmapUtils;
import java.io.Serializable;

/**
 * A charging station on the map. location holds longitude then latitude, as in NetworkInfo.
 */
public class PileCoord implements ClusterItem, Serializable {
    private int id;
    private String name;
    private double[] location;
    private String cityName;
    private String districtName;
    private int availableEquipmentNum;

    public int getAvailableEquipmentNum() {
        return availableEquipmentNum;
    }

    public void setAvailableEquipmentNum(int availableEquipmentNum) {
        this.availableEquipmentNum = availableEquipmentNum;
    }

    @Override
    public LatLng getClusterLatLng() {
        // Anything other than exactly two values yields null, so a missing or malformed location
        // gives no position instead of an index error.
        if (location == null || location.length != 2) {
            return null;
        }
        // Swaps to latitude-first order for LatLng: location {121.47, 31.23} becomes LatLng(31.23,
        // 121.47).
        return new LatLng(location[1], location[0]);
    }

    @Override
    public String getClusterName() {
        return name;
    }

    @Override
    public String getClusterDistrict() {
        return districtName;
    }

    @Override
    public String getClusterCity() {
        return cityName;
    }

    @Override
    public int getClusterId() {
        return id;
    }

    /**
     * The count shown on the marker is the number of free equipments, whatever the state id.
     */
    @Override
    public int getCars(int inStateId) {
        return availableEquipmentNum;
    }

    /**
     * The same icons MainActivity puts on a tapped station: with free equipments or without.
     */
    @Override
    public Bitmap getImageBitmap(int inStateId, boolean selected) {
        // A negative count is drawn as 0, so -2 shows 0 with the unuse icon, while 3 shows 3 with
        // the use icon; selected does not change the result.
        int count = availableEquipmentNum > 0 ? availableEquipmentNum : 0;
        return BitmapUtils.getCountBitmap(MainAppcation.getInstance(), count,
                count > 0 ? R.drawable.charge_icon_use_selected : R.drawable.charge_icon_unuse_selected);
    }

    /**
     * 1 like a time-share station, so that MainActivity handles a tap on it.
     */
    @Override
    public int getClusterType() {
        return 1;
    }

    @Override
    public boolean hasImgs() {
        return false;
    }
}
