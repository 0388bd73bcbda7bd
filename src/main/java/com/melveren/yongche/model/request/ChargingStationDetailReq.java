/*
 * Carries a station id for a detail request; id reads 0 until it is set.
 */
package com.melveren.yongche.model.request;

public class ChargingStationDetailReq extends BaseRequest {
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
