/*
 * Immutable event carrying the station's CoordInfo, fixed at construction; a null value is stored
 * as given.
 */
package com.melveren.yongche.message;

import com.melveren.yongche.model.response.CoordInfo;

/**
 * Asks for the detail page of a station.
 */
public class ToNetworkDetailWrapper {
    private CoordInfo coordInfo;

    public ToNetworkDetailWrapper(CoordInfo coordInfo) {
        this.coordInfo = coordInfo;
    }

    public CoordInfo getCoordInfo() {
        return coordInfo;
    }
}
