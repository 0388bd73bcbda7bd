/*
 * Same shape as City but kept as a separate type for charging stations. The name and String
 * coordinates come back through DistrictInfo, and the id is not exposed.
 */
package com.melveren.yongche.model.response;

import com.melveren.yongche.map.cluster.DistrictInfo;

/**
 * A city with charging stations, shown as one label on the map when zoomed out to city level.
 */
public class CityZoom implements DistrictInfo {
    private int id;
    private String name;
    private String lat;
    private String lng;

    @Override
    public String lat() {
        return lat;
    }

    @Override
    public String lng() {
        return lng;
    }

    @Override
    public String name() {
        return name;
    }
}
