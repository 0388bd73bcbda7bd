/*
 * Adds type and city to the common request fields; the empty constructor leaves type 0 and city
 * null.
 */
package com.melveren.yongche.model.request;

public class AdRequest extends BaseRequest {
    private int type;
    private String city;

    public AdRequest() {
    }

    public AdRequest(int type, String city) {
        this.type = type;
        this.city = city;
    }
}
