/*
 * Holds the public fields order_id, time_sign, money and user_coupons_id, which are assigned
 * directly with no setters.
 */
package com.melveren.yongche.model.request;

public class PayOrderRequest extends BaseRequest {
    public String order_id;
    public String time_sign;
    public double money;
    public String user_coupons_id;
}
