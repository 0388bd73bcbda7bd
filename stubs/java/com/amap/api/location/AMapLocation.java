// Stand-in for AMap location (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A fix with its place names and codes; errorCode 0 means success. */
public class AMapLocation extends Location {
    /** No location permission / no fix. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
