/*
 * Request body for previewing a booking of one car, named by its serial, between a take station
 * and a return station given as int ids.
 */
package com.melveren.yongche.model.request;

public class TimeShareSubscribePreviewRequest extends BaseRequest {
    private String carSn;
    private int takeStationId;
    private int returnStationId;

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public void setTakeStationId(int takeStationId) {
        this.takeStationId = takeStationId;
    }

    public void setReturnStationId(int returnStationId) {
        this.returnStationId = returnStationId;
    }
}
