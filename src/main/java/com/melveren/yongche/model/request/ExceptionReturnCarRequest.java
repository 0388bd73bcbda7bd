/*
 * Collects location, order, user and three image values for returning a car through the exception
 * path.
 */
package com.melveren.yongche.model.request;

public class ExceptionReturnCarRequest extends BaseRequest {
    /**
     * latitude and longitude are Strings rather than numbers, so the caller formats the
     * coordinates before setting them.
     */
    private String latitude;
    private String longitude;
    private String orderId;
    private String userId;
    /**
     * parkImg, stationImg and otherImg are plain Strings; each is set on its own, and any image
     * not provided stays null.
     */
    private String parkImg;
    private String stationImg;
    private String otherImg;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setParkImg(String parkImg) {
        this.parkImg = parkImg;
    }

    public void setStationImg(String stationImg) {
        this.stationImg = stationImg;
    }

    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }
}
