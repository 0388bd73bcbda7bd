/*
 * Carries amount, userId, carGenreId and takeStationId for a coupon query.
 */
package com.melveren.yongche.model.request;

public class SLQueryCouponReq extends BaseRequest {
    /**
     * amount and takeStationId are Strings while carGenreId is a primitive int, so an unset genre
     * reads 0, not null.
     */
    private String amount;
    private String userId;
    private int carGenreId;
    private String takeStationId;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCarGenreId(int carGenreId) {
        this.carGenreId = carGenreId;
    }

    public void setTakeStationId(String takeStationId) {
        this.takeStationId = takeStationId;
    }
}
