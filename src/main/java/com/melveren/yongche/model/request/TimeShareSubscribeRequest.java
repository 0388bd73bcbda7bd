/*
 * Request body for booking a time-share car: car serial, take and return station ids, order
 * source, an optional position and the selected fee codes.
 */
package com.melveren.yongche.model.request;

public class TimeShareSubscribeRequest extends BaseRequest {
    private String carSn;
    private int takeStationId;
    private int returnStationId;
    private String orderSource;
    /**
     * Boxed Doubles let the position stay null when unset, unlike the int station ids, which
     * default to zero.
     */
    private Double lat;
    private Double lng;
    /**
     * Fee codes travel as one String, and this class neither splits nor joins them.
     */
    private String selectFeeCodes;

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public void setTakeStationId(int takeStationId) {
        this.takeStationId = takeStationId;
    }

    public void setReturnStationId(int returnStationId) {
        this.returnStationId = returnStationId;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setSelectFeeCodes(String selectFeeCodes) {
        this.selectFeeCodes = selectFeeCodes;
    }
}
