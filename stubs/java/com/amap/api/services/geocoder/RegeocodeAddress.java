// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.services.geocoder;

/** The address at a point; every field is "" where the point lies in no known city. */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String cityCode;
    private final String adCode;
    private final String district;

    RegeocodeAddress(String formatAddress, String city, String cityCode, String adCode, String district) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }
}
