/*
 * Paging request for rental coupons, filtered by amount, carGenreId, takeStationId and userId.
 */
package com.melveren.yongche.model.request;

public class SLRentCouponListReq extends BaseRequest {
    /**
     * page and pageSize are primitive ints that read 0 until their setters run.
     */
    private int page;
    private int pageSize;
    private String amount;
    /**
     * carGenreId is a boxed Integer here, unlike the int in SLQueryCouponReq, so leaving it unset
     * keeps it null rather than 0.
     */
    private Integer carGenreId;
    private String takeStationId;
    private String userId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCarGenreId(Integer carGenreId) {
        this.carGenreId = carGenreId;
    }

    public void setTakeStationId(String takeStationId) {
        this.takeStationId = takeStationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
