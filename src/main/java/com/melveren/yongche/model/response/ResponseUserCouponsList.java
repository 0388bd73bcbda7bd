/*
 * Serializable coupon with an integer type and time-restriction flag, money as a string, discount
 * as a double, and start and end date strings.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseUserCouponsList implements Serializable {
    public int coupons_type;
    public String coupons_money;
    public double coupons_discount;
    public int is_restrict_time;
    public String start_date;
    public String end_date;
}
