/*
 * Carries cityCode; the no-arg constructor leaves it 0, and the other constructor sets it once.
 */
package com.melveren.yongche.model.request;

public class MultiNetCoordinateRequest extends BaseRequest {
    private int cityCode;

    public MultiNetCoordinateRequest() {
    }

    public MultiNetCoordinateRequest(int cityCode) {
        this.cityCode = cityCode;
    }
}
