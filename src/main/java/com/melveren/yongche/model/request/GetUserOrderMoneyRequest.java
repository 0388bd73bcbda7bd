/*
 * Builds a money query for an order from order_id, car_tbox_sim and an optional user_coupons_id,
 * all of which are fixed through constructors.
 */
package com.melveren.yongche.model.request;

public class GetUserOrderMoneyRequest extends BaseRequest {
    private String order_id;
    private String car_tbox_sim;
    private String user_coupons_id;

    /**
     * The no-arg constructor leaves all three values null.
     */
    public GetUserOrderMoneyRequest() {
    }

    /**
     * Leaves user_coupons_id null, which gives a query without a coupon.
     */
    public GetUserOrderMoneyRequest(String order_id, String car_tbox_sim) {
        this.order_id = order_id;
        this.car_tbox_sim = car_tbox_sim;
    }

    public GetUserOrderMoneyRequest(String order_id, String car_tbox_sim, String user_coupons_id) {
        this.order_id = order_id;
        this.car_tbox_sim = car_tbox_sim;
        this.user_coupons_id = user_coupons_id;
    }
}
