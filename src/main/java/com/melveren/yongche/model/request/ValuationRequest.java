/*
 * Request body for a price estimate from an estimated distance, an estimated time and a car genre
 * id. The int estimates default to zero.
 */
package com.melveren.yongche.model.request;

public class ValuationRequest extends BaseRequest {
    private int estimatedKm;
    private int estimatedTime;
    private String carGenreId;

    public void setEstimatedKm(int estimatedKm) {
        this.estimatedKm = estimatedKm;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setCarGenreId(String carGenreId) {
        this.carGenreId = carGenreId;
    }
}
